package com.iflytek.elpmobile.framework.ui.widget.dsbridge;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The X5 web view with the native-to-page half of the DSBridge protocol: callHandler runs a
 * handler the page registered with dsBridge.register, through the page's
 * window._handleMessageFromNative.
 */
public class X5DWebView extends WebView {

    private int callId;

    public X5DWebView(Context context) {
        super(context);
    }

    public X5DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Calls the page's handler {@code method} with {@code args}; on the main thread, posted when
     * called from another one.
     */
    public void callHandler(String method, Object[] args) {
        JSONObject info = new JSONObject();
        try {
            info.put("method", method);
            info.put("callbackId", ++callId);
            info.put("data", new JSONArray(args == null ? new Object[0] : args).toString());
        } catch (Exception e) {
            return;
        }
        final String script = "window._handleMessageFromNative(" + info + ")";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null);
        } else {
            post(() -> evaluateJavascript(script, null));
        }
    }
}
