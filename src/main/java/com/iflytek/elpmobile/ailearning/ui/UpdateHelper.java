/*
 * Starts an update check through the framework UpdateHelper, using the application context and a
 * callback that ignores every outcome.
 */
package com.iflytek.elpmobile.ailearning.ui;

import com.blankj.utilcode.util.Utils;
import com.iflytek.elpmobile.framework.ui.update.UpdateCallback;
import com.iflytek.elpmobile.framework.ui.update.UpdateInfo;

public class UpdateHelper {
    public static void checkUpdate() {
        // Every callback method is empty, so no update decision, error or failure reaches this
        // caller; the boolean arguments are passed as they stand.
        com.iflytek.elpmobile.framework.ui.update.UpdateHelper ver = new com.iflytek.elpmobile.framework.ui.update.UpdateHelper(Utils.getApp(), false, new UpdateCallback() {
            @Override
            public void onInfoReceived(UpdateInfo updateInfo) {

            }

            @Override
            public void onUpdateDecision(boolean silence, boolean updateFlag) {

            }

            @Override
            public void onNoUpdate() {

            }

            @Override
            public void onUpdateDismissed() {

            }

            @Override
            public void onUpdateSkipped() {

            }

            @Override
            public void onError(int errorCode, String errorMessage) {

            }

            @Override
            public void onFailed(String message) {

            }
        }, true, false, true);
        // Starts the check with false; any result goes only to the empty callback above.
        ver.checkUpdate(false);
    }
}
