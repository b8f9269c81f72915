/*
 * Adapts the network callbacks of the one-key login request to UnifiedLoginHelper and tags each
 * outcome as ONE_KEY_LOGIN.
 */
package com.iflytek.elpmobile.ailearning.ui.login;

import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.share.UmengShareHelpler;

class OneKeyLoginListener implements NetworkCallbacks.TypedCallback {
    final UnifiedLoginHelper helper;
    OneKeyLoginListener(UnifiedLoginHelper helper) { this.helper = helper; }

    @Override
    public void onFailed(int i, String s) {
        helper.notifyLoginFailed(i, s, UnifiedLoginType.ONE_KEY_LOGIN);
    }

    @Override
    public void onSuccess(Object result) {
        // The stored install parameters were sent with this request, so they are cleared before
        // the response is handled.
        UmengShareHelpler.getInstance().clearInstallParams();
        helper.handleLoginResponse(String.valueOf(result), UnifiedLoginType.ONE_KEY_LOGIN);
    }

    @Override
    public void onErrorWithData(int flag, String msg, Object obj) {
        // Other error data is handed to the shared CallbackUtils dispatcher.
        CallbackUtils.notifyCallback(this, flag, msg, obj);
    }
}
