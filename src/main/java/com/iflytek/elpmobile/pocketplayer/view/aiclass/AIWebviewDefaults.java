/*
 * Holds static no-op versions of IAIWebview callbacks; each takes the webview first, plus any
 * event data, and ignores all of it.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass;

// IAIWebview 回调的默认空实现
public final class AIWebviewDefaults {
    public static void onEnterPreGuide(AIWebview.IAIWebview aiWebView){}

    public static void onForceClose(AIWebview.IAIWebview aiWebView){}

    // 开始挑战时回调
    public static void onBeganChallenge(AIWebview.IAIWebview aiWebView){}

    // 发送弹幕时回调
    public static void onSendDanmaku(AIWebview.IAIWebview aiWebView, String danmaku){}
}
