/*
 * Wraps two backend calls over any HttpClient2: fetching the log strategy config, and reporting
 * the URL of an uploaded log for a user. Each call fixes its endpoint, parameter keys and
 * Content-Type header. The caller's callback goes to the client, which runs the request and
 * reports the result.
 */
package com.iflytek.elpmobile.log.collection.http

import com.iflytek.elpmobile.api.http.HttpCallback2
import com.iflytek.elpmobile.api.http.HttpClient2
import com.iflytek.elpmobile.log.collection.model.LogConfig

class LogRequester(private val httpEngine: HttpClient2) {
    fun fetchLogConfig(httpCallback: HttpCallback2<LogConfig>) {
        httpEngine.post(
            "https://api.service.example/api-container/h5/common/param",
            linkedMapOf(
                Pair("key", "APP_LOG_STRATEGY")
            ),
            linkedMapOf(
                Pair("Content-Type", "application/x-www-form-urlencoded")
            ),
            httpCallback
        )
    }

    /**
     * Sends userId, url and type as request parameters; linkedMapOf keeps them in that insertion
     * order.
     */
    fun uploadDeviceLog(
        userId: String,
        logUrl: String,
        logType: String,
        httpCallback: HttpCallback2<String>,
    ) {
        httpEngine.get(
            "https://api.service.example/api-container/device/addDeviceLog",
            linkedMapOf(
                Pair("userId", userId),
                Pair("url", logUrl),
                Pair("type", logType)
            ),
            linkedMapOf(
                Pair("Content-Type", "application/json")
            ),
            httpCallback
        )
    }
}
