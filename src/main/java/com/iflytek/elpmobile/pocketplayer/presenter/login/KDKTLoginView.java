/*
 * Callbacks through which the IM login presenter reports success or failure.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.login;

public interface KDKTLoginView {

    void onIMLoginSuccess();
    void onIMLoginError(String module, int errCode, String errMsg);
}
