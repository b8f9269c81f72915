/*
 * Reports each outcome of an update check to the caller: parsed info, the user's decision, a skip
 * or dismissal, no update, or an error.
 */
package com.iflytek.elpmobile.framework.ui.update;

public interface UpdateCallback {

    void onUpdateDecision(boolean isForceUpgrade, boolean isNeedTips) ;
    void onUpdateDismissed();
    void onUpdateSkipped();
    void onNoUpdate();
    void onError(int errorCode, String errorMsg);
    void onInfoReceived(UpdateInfo updateInfo);
    void onFailed(String msg);
}
