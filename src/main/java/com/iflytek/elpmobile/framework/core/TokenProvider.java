package com.iflytek.elpmobile.framework.core;

import com.iflytek.elpmobile.ailearning.ui.login.UnifiedLoginHelper;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

/**
 * Renews the user's token on its own, for logins the app does not hold the password of (the
 * learning-machine activity login). The new token is stored by the auto login itself; a failure
 * is only logged and sends nobody to the login page.
 */
public class TokenProvider {

    private static final String TAG = "TokenProvider";

    public void refreshToken() {
        UnifiedLoginHelper.updateToken(new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object token) {
                Logger.debug(TAG, "refreshToken success");
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                Logger.debug(TAG, "refreshToken failed " + errorCode + " " + errorMessage);
            }
        });
    }
}
