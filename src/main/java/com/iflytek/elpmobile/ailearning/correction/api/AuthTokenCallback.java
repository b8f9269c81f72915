/*
 * Callback that delivers either a fetched AuthToken or an error message string.
 */
package com.iflytek.elpmobile.ailearning.correction.api;

import com.iflytek.elpmobile.ailearning.correction.aiplat.mode.AuthToken;

public interface AuthTokenCallback {
    void onAuthTokenReceived(AuthToken authToken);

    void onFailure(String error);
}
