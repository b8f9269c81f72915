/*
 * Sends a batch of runtime logs as one JSON array in a POST body and maps the HTTP outcome onto
 * the UploadCallback. The constructor flag decides between the release and test endpoints. The
 * companion function fetches a log configuration by key and passes it to RuntimeLogManager;
 * failures of that fetch are dropped.
 */
package com.iflytek.app.zxcorelib.log

import com.blankj.utilcode.util.GsonUtils
import com.iflytek.aixue.runtime.log.RuntimeLogManager
import com.iflytek.aixue.runtime.log.model.LogConfig
import com.iflytek.aixue.runtime.log.model.RuntimeLog
import com.iflytek.aixue.runtime.log.upload.LogUploader
import com.iflytek.aixue.runtime.log.upload.UploadCallback
import com.iflytek.app.zxcorelib.network.http.SimpleHttp
import com.iflytek.elpmobile.simple.network.kt.SimpleHttpEngine
import com.iflytek.elpmobile.simple.network.kt.SimpleHttpRequest
import com.iflytek.elpmobile.simple.network.kt.callback.SimpleHttpCallback

/**
 * 运行日志上传：一批日志以 JSON 数组 POST 到日志服务（正式 / 测试环境）
 */
class UploadRuntimeLogEngineImpl(
    private val engine: SimpleHttpEngine,
    private val isRelease: Boolean
) : LogUploader {

    override fun upload(logs: List<RuntimeLog>, callback: UploadCallback) {
        // The endpoint is chosen on each call from isRelease. The whole list is serialised by Gson
        // and sent as UTF-8 bytes, so three logs become one array of three objects.
        val request = SimpleHttpRequest.Builder(if (isRelease) RELEASE_URL else TEST_URL)
            .setPost()
            .setMediaType("application/json")
            .data(GsonUtils.toJson(logs).toByteArray(Charsets.UTF_8))
            .build()
        // the result as text: one that parses to null would fail in the engine
        engine.post(request, object : SimpleHttpCallback<String> {
            override fun onError(errCode: String, errMsg: String?) {
                // Forwards the engine's error code and message unchanged.
                callback.onUploadRuntimeLogFailure(errCode, errMsg)
            }

            override fun onSuccess(data: String) {
                // The response text is not inspected, so any successful response counts as an
                // upload.
                callback.onUploadRuntimeLogSuccess()
            }
        })
    }

    companion object {
        private const val RELEASE_URL = "https://api.service.example/api-colorstone/applog/runtime"
        private const val TEST_URL = "https://apitest.service.example/api-colorstone/applog/runtime"

        /**
         * 取运行日志策略（key 为配置名），取到后交给 RuntimeLogManager
         */
        @JvmStatic
        fun requestLogStrategy(url: String, key: String) {
            SimpleHttp.getUrlWithParams(url, mapOf("key" to key), object : SimpleHttpCallback<LogConfig> {
                // On failure nothing is applied and nothing is reported.
                override fun onError(errCode: String, errMsg: String?) {
                }

                override fun onSuccess(data: LogConfig) {
                    RuntimeLogManager.instance.applyConfig(data)
                }
            })
        }
    }
}
