/*
 * Glide model loader for string models that are jpeg, png or jpg data URIs. Glide asks handles
 * first, which accepts only those; buildLoadData then pairs a cache key made from the whole string
 * with a Base64DataFetcher that decodes it.
 */
package com.iflytek.app.zxcorelib.imageloader.glide

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.signature.ObjectKey
import java.nio.ByteBuffer

/**
 * 图像加载器, base64 解码
 *
 * - base64 -> ByteBuffer
 *
 */
class Base64ModelLoader : ModelLoader<String, ByteBuffer> {

    private companion object {
        @Deprecated("Only .jpeg .png or .jpg supported currently!")
        private const val IMAGE_PREFIX = "data:image/"

        @Deprecated("Only .jpeg .png or .jpg supported currently!")
        private const val JPEG_SUFFIX = "jpeg;base64"

        @Deprecated("Only .jpeg .png or .jpg supported currently!")
        private const val PNG_SUFFIX = "png;base64"

        @Deprecated("Only .jpeg .png or .jpg supported currently!")
        private const val JPG_SUFFIX = "jpg;base64"

        /**
         * 尝试判断是否为 base64 encoded image?
         * @return `true` 当且仅当可以确定为 base64 编码过的图像
         * - Only .jpeg .png or .jpg supported currently!
         */
        fun isBase64Image(model: String): Boolean {
            // data:image/{TYPE};base64,{ENCODED_CONTENT}
            if (!model.startsWith(IMAGE_PREFIX)) {
                return false
            }
            // For "data:image/png;base64,..." the remainder is "png;base64,...", which matches the
            // png suffix; "data:image/gif;base64,..." matches none and returns false.
            val suffix = model.substring(IMAGE_PREFIX.length)
            // Case-sensitive prefix checks, so "PNG;base64" is rejected.
            return suffix.startsWith(JPEG_SUFFIX) || suffix.startsWith(PNG_SUFFIX) || suffix.startsWith(JPG_SUFFIX)
        }
    }

    override fun buildLoadData(
        model: String,
        width: Int,
        height: Int,
        options: Options
    ): ModelLoader.LoadData<ByteBuffer> {
        // Width, height and options are ignored; equal strings give equal keys, so identical URIs
        // share cache entries.
        return ModelLoader.LoadData(ObjectKey(model), Base64DataFetcher(model))
    }

    override fun handles(model: String): Boolean {
        return isBase64Image(model)
    }

}
