/*
 * Chrome client for the platform WebView that turns JavaScript prompt() calls into bridge
 * messages. Each prompt is cancelled, and its text goes to the nested dispatcher. The dispatcher
 * first offers the text to the WebBridge singleton. Only if WebBridge does not claim it is the
 * text forwarded to the MessageDispatcher set through setMessageDispatcher. Alerts keep the
 * default behaviour.
 */
package com.iflytek.elpmobile.modules.webshadow.webcore;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.iflytek.elpmobile.modules.bridge.WebBridge;

import java.lang.ref.WeakReference;

public class WebCoreShadow extends WebChromeClient {

    private final static String TAG = WebCoreShadow.class.getSimpleName();

    private Context appContext;
    private MessageDispatcher messageDispatcher;

    private BridgeDispatcher bridgeDispatcher = new BridgeDispatcher(this);

    public WebCoreShadow(Context context) {
        appContext = context.getApplicationContext();
    }

    public BridgeDispatcher getBridgeDispatcher() {
        return bridgeDispatcher;
    }

    public void setMessageDispatcher(MessageDispatcher messageDispatcher) {
        synchronized (this) {
            this.messageDispatcher = messageDispatcher;
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // Cancelling settles the prompt, so the page's prompt() call returns null at once.
        // Returning true tells the WebView that the prompt has been handled here.
        result.cancel();
        bridgeDispatcher.dispatchMessage(message, view);
        return true;
    }

    private static class BridgeDispatcher {

        private WeakReference<WebCoreShadow> shadowRef;

        private BridgeDispatcher(WebCoreShadow shadow) {
            // Holds the client weakly, so this dispatcher does not by itself keep the client
            // reachable.
            shadowRef = new WeakReference<>(shadow);
        }

        private void dispatchMessage(String bridge, WebView webView) {
            // Null or empty prompt text is dropped before the bridge sees it.
            if (TextUtils.isEmpty(bridge)) {
                return;
            }
            WebBridge bridgeManager = WebBridge.getInstance();

            // A true result means WebBridge consumed the message, so it goes no further.
            boolean mark = bridgeManager.handleScheme(bridge, webView);
            if (mark)
                return;

            shadowRef.get().messageDispatcher.dispatch(bridge);
        }
    }
}
