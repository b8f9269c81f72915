/*
 * Connects the container network interface to the app's network manager. get and post build
 * RequestParams from the optional map, set the JSON streamer flag, and dispatch through
 * AppEngine's networkManager with the matching request type. The two nested callbacks have
 * identical bodies and forward results to the optional listener.
 */
package com.iflytek.elpmobile.ailearning.ui.container

import com.iflytek.app.zxcorelib.network.BaseNetworkManager
import com.iflytek.app.zxcorelib.network.Callbacks
import com.iflytek.app.zxcorelib.network.RequestParams
import com.iflytek.elpmobile.ailearning.AppEngine
import com.iflytek.elpmobile.pocketplayer.network.ContainerNetworkUtils

class ContainerNetworkEngineImpl : ContainerNetworkUtils.IContainerNetworkEngine {

    override fun get(
        url: String,
        map: Map<String, String>?,
        useJsonStreamer: Boolean,
        listener: ContainerNetworkUtils.OnContainerNetworkListener?
    ) {
        // A null map gives an empty RequestParams, so the request is still sent without
        // parameters.
        val requestParams = map?.let {
            RequestParams(it)
        } ?: RequestParams()
        requestParams.setUseJsonStreamer(useJsonStreamer)
        AppEngine.getInstance().networkManager.dispatchRequest(
            BaseNetworkManager.TYPE_GET, url, requestParams, GetCallback(listener)
        )
    }

    override fun post(
        url: String,
        map: Map<String, String>?,
        useJsonStreamer: Boolean,
        listener: ContainerNetworkUtils.OnContainerNetworkListener?
    ) {
        val requestParams = map?.let {
            RequestParams(it)
        } ?: RequestParams()
        requestParams.setUseJsonStreamer(useJsonStreamer)
        AppEngine.getInstance().networkManager.dispatchRequest(
            BaseNetworkManager.TYPE_POST, url, requestParams, PostCallback(listener)
        )
    }

    class GetCallback(private val listener: ContainerNetworkUtils.OnContainerNetworkListener?) :
        Callbacks.ResultCallback<String> {
        override fun onSuccess(data: String?) {
            // A null body reaches the listener as an empty string, so the listener never receives
            // null on success.
            listener?.onSuccess(data ?: "")
        }

        override fun onFailed(code: Int, message: String?) {
            listener?.onFailed(code, message)
        }

        /**
         * Any payload attached to the error is discarded; the listener sees a plain failure with
         * the same code and message.
         */
        override fun onErrorWithData(code: Int, message: String?, data: String?) {
            onFailed(code, message)
        }
    }

    class PostCallback(private val listener: ContainerNetworkUtils.OnContainerNetworkListener?) :
        Callbacks.ResultCallback<String> {
        override fun onSuccess(data: String?) {
            listener?.onSuccess(data ?: "")
        }

        override fun onFailed(code: Int, message: String?) {
            listener?.onFailed(code, message)
        }

        /**
         * Same mapping as GetCallback: the error payload is dropped and only the code and message
         * are forwarded.
         */
        override fun onErrorWithData(code: Int, message: String?, data: String?) {
            onFailed(code, message)
        }
    }
}
