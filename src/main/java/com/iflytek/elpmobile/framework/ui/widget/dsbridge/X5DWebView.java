package com.iflytek.elpmobile.framework.ui.widget.dsbridge;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * The X5 web view with both halves of the DSBridge protocol. Page to app: the page calls
 * window._dsbridge.call("[namespace.]method", "{\"data\":payload,\"_dscbstub\":\"callbackName\"}");
 * the {@link JavascriptInterface} method of that name on the object added with
 * addJavascriptObject runs with the payload (a JSONObject, JSONArray or plain value). A method
 * that takes a {@link ResponseCallback} answers later: its first answer goes to the page's
 * window[callbackName] (none when the page named no callback). A method without one answers at
 * once: call returns {"code":0,"data":value}, or code -1 when there is no such method. App to
 * page: callHandler runs a handler the page registered with dsBridge.register, through the page's
 * window._handleMessageFromNative.
 */
public class X5DWebView extends WebView {

    /** The name of the bridge object the page calls. */
    public static final String BRIDGE_NAME = "_dsbridge";

    private int callId;

    private final Map<String, Object> javascriptObjects = new HashMap<>();

    public X5DWebView(Context context) {
        super(context);
        addJavascriptInterface(new Bridge(), BRIDGE_NAME);
    }

    public X5DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJavascriptInterface(new Bridge(), BRIDGE_NAME);
    }

    /**
     * Lets pages call object's {@link JavascriptInterface} methods as "namespace.method" (as
     * "method" for an empty or null namespace).
     */
    public void addJavascriptObject(Object object, String namespace) {
        javascriptObjects.put(namespace == null ? "" : namespace, object);
    }

    /** Runs script in the page, on the main thread. */
    private void evaluateOnMain(final String script) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null);
        } else {
            post(() -> evaluateJavascript(script, null));
        }
    }

    /** The page's side of a call: its answers go to window[name], which the first answer ends. */
    private class PageCallback implements ResponseCallback<String> {
        private final String name;
        private boolean done;

        PageCallback(String name) {
            this.name = name;
        }

        @Override
        public void onSuccess(String result) {
            answer(result);
        }

        @Override
        public void onFail(String result) {
            answer(result);
        }

        @Override
        public void complete() {
            answer(null);
        }

        private synchronized void answer(String result) {
            if (done || name.isEmpty()) {
                return;
            }
            done = true;
            String cb = JSONObject.quote(name);
            evaluateOnMain("try{window[" + cb + "](" + (result == null ? "" : JSONObject.quote(result))
                    + ");delete window[" + cb + "];}catch(e){}");
        }
    }

    /** The object the page calls as window._dsbridge. */
    private class Bridge {
        @JavascriptInterface
        public String call(String method, String args) {
            JSONObject ret = new JSONObject();
            try {
                ret.put("code", -1);
                int dot = method.lastIndexOf('.');
                Object target = javascriptObjects.get(dot < 0 ? "" : method.substring(0, dot));
                String name = method.substring(dot + 1);
                JSONObject in = args == null || args.isEmpty() ? new JSONObject() : new JSONObject(args);
                Object data = in.opt("data");
                data = data == JSONObject.NULL ? null : data;
                String stub = in.optString("_dscbstub", "");
                if (target == null) {
                    ret.put("data", "no object for " + method);
                    return ret.toString();
                }
                for (Method m : target.getClass().getMethods()) {
                    if (!m.getName().equals(name) || !m.isAnnotationPresent(JavascriptInterface.class)) {
                        continue;
                    }
                    Class<?>[] types = m.getParameterTypes();
                    boolean async = types.length > 0 && types[types.length - 1] == ResponseCallback.class;
                    if (types.length > (async ? 2 : 1)) {
                        continue;
                    }
                    Object value;
                    if (async) {
                        PageCallback cb = new PageCallback(stub);
                        value = types.length == 2 ? m.invoke(target, data, cb) : m.invoke(target, cb);
                    } else {
                        value = types.length == 1 ? m.invoke(target, data) : m.invoke(target);
                    }
                    ret.put("code", 0);
                    ret.put("data", value == null ? JSONObject.NULL : value);
                    return ret.toString();
                }
                ret.put("data", "no method " + method);
            } catch (Exception e) {
                try {
                    ret.put("data", String.valueOf(e.getCause() != null ? e.getCause() : e));
                } catch (Exception ignored) {
                    // the message is optional
                }
            }
            return ret.toString();
        }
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
        evaluateOnMain("window._handleMessageFromNative(" + info + ")");
    }
}
