/*
 * Connects web views to the statistics pipeline. Each of loadUrl2, postUrl2, loadData2 and
 * loadDataWithBaseURL2 attaches an AppWebViewInterface under the name EDU_APP_H5_BRIDGE. This
 * happens only once a collect callback is registered, setStart(true) has been called and both
 * config switches allow it. Page JavaScript then sends event JSON to jsBridgeEvent, which routes
 * it by "type" to a handler that packs the log on a worker thread and hands it to the callback on
 * the main thread. The singleton's callback and start flag are the shared state every step reads.
 */
package com.iflytek.edu.statistics.plugin;

import android.text.TextUtils;
import android.view.View;

import com.iflytek.edu.apm.base.IEDULogDataCollectCallback;
import com.iflytek.edu.apm.base.thread.EDULogThreadManager;
import com.iflytek.edu.statistics.EDULogStasDataCollector;
import com.iflytek.edu.statistics.EDULogStasLogEnum;
import com.iflytek.edu.statistics.config.EDUBigDataConfigManager;
import com.iflytek.edu.statistics.helper.EDULogViewIdHelper;
import com.iflytek.edu.statistics.pack.content.LogContentPackHelper;
import com.iflytek.edu.statistics.utils.EDULogBig;

import thread.dispatch.ThreadPoolManager;

import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * 功能:插件入口类
 */
public class EDULogStasPluginEntry {
    static String ANDROID_PLUGIN_VERSION = "";
    static final String VERSION = "2.2.1.0";
    private static final String TAG = "EDULogStasPluginEntry";
    private static final String EDU_APP_H5_BRIDGE = "EDU_APP_H5_BRIDGE";
    /**
     * 实例化
     */
    private static EDULogStasPluginEntry INSTANCE;
    /**
     * Created once in the private constructor and used by every handler to turn page events into
     * log content.
     */
    private final LogContentPackHelper mLogContentPackHelper;
    private IEDULogDataCollectCallback mIEDULogDataCollectCallback;
    /**
     * Set by setStart; while it is false enableH5Track is false and no bridge is attached.
     */
    private boolean mIsStart = false;

    private EDULogStasPluginEntry() {
        mLogContentPackHelper = new LogContentPackHelper();
    }

    /**
     * Reflection lets any view class exposing getSettings and addJavascriptInterface be used, not
     * just the platform WebView. A disabled or unreadable JavaScript setting is only logged and
     * the interface is still added; a view lacking addJavascriptInterface is caught by the outer
     * catch and gets nothing.
     */
    private static void addJavascriptInterface(View view, Object obj, String name) {

        try {
            final Class<?> clazz = view.getClass();
            try {
                Method getSettings = clazz.getMethod("getSettings");
                Object webSettings = getSettings.invoke(view);
                if (null != webSettings) {
                    Method getJavaScriptEnabled = webSettings.getClass().getMethod("getJavaScriptEnabled");
                    {
                        Object javaScriptEnabled = getJavaScriptEnabled.invoke(webSettings);
                        // Compares string forms, so any returned object printing "true" counts as
                        // enabled.
                        if (null == javaScriptEnabled || !TextUtils.equals(javaScriptEnabled.toString(), Boolean.TRUE.toString())) {
                            EDULogBig.e(TAG, "your class 【" + clazz.getName() + "】 does not setJavaScriptEnabled true,can not track H5 normally");
                        }
                    }
                }
            } catch (Exception e) {
                EDULogBig.printStackTrace(e);
            }
            Method addJavascriptInterface = clazz.getMethod("addJavascriptInterface", Object.class, String.class);
            addJavascriptInterface.invoke(view, obj, name);
        } catch (Exception e) {
            EDULogBig.printStackTrace(e);
        }
    }

    public static boolean enableH5Track() {
        // All five conditions must hold: a registered callback, the pack helper (always set by the
        // constructor), a usable component, the start flag and the JS bridge switch. Pages see the
        // same result through edu_enable_js_call_app.
        return null != EDULogStasPluginEntry.getInstance().getCollectCallback() && null != getInstance().mLogContentPackHelper && EDUBigDataConfigManager.getInstance().isComponentUsable() && getInstance().mIsStart && EDUBigDataConfigManager.getInstance().isJsBridgeSwitch();
    }

    /**
     * 获取单实例
     *
     * @return 实例对象
     */
    public static synchronized EDULogStasPluginEntry getInstance() {
        if (null == INSTANCE) {
            INSTANCE = new EDULogStasPluginEntry();
        }
        return INSTANCE;
    }

