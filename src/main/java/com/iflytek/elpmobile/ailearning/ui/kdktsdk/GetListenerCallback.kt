/*
 * Turns network results for GET requests into container listener calls. A null success body
 * becomes an empty string, and an error with data is reported without its data. A null listener
 * ignores all results.
 */
package com.iflytek.elpmobile.ailearning.ui.kdktsdk

import com.iflytek.app.zxcorelib.network.Callbacks
import com.iflytek.elpmobile.pocketplayer.network.ContainerNetworkUtils

class GetListenerCallback(private val listener: ContainerNetworkUtils.OnContainerNetworkListener?) : Callbacks.ResultCallback<String> {
    override fun onSuccess(result: String?) {
        listener?.onSuccess(result ?: "")
    }

    override fun onFailed(errorCode: Int, errorDescription: String?) {
        listener?.onFailed(errorCode, errorDescription)
    }

    override fun onErrorWithData(errorCode: Int, errorDescription: String?, data: String?) {
        onFailed(errorCode, errorDescription)
    }
}
