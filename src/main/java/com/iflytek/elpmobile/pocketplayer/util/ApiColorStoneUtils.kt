/*
 * Reports a named action by sending a GET to an app-log endpoint, choosing the test or production
 * host once, when the object is first loaded.
 */
package com.iflytek.elpmobile.pocketplayer.util

import com.iflytek.elpmobile.network.http.ResponseHandler
import com.iflytek.elpmobile.pocketplayer.main.KDKTConfig
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager

object ApiColorStoneUtils {
    private const val TAG = "ApiColorStoneUtils"

    private var baseUrl = if (KDKTConfig.isTestEnvironment)
        "https://apitest.lessons.example/"
    else
        "https://api.lessons.example/"

    @JvmStatic
    fun action(action: String) {
        val url = "${baseUrl}api-colorstone/applog/action/$action"
        val networkManager = KdktSdkPluginManager.getInstance().networkManager
        // Fire-and-forget: no parameters are sent, and both success and failure are ignored.
        networkManager.get(url, null, object : ResponseHandler.CommonHandler {

            override fun onSuccess(result: String?) {
            }

            override fun onFailed(errorCode: Int, errorDescription: String?) {
            }
        })
    }
}
