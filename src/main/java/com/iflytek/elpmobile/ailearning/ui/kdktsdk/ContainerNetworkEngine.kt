/*
 * Sends container network requests (GET, POST, and a POST for upload info) through the AppEngine
 * network manager. Each method builds RequestParams from an optional map and sets the JSON
 * streamer flag, then dispatches the request. The callback passes results on to the container
 * listener: a null body becomes an empty string, and an error that carries data is reported as a
 * plain failure.
 */
package com.iflytek.elpmobile.ailearning.ui.kdktsdk

import com.iflytek.app.zxcorelib.network.BaseNetworkManager
import com.iflytek.app.zxcorelib.network.Callbacks
import com.iflytek.app.zxcorelib.network.RequestParams
import com.iflytek.elpmobile.ailearning.AppEngine
import com.iflytek.elpmobile.framework.entities.user.UserManager
import com.iflytek.elpmobile.pocketplayer.network.ContainerNetworkUtils

/**
 * Implements both container network interfaces by sending requests through the AppEngine
 * network manager.
 */
class ContainerNetworkEngine : ContainerNetworkUtils.IContainerNetworkEngine,
    ContainerNetworkUtils.IContainerUploadOssNetworkEngine {
    override fun get(
        url: String,
        params: Map<String, String>?,
        useJsonStreamer: Boolean,
        listener: ContainerNetworkUtils.OnContainerNetworkListener?
    ) {
        // A null params map gives an empty RequestParams instead of an error, so callers can pass
        // null when they have no parameters.
        val requestParams = params?.let { RequestParams(it) } ?: RequestParams()
        requestParams.setUseJsonStreamer(useJsonStreamer)
        AppEngine.getInstance().networkManager.dispatchRequest(BaseNetworkManager.TYPE_GET, url, requestParams, GetListenerCallback(listener))
    }

    override fun getUploadOssInfo(
        url: String,
        params: Map<String, String>?,
        listener: ContainerNetworkUtils.OnContainerNetworkListener?
    ) {
        val requestParams = params?.let { RequestParams(it) } ?: RequestParams()
        // The current user's token and the current time in milliseconds, under the key t, are
        // added to the caller's parameters, so the t value changes with each call. The JSON
        // streamer is set on here whatever the caller wants.
        requestParams.put("token", UserManager.getInstance().token)
        requestParams.put("t", System.currentTimeMillis())
        requestParams.setUseJsonStreamer(true)
        // Unlike get and post, this uses an inline callback. It behaves the same way: the data
        // argument of onErrorWithData is dropped and only the code and description reach the
        // listener.
        AppEngine.getInstance().networkManager.dispatchRequest(BaseNetworkManager.TYPE_POST, url, requestParams, object: Callbacks.ResultCallback<String> {
            override fun onFailed(errorCode: Int, errorDescription: String?) {
                listener?.onFailed(errorCode, errorDescription)
            }

            override fun onSuccess(obj: String?) {
                listener?.onSuccess(obj ?: "")
            }

            override fun onErrorWithData(errorCode: Int, errorDescription: String?, data: String?) {
                onFailed(errorCode, errorDescription)
            }
        })
    }

    override fun post(
        url: String,
        params: Map<String, String>?,
        useJsonStreamer: Boolean,
        listener: ContainerNetworkUtils.OnContainerNetworkListener?
    ) {
        val requestParams = params?.let { RequestParams(it) } ?: RequestParams()
        requestParams.setUseJsonStreamer(useJsonStreamer)
        // This follows the same steps as get, but with the POST type. Results reach the listener
        // through PostListenerCallback.
        AppEngine.getInstance().networkManager.dispatchRequest(BaseNetworkManager.TYPE_POST, url, requestParams, PostListenerCallback(listener))
    }

}
