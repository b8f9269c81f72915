/*
 * Receives the outcome of an update prompt; UpdateHelper implements it and forwards each call.
 */
package com.iflytek.elpmobile.framework.ui.update;

public interface UpdateActionListener {

    void onUpdateDecision(boolean isForceUpgrade, boolean isNeedTips) ;
    void onUpdateDismissed();
    void onUpdateSkipped();
}
