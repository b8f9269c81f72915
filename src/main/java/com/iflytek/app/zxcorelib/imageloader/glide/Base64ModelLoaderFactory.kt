/*
 * Glide factory for String to ByteBuffer models: build ignores the multi-factory and returns a new
 * Base64ModelLoader on each call, and teardown has nothing to release.
 */
package com.iflytek.app.zxcorelib.imageloader.glide

import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import java.nio.ByteBuffer

/**
 * 图像加载工厂，解码 base64 编码格式的图像 => [Base64ModelLoader]
 */
class Base64ModelLoaderFactory : ModelLoaderFactory<String, ByteBuffer> {
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<String, ByteBuffer> {
        return Base64ModelLoader()
    }

    override fun teardown() {

    }
}
