/*
 * Receives a pre-fetch outcome: phone and operator, or failure text.
 */
package com.iflytek.elpmobile.ailearning.ui.login;

public interface PreGetTokenCallback {
    void onPreGetSuccess(OneKeyLoginPhoneBean oneKeyLoginPhoneBean);
    void onPreGetFailed(String errorMsg);
}
