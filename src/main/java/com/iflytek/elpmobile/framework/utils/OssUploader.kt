/*
 * Upload helper whose token request depends on isCallback. The companion builds a GET request to
 * either the callback OSS URL or the non-callback OSS URL, using the given media type. That
 * request goes to BaseUploadHelper, and then init runs Uploader.init with the application context.
 */
package com.iflytek.elpmobile.framework.utils

import com.blankj.utilcode.util.Utils
import com.iflytek.app.zxcorelib.upload.BaseUploadHelper
import com.iflytek.elpmobile.framework.network.ApiUrls
import com.iflytek.elpmobile.simple.network.kt.SimpleHttpRequest
import com.iflytek.elpmobile.upload.Uploader

class OssUploader(isCallback: Boolean, httpConstants: String) :
    BaseUploadHelper(buildRequest(isCallback, httpConstants)) {

    private companion object {
        fun buildRequest(isCallback: Boolean, httpConstants: String): SimpleHttpRequest {
            var url = ""
            if (isCallback) {
                url = ApiUrls.commonTokenOssUrl
            } else {
                url = ApiUrls.ossUncallbackUrl
            }
            return SimpleHttpRequest.Builder(url)
                .setMediaType(httpConstants)
                .setGet()
                .build()
        }
    }

    /**
     * Runs after the superclass constructor, so every new OssUploader calls Uploader.init again.
     */
    init {
        Uploader.init(Utils.getApp())
    }

}