    /**
     * 对手机的浏览器HTML进行埋点
     *
     * @param view         view
     * @param data         data
     * @param mimeType     mimeType
     * @param encodingType encodingType
     */
    public static void loadData2(View view, String data, String mimeType,
                                 String encodingType) {
        if (null == view) {
            EDULogBig.i(TAG, "WebView has not initialized.");
            return;
        }
        // Only the view is used: the other arguments are ignored and no content is loaded here.
        setupH5Bridge(view);
    }

    /**
     * 对手机的浏览器HTML进行埋点
     *
     * @param view        view
     * @param baseUrl     baseUrl
     * @param data        data
     * @param mimeType    mimeType
     * @param encoding    encoding
     * @param historyUrl  historyUrl
     */
    public static void loadDataWithBaseURL2(View view, String baseUrl, String data,
                                            String mimeType, String encoding, String historyUrl) {
        if (null == view) {
            EDULogBig.i(TAG, "WebView has not initialized.");
            return;
        }
        setupH5Bridge(view);
    }


    /**
     * 功能:对手机的浏览器URL进行埋点
     *
     * @param view view
     * @param url  url
     */
    public static void loadUrl2(View view, String url) {
        String msg = "loadUrl2 :" + url;
        if (null == view) {
            EDULogBig.i(TAG, "WebView has not initialized.");
            return;
        }
        setupH5Bridge(view);
    }

    /**
     * 对手机的浏览器URL进行埋点
     *
     * @param view    view
     * @param url     url
     * @param postData postData
     */
    public static void postUrl2(View view, String url, byte[] postData) {
        if (null == view) {
            EDULogBig.i(TAG, "WebView has not initialized.");
            return;
        }
        setupH5Bridge(view);
    }

    /**
     * Checked only when attaching; switching tracking off later does not remove an interface
     * already added, though pages still see the new state through edu_enable_js_call_app.
     */
    private static void setupH5Bridge(View view) {
        boolean enable = enableH5Track();
        EDULogBig.d(TAG, "jsBridge埋点是否可用：" + enable);
        if (!enable) {
            EDULogBig.d(TAG, "stasCollect jsBridgeSwitch disable");
            return;
        }
        setupWebView(view);
    }

    private static void setupWebView(View view) {
        if (null != view) {
            // A new bridge object is created for each load call on the view.
            AppWebViewInterface appWebViewInterface = new AppWebViewInterface(EDULogStasDataCollector.getApplicationContext(), null, false,
                    view);
            addJavascriptInterface(view, appWebViewInterface, EDU_APP_H5_BRIDGE);
        }
    }

    /**
     * After this call handlers still pack logs but drop them at delivery, and enableH5Track turns
     * false, so new views get no bridge.
     */
    public void clearCallback() {
        mIEDULogDataCollectCallback = null;
    }

    /**
     * 功能:返回回调对象
     *
     * @return 回调对象
     */
    public IEDULogDataCollectCallback getCollectCallback() {
        return mIEDULogDataCollectCallback;
    }

