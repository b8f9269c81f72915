/*
 * Holds the identity values and upload engine shared by the collection engines, and talks to the
 * log server through one LogRequester. requestConfig fetches a LogConfig asynchronously and hands
 * it, with the user and device ids, to ConfigFilter, which calls back into the given parser.
 * Subclasses reach the upload engine through checkUploadEngine and getUploadEngine. setUserId and
 * setDeviceId must run before requestConfig, or it throws.
 */
package com.iflytek.elpmobile.log.collection.engine

import com.iflytek.elpmobile.api.http.HttpCallback2
import com.iflytek.elpmobile.log.collection.http.LogApi
import com.iflytek.elpmobile.log.collection.http.LogRequester
import com.iflytek.elpmobile.log.collection.api.ICollectEngine
import com.iflytek.elpmobile.log.collection.api.IConfigParser
import com.iflytek.elpmobile.log.collection.api.IUploadEngine
import com.iflytek.elpmobile.log.collection.api.UrlSaveCallback
import com.iflytek.elpmobile.log.collection.utils.ConfigFilter
import com.iflytek.elpmobile.api.log.Logger2
import com.iflytek.elpmobile.log.collection.model.LogConfig

/**
 * 日志采集引擎
 */
abstract class BaseEngine : ICollectEngine {

    private val requester: LogRequester = LogRequester(LogApi())
    private lateinit var uploadEngine: IUploadEngine
    private lateinit var deviceId: String
    private lateinit var userId: String
    /**
     * Replaced by each successful config fetch.
     */
    private lateinit var logConfig: LogConfig

    /**
     * Lets subclasses fail early with a clear message; reading the unset lateinit would otherwise
     * throw UninitializedPropertyAccessException at first use.
     */
    protected fun checkUploadEngine() {
        if (!::uploadEngine.isInitialized) throw IllegalStateException("please set uploadEngine")
    }

    protected fun getUploadEngine() = uploadEngine

    override fun setDeviceId(deviceId: String) {
        this.deviceId = deviceId
    }

    override fun setUploadEngine(uploadEngine: IUploadEngine) {
        this.uploadEngine = uploadEngine
    }

    override fun setUserId(userId: String) {
        this.userId = userId
    }

    override fun requestConfig(configParser: IConfigParser) {
        if (!::userId.isInitialized) throw IllegalStateException("please set userId value")

        if (!::deviceId.isInitialized) throw IllegalStateException("please set deviceId value")

        // The result arrives through the callback. On error, only a log line is written and the
        // parser is never called.
        requester.fetchLogConfig(object : HttpCallback2<LogConfig> {
            override fun onSuccess(data: LogConfig) {
                logConfig = data
                ConfigFilter.dispatchConfig(logConfig, userId, deviceId, configParser)
            }

            override fun onError(errCode: String, errMsg: String?) {
                Logger2.error("LogCollect", "requestConfig onError:$errCode,errMsg:$errMsg", null)
            }

        })
    }

    override fun saveUrl(logUrl: String, logType: String, urlSaveCallback: UrlSaveCallback?) {
        // userId must already be set, or reading the lateinit throws. The listener keeps logUrl,
        // so callbacks report the url sent rather than the server's response data.
        requester.uploadDeviceLog(userId, logUrl, logType, SaveUrlListener(urlSaveCallback, logUrl))
    }

    /**
     * Adapts the HTTP callback to UrlSaveCallback. With a null callback, results are only logged.
     */
    private class SaveUrlListener(private val callback: UrlSaveCallback?,
                                  private val logUrl: String) : HttpCallback2<String> {
        override fun onSuccess(data: String) {
            Logger2.verbose("LogCollect", "saveUrl onSuccess:$data")
            callback?.onSuccess(logUrl)
        }

        override fun onError(errCode: String, errMsg: String?) {
            Logger2.error("LogCollect", "saveUrl onError:$errCode,errMsg:$errMsg", null)
            callback?.onError(logUrl, errCode, errMsg)
        }
    }
}
