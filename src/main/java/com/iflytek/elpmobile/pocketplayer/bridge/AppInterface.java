/*
 * Connects JavaScript running in a web view to native features of the app. Each constructor tags
 * the view with this instance and registers it as a page-visible object through
 * Utils.invokeMethodAll, which names the method as a string. The page then calls action, close or
 * openBrowser. action posts each request to a main-looper Handler, which picks a branch by action
 * name: disk-cache storage, dialogs, log upload, token refresh, or an optional listener. Replies
 * go back to the page as "javascript:" URLs loaded into the same view, with values escaped by
 * toJsString and callback names checked by isJsFunctionName. Successful token refreshes write
 * KDKTManager's shared mToken, which appendVersion reads.
 */
package com.iflytek.elpmobile.pocketplayer.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.bridge.action.UpdateTokenJsParams;
import com.iflytek.elpmobile.pocketplayer.bridge.action.UpdateTokenParams;
import com.iflytek.elpmobile.pocketplayer.constant.NetworkConstants;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.main.AILearningResponseCallback;
import com.iflytek.elpmobile.pocketplayer.main.IAILearningListener;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.JsDialogInfo;
import com.iflytek.elpmobile.pocketplayer.model.JsStoreInfo;
import com.iflytek.elpmobile.pocketplayer.network.UpdateToken;
import com.iflytek.elpmobile.pocketplayer.network.host.HostManger;
import com.iflytek.elpmobile.pocketplayer.util.Utils;
import com.iflytek.elpmobile.pocketplayer.view.board.aipractise.KDKTAIConfirmDialog;
import com.iflytek.elpmobile.pocketplayer.view.dialog.KDKTOpenWebDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 介绍：    web js调用
 */
public class AppInterface {

    /**
     * Global page function that callJsMethod invokes with two quoted arguments: a name and a
     * params string.
     */
    private final static String JS_METHOD_NAME = "SdkJsInterface"; //js接收执行的方法名
    /**
     * Name the one-argument constructor registers this object under, so the page reaches it as
     * window.SdkAppInterface.
     */
    private final static String APP_INTERFACE_NAME = "SdkAppInterface"; //app接口名，在window中
    public final static String APP_RESOURCE_INTERFACE_NAME = "AppResourceInterface"; //app资源接口名
    /**
     * Bound to the main looper so that action and close run their work on the UI thread, which
     * showing dialogs, loading URLs and finishing activities need.
     */
    private final Handler mHandler;
    private Context mContext;
    /**
     * Held as a plain View; addJavascriptInterface and loadUrl are reached through
     * Utils.invokeMethodAll by method name rather than through a static WebView type.
     */
    private View mWebView;
    /**
     * Optional; receives every action the switch does not handle. While it is null, such actions
     * are silently dropped.
     */
    private OnAppInterfaceListener mOnAppInterfaceListener;

