/*
 * Supplies a do-nothing onForceClose for SelfLiveWebview.IWebviewListener.
 */
package com.iflytek.elpmobile.pocketplayer.view;

public final class WebviewListenerDefaults {
    
    public static void $default$onForceClose(SelfLiveWebview.IWebviewListener iWebviewListener) {
    }
}
