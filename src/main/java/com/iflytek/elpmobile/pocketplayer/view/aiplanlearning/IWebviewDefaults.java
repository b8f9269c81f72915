/*
 * Empty static bodies for two web view callbacks; each takes the interface instance first and
 * ignores all of its arguments.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiplanlearning;

public final class IWebviewDefaults {
    public static void $default$onSwitchHomeTab(AiPlanLearningWebView.IWebview iWebview) {
    }

    public static void $default$onEnterSubModule(AiPlanLearningWebView.IWebview iWebview, String subModule) {
    }
}
