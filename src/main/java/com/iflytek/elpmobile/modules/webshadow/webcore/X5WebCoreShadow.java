/*
 * Routes JavaScript prompt() calls into bridge messages for the SDK WebView types imported here.
 * Each prompt is cancelled, and its text goes to the nested dispatcher. The dispatcher records the
 * text with OperateRecord.reportLogStamp. It then offers the text to WebBridge.handleSchemeX5. If
 * WebBridge does not claim it, the text is forwarded to the MessageDispatcher set through
 * setMessageDispatcher. Empty text is ignored before any logging, and alerts keep the default
 * handling.
 */
package com.iflytek.elpmobile.modules.webshadow.webcore;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.elpmobile.modules.bridge.WebBridge;
import com.iflytek.elpmobile.utils.logutils.OperateRecord;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.lang.ref.WeakReference;

public class X5WebCoreShadow extends WebChromeClient {

    private final static String TAG = "WebCoreShadow";

    private Context appContext;
    private MessageDispatcher messageDispatcher;

    private WebMessageDispatcher bridgeDispatcher = new WebMessageDispatcher(this);

    public X5WebCoreShadow(Context context) {
        appContext = context.getApplicationContext();
    }

    public WebMessageDispatcher getBridgeDispatcher() {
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
        // Cancelling the result returns null to the page's prompt() call. Returning true stops the
        // SDK from showing its own prompt dialog.
        result.cancel();
        bridgeDispatcher.dispatchMessage(message, view);
        return true;
    }

    private static class WebMessageDispatcher {

        private WeakReference<X5WebCoreShadow> shadowRef;

        private WebMessageDispatcher(X5WebCoreShadow shadow) {
            // Holds the client weakly, so this dispatcher does not by itself keep the client
            // reachable.
            shadowRef = new WeakReference<>(shadow);
        }

        private void dispatchMessage(String bridge, WebView webView) {
            // Returning early here means a null or empty prompt is neither logged nor routed.
            if (TextUtils.isEmpty(bridge)) {
                return;
            }
            String logMessage = "dispatch: ==========" + bridge;
            // An exception thrown while logging is caught here, so routing still goes on.
            try {
                OperateRecord.reportLogStamp(bridge);
            } catch (Exception e) {
                // handled by the exception aspects woven into this handler at build time
            }
            WebBridge bridgeManager = WebBridge.getInstance();

            // The X5 variant of the scheme handler takes the SDK WebView. A true result ends
            // dispatch.
            boolean mark = bridgeManager.handleSchemeX5(bridge, webView);
            if (mark)
                return;

            shadowRef.get().messageDispatcher.dispatch(bridge);
        }

    }
}
