/*
 * Holds a static onForceClose that does nothing with the given listener.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view;

/**
 * IWebViewListener.onForceClose 的默认空实现
 */
public final class WebViewListenerDefaults {
    public static void onForceClose(HxLiveWebview.IWebViewListener listener) {
    }
}