    /**
     * 处理JS桥接事件
     *
     * @return 0 成功，1 数据格式错误，2 事件类型错误
     */
    public int jsBridgeEvent(String jsonString) {
        // Null input and unparsable JSON both give 1.
        if (null == jsonString) {
            return 1;
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonString);
        } catch (Exception e) {
            EDULogBig.printStackTrace(e);
            return 1;
        }
        // optString returns "" for a missing "type", which falls to the default and gives 2;
        // {"type":"click"} also gives 2.
        String event_type = jsonObject.optString("type");
        switch (event_type) {
            case "autoPageStart":
                processAutoPageStartEvent(jsonObject);
                break;
            case "autoPageEnd":
                processAutoPageEndEvent(jsonObject);
                break;
            case "pageStart":
                processPageStartEvent(jsonObject);
                break;
            case "pageEnd":
                processPageEndEvent(jsonObject);
                break;
            case "track":
                processTrackEvent(jsonObject);
                break;
            default:
                return 2;
        }
        // 0 means the event was queued; packing and delivery happen later on other threads, and
        // their failures are not reported back.
        return 0;
    }

    /**
     * 功能:注册数据采集回调接口
     *
     * @param collectCallback 回调接口
     */
    public void registeCollectionCallback(IEDULogDataCollectCallback collectCallback) {
        EDULogBig.d(TAG, "registDataCallback");
        // A null callback is ignored rather than clearing the current one; clearCallback is the
        // way to remove it.
        if (null == collectCallback) {
            EDULogBig.d(TAG, "IEDULogDataCollectCallback can not null");
            return;
        }
        mIEDULogDataCollectCallback = collectCallback;
    }

    /**
     * 设置插件是否已启动
     *
     * @param flag flag
     */
    public void setStart(boolean flag) {
        EDULogBig.d(TAG, "setStart:" + flag);
        mIsStart = flag;
    }

    /**
     * Looks up the view id registered by the matching autoPageStart through the same "viewPath"
     * and reports it as ACTIVITY_EXIT.
     */
    private void processAutoPageEndEvent(final JSONObject data) {
        EDULogThreadManager.getInstance().getCusThreadRun("EDULOGSTAS", () -> {
            String path = data.optString("viewPath");
            String viewId = EDULogViewIdHelper.getInstance().getViewIdByPath(path);
            JSONObject content = mLogContentPackHelper.packJsViewAutoExit(path, viewId, data);
            ThreadPoolManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // The callback is read at delivery time on the main thread, so a callback
                    // cleared after packing drops the log, and null packed content is dropped too.
                    IEDULogDataCollectCallback callback = getCollectCallback();
                    if (content != null && callback != null) {
                        callback.onLogCallback(EDULogStasLogEnum.ACTIVITY_EXIT.logTypeForStore, content);
                    }
                }
            });
        });
    }

    /**
     * Registers the path with putView to get the view id that the later end event looks up by the
     * same path, and reports ACTIVITY_ENTER.
     */
    private void processAutoPageStartEvent(final JSONObject data) {
        EDULogThreadManager.getInstance().getCusThreadRun("EDULOGSTAS", () -> {
            String path = data.optString("viewPath");
            String viewId = EDULogViewIdHelper.getInstance().putView(path);
            JSONObject content = mLogContentPackHelper.packJsViewAutoEnter(path,
                    viewId, data);
            ThreadPoolManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    IEDULogDataCollectCallback callback = getCollectCallback();
                    if (content != null && callback != null) {
                        callback.onLogCallback(EDULogStasLogEnum.ACTIVITY_ENTER.logTypeForStore, content);
                    }
                }
            });
        });
    }

    /**
     * Manual counterpart of autoPageEnd: same lookup by "viewPath", but packed as a manual exit
     * and sent as VIEW_EXIT.
     */
    private void processPageEndEvent(final JSONObject data) {
        EDULogThreadManager.getInstance().getCusThreadRun("EDULOGSTAS", () -> {
            String path = data.optString("viewPath");
            String viewId = EDULogViewIdHelper.getInstance().getViewIdByPath(path);
            JSONObject content = mLogContentPackHelper.packJsViewManualExit(path, viewId,
                    data);
            ThreadPoolManager.getInstance().runOnMainThread(new Runnable() {

                @Override
                public void run() {
                    IEDULogDataCollectCallback callback = getCollectCallback();
                    if (content != null && callback != null) {
                        callback.onLogCallback(EDULogStasLogEnum.VIEW_EXIT.logTypeForStore, content);
                    }

                }
            });
        });
    }

    /**
     * Manual counterpart of autoPageStart: packed as a manual enter and sent as VIEW_ENTER.
     */
    private void processPageStartEvent(final JSONObject data) {
        EDULogThreadManager.getInstance().getCusThreadRun("EDULOGSTAS", () -> {
            String path = data.optString("viewPath");
            String viewId = EDULogViewIdHelper.getInstance().putView(path);
            JSONObject content = mLogContentPackHelper.packJsViewManualEnter(path,
                    viewId, data);
            ThreadPoolManager.getInstance().runOnMainThread(new Runnable() {

                @Override
                public void run() {
                    IEDULogDataCollectCallback callback = getCollectCallback();
                    if (content != null && callback != null) {
                        callback.onLogCallback(EDULogStasLogEnum.VIEW_ENTER.logTypeForStore, content);
                    }

                }
            });
        });
    }

    /**
     * Custom events use no view path; the whole JSON goes to packJsCustomLog and is reported as
     * CUSTOM.
     */
    private void processTrackEvent(final JSONObject data) {
        EDULogThreadManager.getInstance().getCusThreadRun("EDULOGSTAS", () -> {
            JSONObject content = mLogContentPackHelper.packJsCustomLog(data);
            ThreadPoolManager.getInstance().runOnMainThread(new Runnable() {

                @Override
                public void run() {
                    IEDULogDataCollectCallback callback = getCollectCallback();
                    if (content != null && callback != null) {
                        callback.onLogCallback(EDULogStasLogEnum.CUSTOM.logTypeForStore, content);
                    }

                }
            });
        });
    }
}
