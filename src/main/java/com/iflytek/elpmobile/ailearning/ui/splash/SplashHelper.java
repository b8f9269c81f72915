package com.iflytek.elpmobile.ailearning.ui.splash;

import com.iflytek.elpmobile.framework.ui.update.UpdateInfo;

/**
 * Update-check steps of the splash screen.
 */
public class SplashHelper {

    /**
     * The splash screen's view of an update check. It is handed to the update check as a
     * framework UpdateCallback, whose outcomes it turns into the splash steps below.
     */
    public abstract static class UpdateCallback implements com.iflytek.elpmobile.framework.ui.update.UpdateCallback {

        public abstract void onCheckFinished();

        public abstract void onUpdateFound(UpdateInfo updateInfo);

        public abstract void onProgress(int progress, String text);

        public abstract void onUpdateResult(boolean success, boolean isMust);

        public abstract void onUpdateCancel();

        public abstract void onUpdateSkip();

        @Override
        public abstract void onFailed(String msg);

        public abstract void onIgnoreVersion();

        @Override
        public void onInfoReceived(UpdateInfo updateInfo) {
            onUpdateFound(updateInfo);
        }

        @Override
        public void onUpdateDecision(boolean isForceUpgrade, boolean isNeedTips) {
            onUpdateResult(isForceUpgrade, isNeedTips);
        }

        @Override
        public void onUpdateDismissed() {
            onIgnoreVersion();
        }

        @Override
        public void onUpdateSkipped() {
            onUpdateSkip();
        }

        @Override
        public void onNoUpdate() {
            onCheckFinished();
            onUpdateSkip();
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            onFailed(errorMsg);
        }
    }
}
