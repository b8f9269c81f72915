/*
 * Supplies do-nothing static defaults for three CommonWebView.IWebview callbacks, each taking the
 * receiving instance first.
 */
package com.iflytek.elpmobile.pocketplayer.view.repositoryclass;

public final class IWebviewDefaults {
    public static void $default$onSwitchHomeTab(CommonWebView.IWebview iWebview) {
    }

    public static void $default$onShowAsk(CommonWebView.IWebview iWebview) {
    }

    public static void $default$onEnterSubModule(CommonWebView.IWebview iWebview, String str) {
    }
}
