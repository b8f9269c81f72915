/*
 * Object exposed to page JavaScript as the bridge: a page asks whether tracking is enabled, then
 * posts event JSON that EDULogStasPluginEntry parses and dispatches, and receives a small JSON
 * status back.
 */
package com.iflytek.edu.statistics.plugin;

import android.content.Context;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.iflytek.edu.statistics.utils.EDULogBig;

import org.json.JSONObject;

class AppWebViewInterface {
    private static final String TAG = "AppWebViewInterface";

    AppWebViewInterface(Context context, JSONObject jsonObject, boolean x5) {
        this(context, jsonObject, x5, null);
    }

    /**
     * Every constructor argument is ignored; the instance holds no state and forwards each call to
     * the plugin singleton.
     */
    AppWebViewInterface(Context context, JSONObject jsonObject, boolean x5,
                        View webView) {
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public boolean edu_enable_js_call_app() {
        boolean callApp = EDULogStasPluginEntry.enableH5Track();
        EDULogBig.d(TAG, "edu_enable_js_call_app：" + callApp);
        return callApp;
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public String edu_trackdata_js_call_app(String jsonString) {
        EDULogBig.d(TAG, "jsBridge埋点数据：" + jsonString);
        // The result only says whether the event was accepted for asynchronous processing, not
        // whether the log reached the callback.
        int result = EDULogStasPluginEntry.getInstance().jsBridgeEvent(jsonString);
        // Worked example: result 2 gives {"code":2,"msg":"error data type"}; any code outside 0 to
        // 2 would carry only the "code" field.
        JSONObject json = new JSONObject();
        try {
            json.put("code", result);
            switch (result) {
                case 0:
                    json.put("msg", "success");
                    break;
                case 1:
                    json.put("msg", "error data format");
                    break;
                case 2:
                    json.put("msg", "error data type");
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            EDULogBig.printStackTrace(e);
        }

        return json.toString();
    }

}
