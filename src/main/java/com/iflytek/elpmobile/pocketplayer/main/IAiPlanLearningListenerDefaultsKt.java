/*
 * Static default bodies for the plan-learning listener. Sub-module entry, the payment dialog and
 * quit are no-ops. The token refresh returns an empty string rather than null, so callers receive
 * a non-null value.
 */
package com.iflytek.elpmobile.pocketplayer.main;

public final class IAiPlanLearningListenerDefaultsKt {
    public static void $default$onEnterSubModule(KDKTManager.IAiPlanLearningListener $this, String subModule) {
    }

    public static String $default$refreshToken(KDKTManager.IAiPlanLearningListener $this) {
        return "";
    }

    public static void $default$showEncouragePaymentDialog(KDKTManager.IAiPlanLearningListener $this) {
    }

    public static void $default$onQuit(KDKTManager.IAiPlanLearningListener $this, boolean isForceQuit) {
    }
}
