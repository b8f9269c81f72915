/*
 * Refreshes the login token through UnifiedLoginHelper and reports the result to the
 * UpdateParamsHandler it was given. update starts the refresh, and the nested callback turns the
 * typed network result into a true or false flag.
 */
package com.iflytek.elpmobile.ailearning.manager

import com.iflytek.elpmobile.ailearning.ui.login.UnifiedLoginHelper
import com.iflytek.elpmobile.framework.network.NetworkCallbacks
import com.iflytek.elpmobile.simple.network.kt.api.UpdateParamsHandler
import com.iflytek.elpmobile.simple.network.kt.helper.BaseUpdateParams

class UpdateParamsImp : BaseUpdateParams() {

    override fun update(updateParamsHandler: UpdateParamsHandler) {
        UnifiedLoginHelper.updateToken(UpdateParamsCallback2(updateParamsHandler))
    }

    class UpdateParamsCallback2(private val updateParamsHandler: UpdateParamsHandler) :
        NetworkCallbacks.TypedCallback<Any> {
        /**
         * The failure code and message are dropped; the handler only sees false with a null second
         * argument.
         */
        override fun onFailed(code: Int, message: String?) {
            updateParamsHandler.onUpdateParams(false, null)
        }

        /**
         * The returned data is ignored; only success is passed on.
         */
        override fun onSuccess(data: Any?) {
            updateParamsHandler.onUpdateParams(true, null)
        }

    }
}
