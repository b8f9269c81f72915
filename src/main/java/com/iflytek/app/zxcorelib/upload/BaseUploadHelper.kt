/*
 * Uploads a local file through UploaderUtils and supplies the upload configuration that
 * UploaderUtils asks for. It answers by enqueuing the SimpleHttpRequest given at construction and
 * passes the result to the supplied listener. The stored object name is built from a fixed prefix
 * and the file's extension, and subclasses may override buildObjectName to change it.
 */
package com.iflytek.app.zxcorelib.upload

import android.text.TextUtils
import com.blankj.utilcode.util.FileUtils
import com.iflytek.app.zxcorelib.network.http.SimpleHttp
import com.iflytek.elpmobile.simple.network.kt.SimpleHttpRequest
import com.iflytek.elpmobile.simple.network.kt.callback.SimpleHttpCallback
import com.iflytek.elpmobile.upload.UploaderUtils
import com.iflytek.elpmobile.upload.interfaces.OnGetUploadConfigInfoListener
import com.iflytek.elpmobile.upload.interfaces.UploaderListener
import com.iflytek.elpmobile.upload.model.UploadConfigInfo

/**
 * 上传工具类基类
 */
open class BaseUploadHelper(val request: SimpleHttpRequest) {

    companion object {
        private const val TAG = "BaseUploadHelper"

        /**
         * 请求上传配置信息
         */
        private fun requestUploadConfig(helper: BaseUploadHelper, configListener: OnGetUploadConfigInfoListener?) {
            // The same request instance is sent each time a configuration is asked for. With a
            // null listener the result is dropped.
            SimpleHttp.enqueue(helper.request, object : SimpleHttpCallback<UploadConfigInfo> {
                override fun onSuccess(data: UploadConfigInfo) {
                    configListener?.onGetUploadConfigInfoSuccess(data)
                }

                override fun onError(errCode: String, errMsg: String?) {
                    configListener?.onGetUploadConfigInfoFailed(errCode, errMsg)
                }
            })
        }
    }

    /**
     * 开始上传
     * @param filePath 文件地址
     * @param uploaderListener 上传回调 用于反馈上传结果
     */
    fun upload(filePath: String, uploaderListener: UploaderListener) {
        // The lambda lets UploaderUtils decide when to fetch configuration; each call to it sends
        // the helper's request again.
        UploaderUtils.asyncPutObjectFromLocalFile(
            buildObjectName(filePath),
            filePath,
            { configListener -> requestUploadConfig(this, configListener) },
            uploaderListener
        )
    }

    /**
     * 构建 object name
     */
    protected open fun buildObjectName(filePath: String): String {
        val firstKey = "aixue_"
        val extension = FileUtils.getFileExtension(filePath)
        // "/a/photo.jpg" gives the suffix "jpg", while a path with no extension gives "temp".
        val suffix = if (TextUtils.isEmpty(extension)) {
            "temp"
        } else {
            extension
        }
        return UploaderUtils.createFileName(firstKey, suffix)
    }
}