    /**
     * The tag under R.id.kdkt_sdk_app_interface lets code holding only the view find this bridge.
     * A failed registration is printed and swallowed, so the object still exists even though the
     * page cannot reach it.
     */
    public AppInterface(View webView) {
        mHandler = new Handler(Looper.getMainLooper());
        mContext = webView.getContext();
        mWebView = webView;
        webView.setTag(R.id.kdkt_sdk_app_interface, this);
        try {
            Utils.invokeMethodAll(mWebView, "addJavascriptInterface", this,
                    APP_INTERFACE_NAME);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the other constructor, except the page sees this object under the caller's
     * interfaceName.
     */
    public AppInterface(View webView, String interfaceName) {
        mHandler = new Handler(Looper.getMainLooper());
        mContext = webView.getContext();
        mWebView = webView;
        webView.setTag(R.id.kdkt_sdk_app_interface, this);
        try {
            Utils.invokeMethodAll(mWebView, "addJavascriptInterface", this,
                    interfaceName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes the URL only for the ZXS host and only when a token is present. The separator is
     * always "&", so the input should already have a query: "p?a=1" with token T becomes
     * "p?a=1&token=T".
     */
    public static String appendVersion(String url) {
        if (HostManger.getInstance().isZXS()) {
            if (!TextUtils.isEmpty(KDKTManager.getInstance().mToken)) {
                url = url + "&token=" + KDKTManager.getInstance().mToken;
            }
        }
        return url;
    }

    public Handler getHandler() {
        return mHandler;
    }

    /**
     * js调用java统一方法
     *
     * @param action
     * @param params
     */
    @JavascriptInterface
    public void action(final String action, final String params) {
        final String logText = "action:" + action + ",params:" + params;
        // Both arguments are final so the posted Runnable can capture them. All dispatch below
        // happens later, on the main thread, not on the JavaScript caller's thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null or empty action is dropped before the switch, so it never reaches the
                // listener either.
                if (TextUtils.isEmpty(action)) return;
                switch (action) {
                    case "show_native_toast":
                        Utils.showLong(params);
                        break;
                    case "setMobileData":
                        try {
                            // params must be JSON for JsStoreInfo. An empty key stores nothing and
                            // sends no reply. Otherwise the callback receives "true" through
                            // callJsMethod, as SdkJsInterface("cbName","true").
                            JsStoreInfo info = new Gson().fromJson(params, JsStoreInfo.class);
                            if (!TextUtils.isEmpty(info.getKey())) {
                                CacheDiskUtils.getInstance().put(info.getKey(), info.getValue());
                                if (info.getCallback() != null) {
                                    callJsMethod(info.getCallback(), "true");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "getMobileData":
                        try {
                            // A key missing from the cache comes back to the callback as "", so
                            // the page cannot tell it apart from a stored empty value.
                            JsStoreInfo info = new Gson().fromJson(params, JsStoreInfo.class);
                            String value = CacheDiskUtils.getInstance().getString(info.getKey(), "");
                            callJsMethod(info.getCallback(), value);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    case "deleteMobileData":
                        // Unlike the set and get branches, params here is the raw cache key, not
                        // JSON.
                        CacheDiskUtils.getInstance().remove(params);
                        break;
                    case "openFullScreenDialog"://全屏打开web弹框
                        KDKTOpenWebDialog.newInstance(mContext, params);
                        break;
                    case "uploadLogs"://直接上传日志
                        KdktSdkPluginManager.getInstance().uploadLoadFiles();
                        break;
                    case "save_h5errorLog":
                        // The page's text is written as-is under the H5LOG module type.
                        KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.H5LOG.type, params);
                        break;
                    case "refresh_token":
                        try {
                            // A malformed params string throws while parsing; the exception is
                            // caught here so the posted Runnable does not fail.
                            refreshToken(params);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    case "ai_common_alert":
                        showDialog(params);
                        break;
                    case "updateToken"://更新token
                        try {
                            updateToken(params);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    case "add_zx_credit":
                        addZXCredit(params);

                        break;
                    // Accepted and ignored, which keeps these messages from falling through to the
                    // listener.
                    case "print_h5_log":
                        break;
                    default:
                        // Unknown actions go to the listener, still on the main thread.
                        if (mOnAppInterfaceListener != null) {
                            mOnAppInterfaceListener.onJsAction(action, params);
                        }
                }
            }
        });
    }

    /**
     * 新增智学积分
     *
     * @param params
     */
    private void addZXCredit(String params) {

        try {
            // Runs only for the ZHIXUE host. type and eventId come from optString, so a missing
            // field becomes "". Both are sent as request headers to URL_ADD_ZX_CREDITS through the
            // app's learning listener. A null listener throws, and the outer catch absorbs it.
            if (!HostManger.getInstance().isZHIXUE()) {
                return;
            }
            JSONObject json = new JSONObject(params);
            String type = json.optString("type");
            String eventId = json.optString("eventId");
            IAILearningListener iaiLearningListener = KDKTManager.getInstance().getAILearningListener();
            HashMap<String, Object> headers = new HashMap<>();
            headers.put("taskType", type); // 任务类型
            headers.put("eventId", eventId); //事件ID
            iaiLearningListener.get(com.blankj.utilcode.util.Utils.getApp(), NetworkConstants.URL_ADD_ZX_CREDITS, headers, new AILearningResponseCallback() {
                // Both result callbacks are empty, so the page never hears whether the credit was
                // added.
                @Override
                public void onSuccess(String s) {

                }

                @Override
                public void onFailed(int i, String s) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 更新token
     *
     * @param params
     */
    private void updateToken(final String params) {
        // Empty params means no network request is made and no reply is sent.
        if (TextUtils.isEmpty(params)) {
            return;
        }

        UpdateTokenParams updateTokenParams = GsonUtils.fromJson(params, UpdateTokenParams.class);
        final String callback = updateTokenParams.getCallback();
        // Uses the same network refresh as refreshToken. This path differs only in the reply: a
        // call with two arguments, built by updateTokenCallbackJS.
        KdktSdkPluginManager.getInstance().getNetworkManager().refreshToken(new ResponseHandler.CommonHandler() {
            @Override
            public void onFailed(int code, String errmsg) {
                if (TextUtils.isEmpty(callback)) {
                    return;
                }
                updateTokenCallbackJS(callback, false, "");
            }

            @Override
            public void onSuccess(String s) {
                try {
                    UpdateToken.UpdateTokenInfo updateTokenInfo = GsonUtils.fromJson(s, UpdateToken.UpdateTokenInfo.class);
                    // The shared token is stored before the page is told, so appendVersion already
                    // sees the new value when the callback runs.
                    KDKTManager.getInstance().mToken = updateTokenInfo.getToken();
                    if (!TextUtils.isEmpty(callback)) {
                        updateTokenCallbackJS(callback, true, updateTokenInfo.getToken());
                    }
                } catch (Exception e) {
                    // A response that cannot be parsed is reported to the page as a failure with
                    // an empty token.
                    e.printStackTrace();

                    if (!TextUtils.isEmpty(callback)) {
                        updateTokenCallbackJS(callback, false, "");
                    }
                }
            }
        });
    }

    /**
     * 刷新token
     *
     * @param params
     */
    private void refreshToken(final String params) {

        if (TextUtils.isEmpty(params)) {
            return;
        }

        UpdateTokenParams updateTokenParams = GsonUtils.fromJson(params, UpdateTokenParams.class);
        final String callback = updateTokenParams.getCallback();
        KdktSdkPluginManager.getInstance().getNetworkManager().refreshToken(new ResponseHandler.CommonHandler() {
            @Override
            public void onFailed(int code, String errmsg) {
                // Unlike updateToken, no empty-callback check is made here; isJsFunctionName
                // inside refreshTokenCallbackJS rejects the empty name, so nothing is loaded.
                refreshTokenCallbackJS(callback, false, "");
            }

            @Override
            public void onSuccess(String s) {
                try {
                    UpdateToken.UpdateTokenInfo updateTokenInfo = GsonUtils.fromJson(s, UpdateToken.UpdateTokenInfo.class);
                    KDKTManager.getInstance().mToken = updateTokenInfo.getToken();
                    if (!TextUtils.isEmpty(callback)) {
                        refreshTokenCallbackJS(callback, true, updateTokenInfo.getToken());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    refreshTokenCallbackJS(callback, false, "");
                }
            }
        });
    }

    /**
     * 调用web更新token
     *
     * @param callback
     * @param isSuccess
     * @param token
     */
    private void updateTokenCallbackJS(String callback, boolean isSuccess, String token) {
        try {
            // The callback name is inserted unquoted, so only a dotted identifier is accepted.
            // Anything else returns without loading.
            if (!isJsFunctionName(callback)) return;
            // %b renders the flag inside single quotes as a string. Example: ("app.onToken", true,
            // "ab") gives javascript:app.onToken('true',"ab").
            String url = "javascript:%s('%b',%s)";
            url = String.format(url, callback, isSuccess, toJsString(token));
            Utils.invokeMethodAll(mWebView, "loadUrl", url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 调用web刷新token回调
     *
     * @param callback
     * @param isSuccess
     * @param token
     */
    private void refreshTokenCallbackJS(String callback, boolean isSuccess, String token) {
        try {
            // The result is passed as the string "true" or "false", not as a JavaScript boolean.
            UpdateTokenJsParams updateTokenJsParams = new UpdateTokenJsParams();
            updateTokenJsParams.setResult(String.valueOf(isSuccess));
            updateTokenJsParams.setToken(token);

            if (!isJsFunctionName(callback)) return;
            String url = "javascript:%s(%s)";

            Gson gson = new Gson();
            String params = gson.toJson(updateTokenJsParams);
            // The Gson JSON is quoted again by toJsString, so the callback receives one JSON
            // string to parse, not an object.
            url = String.format(url, callback, toJsString(params));
            Utils.invokeMethodAll(mWebView, "loadUrl", url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示确认弹框
     *
     * @param params
     */
    private void showDialog(String params) {

        try {
            JsDialogInfo jsDialogInfo = new Gson().fromJson(params, JsDialogInfo.class);
            // Gson yields null for empty input, in which case no dialog is shown.
            if (jsDialogInfo != null) {

                KDKTAIConfirmDialog mAIConfirmDialog = new KDKTAIConfirmDialog(mContext);
                mAIConfirmDialog.setConfirmOnclick(new KDKTAIConfirmDialog.KDKTConfirmOnclick() {
                    @Override
                    public void onCancel(KDKTAIConfirmDialog dialog) {
                        // Cancel sends type 0 and confirm sends type 1. The id is the one set from
                        // jsDialogInfo.id, so the page can match the feedback to its alert, e.g.
                        // SdkJsInterface("ai_common_alert_feedback","{\"type\":0,\"id\":...}").
                        JSONObject object = new JSONObject();
                        try {
                            object.put("type", 0);
                            object.put("id", dialog.getId());
                            callJsMethod("ai_common_alert_feedback", object.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onConfirm(KDKTAIConfirmDialog dialog) {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("type", 1);
                            object.put("id", dialog.getId());
                            callJsMethod("ai_common_alert_feedback", object.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }
                });

                // All fields are set before show(), so the dialog appears already filled in.
                mAIConfirmDialog.setCancel(jsDialogInfo.cancel).setConfirm(jsDialogInfo.confirm).setTitle(jsDialogInfo.title).setDesc(jsDialogInfo.desc).setId(jsDialogInfo.id).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 调用js 的SdkJsInterface name方法并传递params参数
     * @param name
     * @param params
     */
    public void callJsMethod(String name, String params) {
        try {
            // Both arguments are quoted, so arbitrary text is safe to pass. Example: ("cb","true")
            // gives javascript:SdkJsInterface("cb","true"). Callers in this class reach it on the
            // main thread, through mHandler or the dialog callbacks.
            String url = "javascript:%s(%s,%s)";
            url = String.format(url, JS_METHOD_NAME, toJsString(name), toJsString(params));
            Utils.invokeMethodAll(mWebView, "loadUrl", url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String toJsString(String value) {
        return JSONObject.quote(String.valueOf(value)).replace("%", "\\u0025");
    }

    private static boolean isJsFunctionName(String name) {
        // Accepts names like "cb", "$x" or "app.onToken". Rejects null, "", "cb()" and anything
        // containing spaces, brackets or quotes.
        return name != null && name.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");
    }

    @JavascriptInterface
    public void close() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // When the context is not an Activity, the call does nothing.
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
            }
        });
    }

    @JavascriptInterface
    public void openBrowser(String url) {
        // Not posted to mHandler, so this runs on the caller's thread. The URL goes to whatever
        // app handles ACTION_VIEW for it.
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        mContext.startActivity(it);
    }

    /**
     * May be replaced at any time; the dispatch Runnable reads the current value when it runs.
     */
    public void setOnAppInterfaceListener(OnAppInterfaceListener listener) {
        mOnAppInterfaceListener = listener;
    }

    /**
     * Called on the main thread with the unmodified action and params of every action this class
     * does not handle itself.
     */
    public interface OnAppInterfaceListener {
        void onJsAction(String action, String params);
    }

}
