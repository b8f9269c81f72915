/*
 * Exposes native Android features to the page loaded in a WebViewEx as methods its JavaScript can
 * call, and answers the page by loading "javascript:" URLs into the same WebViewEx. Bridge methods
 * are invoked off the UI thread, so most of them post their work to mHandler, which runs on the
 * main looper. Some of that work becomes messages that mHandler handles itself (title, toolbar,
 * back navigation); other work is forwarded as messages to the app-wide handler from AppCore.
 * Share results reach the page through mCallBacks, which pairs a shared URL with the JavaScript
 * function to call once. The two area-picker entry points share lastShowTime so that repeated
 * opens within one second are ignored.
 */
package com.iflytek.elpmobile.framework.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;
import com.iflytek.aixue.log.LogWriter;
import com.iflytek.app.zxcorelib.network.AuthTokenManager;
import com.iflytek.app.zxcorelib.network.Callbacks;
import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.app.zxcorelib.plugactivator.ProductTag;
import com.iflytek.app.zxcorelib.plugactivator.modle.PlayVideoParamInfo;
import com.iflytek.app.zxuilib.util.StatusBarUtils;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.framework.bridge.aop.AOPIntercept;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.entities.user.VirtualTagInfo;
import com.iflytek.elpmobile.framework.ui.routestudy.AdjustLearnPlanNetHelper;
import com.iflytek.elpmobile.framework.ui.usersetting.model.SchoolInfo;
import com.iflytek.elpmobile.framework.ui.usersetting.view.SelectAreaDialog;
import com.iflytek.elpmobile.framework.ui.usersetting.view.area.AreaInfo;
import com.iflytek.elpmobile.framework.ui.usersetting.view.school.UpdateSchoolNetHelper;
import com.iflytek.elpmobile.framework.ui.widget.CallPhoneDialog;
import com.iflytek.elpmobile.ailearning.ui.setting.view.ContainerWebDetailActivity;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.framework.utils.BitmapUtils2;
import com.iflytek.elpmobile.framework.utils.StorageUtils;
import com.iflytek.elpmobile.framework.utils.share.ShareChoiceDialog;
import com.iflytek.elpmobile.framework.utils.share.ShareChoiceListener;
import com.iflytek.elpmobile.framework.utils.share.ShareParams;
import com.iflytek.elpmobile.framework.utils.share.UmengShareHelpler;
import com.tencent.smtt.sdk.ValueCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the Context used for dialogs and activity launches; several paths cast it to Activity, so
 * those paths need an Activity context or the cast fails.
 */
@AOPIntercept
public class AppInterface extends BaseInterface {

    /**
     * Name under which the bridge is registered on the page; it is stored and returned as is.
     */
    private String mJSInterfaceName;

    private final Context mContext;

    private final WebViewEx mWebView;

    /**
     * Message codes read only by mHandler's handleMessage, and kept apart from the codes sent to
     * the AppCore handler.
     */
    private final int SET_TITLE = 1001;

    private final int SET_TOOLBARVISIBITY = 1002;

    /**
     * js后退功能
     */
    private final int MSG_GO_BACK = 1003;

    /**
     * Bound to the main looper in the constructor, so every Runnable posted or Message sent here
     * runs on the UI thread.
     */
    protected Handler mHandler;

    /**
     * Receives title and toolbar changes; while it is null, SET_TITLE and SET_TOOLBARVISIBITY
     * messages are dropped.
     */
    private WebViewEx.NativeViewListener mNativeViewListener;

    /**
     * Pending share callbacks: the key is the shared URL and the value is a JavaScript function
     * name. An entry is removed once that share succeeds or is cancelled.
     */
    private final Map<String, String> mCallBacks;

    /**
     * Time in milliseconds of the last area dialog opened by selectPCS or selectArea; the initial
     * 0 lets the first call through.
     */
    private long lastShowTime = 0L;
    /**
     * Handed to the choice dialog that share shows when no platform is given.
     */
    private ShareChoiceListener mChoiceListener;

    public AppInterface(Context context, WebViewEx webViewEx) {
        // Uses Looper.getMainLooper() rather than the current looper, so the constructor may run
        // on any thread and handling still happens on the UI thread.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case SET_TITLE:
                        if (mNativeViewListener != null) {
                            Bundle data = msg.getData();
                            String title = data.getString("title");
                            mNativeViewListener.setSelfTitle(title);
                        }
                        break;
                    case SET_TOOLBARVISIBITY:
                        if (mNativeViewListener != null) {
                            Bundle data = msg.getData();
                            int status = data.getInt("status");
                            mNativeViewListener.setSelfToolbarVisibility(status);
                        }
                        break;
                    // Back navigation is resolved here on the UI thread because onBackPressed
                    // touches both the WebView and the Activity.
                    case MSG_GO_BACK:
                        onBackPressed();
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
        mCallBacks = new HashMap<>();
        mContext = context;
        mWebView = webViewEx;
    }

    @Override
    public String getJSInterfaceName() {
        return mJSInterfaceName;
    }

    @Override
    public void setJSInterfaceName(String JSInterfaceName) {
        mJSInterfaceName = JSInterfaceName;
    }

    @Override
    public String getUrl() {
        return mWebView.getUrl();
    }

    @JavascriptInterface
    public void startActivity(String className) {
        Class<?> classObj = null;
        try {
            classObj = Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return;
        }
        Intent intent = new Intent(mContext, classObj);
        mContext.startActivity(intent);
    }

    @JavascriptInterface
    public void share(String springField, String headName, String shareContent, String url, String imgUrl, String callBackName) {

        // Without a handler the share runs on the calling thread; otherwise it is moved to the UI
        // thread, where the dialogs are shown.
        if (mHandler == null) {
            handleShare(springField, headName, shareContent, url, imgUrl, callBackName);
            return;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                handleShare(springField, headName, shareContent, url, imgUrl, callBackName);
            }
        });
    }

    /**
     * Builds ShareParams from the title, description and URL, attaches an image if one qualifies,
     * and reports the outcome through shareResultListener.
     */
    private void handleShare(String springField, String headName, String shareContent, String url, String imgUrl, String callBackName) {
        // A callback is registered only for a URL that has none yet, so a second share of the same
        // URL keeps the first function name until that earlier share finishes.
        if (!TextUtils.isEmpty(callBackName) && !mCallBacks.containsKey(url)) {
            mCallBacks.put(url, callBackName);
        }

        // Stops before building the share if the Context is no longer a live activity; a callback
        // registered just above stays in the map.
        if (!ActivityUtils.isActivityAlive(mContext)) {
            return;
        }

        ShareParams shareModel = new ShareParams(mContext);
        shareModel.setDescription(shareContent);
        shareModel.setTitle(headName);
        shareModel.setUrl(url);

        // The image source is picked in order: a network URL is passed as a path, a base64 data
        // URI is decoded to a Bitmap, and a local path is used only if it lies inside the image
        // save directory. Anything else is shared without an image.
        if (!TextUtils.isEmpty(imgUrl)) {
            if (URLUtil.isNetworkUrl(imgUrl)) {
                shareModel.setImagePath(imgUrl);
            } else {
                if (BitmapUtils2.isBase64ImageUri(imgUrl)) {
                    Bitmap bitmap = BitmapUtils2.decodeDataUri(imgUrl);
                    shareModel.setImageBitmap(bitmap);
                } else if (AppCommonInterface.isInsideDir(StorageUtils.getImageSaveDir(), imgUrl)) {
                    File file = new File(imgUrl);
                    shareModel.setImageFile(file);
                }
            }
        }

        UmengShareHelpler.ShareResultListener shareResultListener = new UmengShareHelpler.ShareResultListener() {
            // Calls the registered function with true or false, then removes the entry so the page
            // hears only once. For example, url "u" mapped to "onShared" loads
            // "javascript:onShared(true)" on success.
            private void callbackToJS(boolean isSuccess) {
                if (mCallBacks.containsKey(url)) {
                    String callBackFunction = mCallBacks.get(url);
                    mWebView.loadUrl(String.format("javascript:%s(%s)", callBackFunction, isSuccess));
                    mCallBacks.remove(url);
                }
            }

            @Override
            public void cancel(String platform, UmengShareHelpler.ShareType shareType) {
                callbackToJS(false);
            }

            @Override
            public void success(String platform, UmengShareHelpler.ShareType shareType) {
                callbackToJS(true);
            }
        };

        // An empty platform lets the user pick one in ShareChoiceDialog. Otherwise springField
        // must equal a ShareType constant name, since valueOf throws IllegalArgumentException for
        // any other string.
        if (TextUtils.isEmpty(springField)) {
            ShareChoiceDialog dialog = new ShareChoiceDialog((Activity) mContext);
            dialog.setShareParams(shareModel);
            dialog.setShareCallback(shareResultListener);
            dialog.setChoiceListener(mChoiceListener);
            dialog.show();
            return;
        }

        UmengShareHelpler.ShareType shareType = UmengShareHelpler.ShareType.valueOf(springField);

        UmengShareHelpler.getInstance().shareWithPermission((Activity) mContext, shareType, shareResultListener, shareModel);
    }

    /**
     * 调用拨打电话的窗口
     */
    @JavascriptInterface
    public void callHotline(String phone) {
        // Shows a dialog for the given number; it is not posted to mHandler, so it runs on the
        // calling thread.
        CallPhoneDialog callPhoneDialog = new CallPhoneDialog(mContext, phone);
        callPhoneDialog.show();
    }

    @JavascriptInterface
    public void updateToken() {
        updateToken(true);
    }

    @JavascriptInterface
    public void updateTokenWithCallback(final String fun) {
        // Refreshes the token asynchronously and calls the page function fun with the token on
        // success, or with an empty string on failure. For example, fun "f" and token "abc" give
        // "javascript:f('abc')".
        AuthTokenManager.getInstance().requestTokenAccess(new Callbacks.TokenAccessCallback() {
            @Override
            public void onTokenAccess(final boolean b, final String s) {
                if (null != mWebView) {
                    // The load is posted to the WebView so it happens on the UI thread, whatever
                    // thread the token callback uses.
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.loadUrl(String.format("javascript:%s('%s')", fun, b ? s : ""));
                        }
                    });
                }
            }
        });
    }

    @JavascriptInterface
    public void updateZXToken() {
        updateToken(false);
    }

    /**
     * updateToken and updateZXToken both refresh the same token; the flag only decides which token
     * is sent back. True sends the freshly returned token and false sends the stored ZX token from
     * UserManager. The page's onTokenAccess gets the success flag and that token, e.g.
     * "javascript:onTokenAccess(true,'abc')".
     */
    private void updateToken(final boolean isAiLearning) {
        AuthTokenManager.getInstance().requestTokenAccess(new Callbacks.TokenAccessCallback() {
            @Override
            public void onTokenAccess(final boolean b, final String s) {
                if (null != mWebView) {
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.loadUrl(String.format("javascript:onTokenAccess(%s,'%s')", b,
                                    isAiLearning ? s : UserManager.getInstance().getZXToken()));
                        }
                    });
                }
            }
        });
    }

    public void setNativeViewListener(WebViewEx.NativeViewListener listener) {
        mNativeViewListener = listener;
    }

    public WebViewEx.NativeViewListener getNativeViewListener() {
        return mNativeViewListener;
    }

    @JavascriptInterface
    public void setTitle(final String title) {

        // Posts a Runnable that then sends SET_TITLE, so the title is applied on a later pass of
        // the main loop, after work already queued.
        if (mHandler == null) {
            return;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {

                Message msg = Message.obtain();
                Bundle data = new Bundle();
                data.putString("title", title);
                msg.setData(data);
                msg.what = SET_TITLE;
                mHandler.sendMessage(msg);
            }
        });

    }

    @JavascriptInterface
    public void openInnerBrowser(final String url, final String title) {

        if (mHandler == null) {
            return;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ContainerWebDetailActivity.launch(mContext, url, title, true);
            }
        });
    }

    /**
     * Sends SET_TOOLBARVISIBITY directly without the extra post; handleMessage passes the int
     * status unchanged to the listener.
     */
    @JavascriptInterface
    public void setToolbarVisibility(int visibity) {

        if (mHandler == null) {
            return;
        }
        Message msg = Message.obtain();
        Bundle data = new Bundle();
        data.putInt("status", visibity);
        msg.setData(data);
        msg.what = SET_TOOLBARVISIBITY;
        mHandler.sendMessage(msg);
    }

    @JavascriptInterface
    public void setGoBackType(int type, String callBackName) {
        if (mWebView != null) {
            mWebView.setGoBackType(type, callBackName);
        }
    }

    @JavascriptInterface
    public void setStatusBarBackground(final String color) {

        // Color.parseColor throws on strings it cannot parse, such as an empty one. The exception
        // is swallowed and the status bar stays as it was. Only an Activity context is recoloured.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mContext instanceof Activity) {
                        StatusBarUtils.setColor((Activity) mContext, Color.parseColor(color), 0);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    @JavascriptInterface
    public void showToast(final String text) {

        if (mHandler == null) {
            return;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(mContext, text, Toast.LENGTH_SHORT);
            }
        });
    }

    @JavascriptInterface
    public void startQA(final String jsonStr) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(jsonStr);
                    json.put("module", "qa_daily");
                    PlugManager.getInstance().dispatchByTagSimple(mContext, ProductTag.APP.getValue(), json.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void productEntry(final String productParams) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(productParams);
                    if (json.has("productTag")) {
                        String productTag = json.optString("productTag");
                        String prdParms = json.optString("productParams");
                        if (!TextUtils.isEmpty(productTag)) {
                            PlugManager.getInstance().dispatchByTagSimple(mContext, productTag, prdParms);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void refreshUserInfo(String gradeId, String gradeName, String provinceId, String cityId, String schoolId, String schoolName) {
        VirtualTagInfo tagInfo = UserManager.getInstance().getTagInfo();
        if (null != tagInfo && !TextUtils.isEmpty(gradeId) && !TextUtils.isEmpty(gradeName)) {
            tagInfo.setGradeCode(gradeId);
            tagInfo.setGradeName(gradeName);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                msg.what = 10020;
                AppCore.getInstance().getMessageHandler().sendMessage(msg);
            }
        });
    }

    @JavascriptInterface
    public void showJsLogInfo(String sf, String type, String errorText) {
    }


    @JavascriptInterface
    public void h5LogInfo(final String extras) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    LogWriter.H5(extras);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void h5Error(final String e, final String extras) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    LogWriter.h5Error(e,extras);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void playVideo(final String uri) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (URLUtil.isNetworkUrl(uri)) {
                        PlayVideoParamInfo info = new PlayVideoParamInfo();
                        info.setModule("ax_play_video");
                        info.setVideoName("");
                        info.setVideoUrl(uri);
                        PlugManager.getInstance().dispatchByTagSimple(mContext, ProductTag.KDKT.getValue(), GsonUtils.toJson(info));
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    @JavascriptInterface
    public void callBasicVideoPlayer(final String jsonStr) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(jsonStr);
                    String uri = json.optString("src");
                    if (URLUtil.isNetworkUrl(uri)) {
                        PlayVideoParamInfo info = new PlayVideoParamInfo();
                        info.setModule("ax_play_video");
                        info.setVideoName(json.optString("videoName"));
                        info.setVideoUrl(uri);

                        PlugManager.getInstance().dispatchByTagSimple(mContext, ProductTag.KDKT.getValue(), GsonUtils.toJson(info));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void showToast(final String msg, final int duration) {

        if (mHandler == null) {
            return;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(mContext, msg, duration);
            }
        });
    }

    @JavascriptInterface
    public String getPackageName() {
        return AppInfo.APP_PACKAGE_NAME;
    }

    @JavascriptInterface
    public String getAppVersion() {
        // Returns the version code as a string, e.g. 42 becomes "42".
        return AppInfo.APP_VERSION_CODE + "";
    }

    @JavascriptInterface
    public String getChannelNo() {
        return AppInfo.CHANNEL_NO;
    }

    @JavascriptInterface
    public String getAppInfo() {
        JsAppInfo appInfo = new JsAppInfo();
        appInfo.setBrowserVersion("Android_" + AppInfo.APP_VERSION_NAME);
        appInfo.setChannel(AppInfo.CHANNEL_NO);
        appInfo.setAppName(AppInfo.APP_PACKAGE_NAME);
        return new Gson().toJson(appInfo);
    }


    @JavascriptInterface
    public String getToken() {
        return UserManager.getInstance().getToken();
    }

    @JavascriptInterface
    public String getUserId() {
        return UserManager.getInstance().isParent() ? UserManager.getInstance().getParentInfo().getId()
                : UserManager.getInstance().getStudentInfo().getId();
    }

    @JavascriptInterface
    public void showHomeTab(String jsonParams) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(jsonParams);
                    int msgWhat = json.optInt("msgWhat");
                    Message msg = Message.obtain();
                    msg.what = msgWhat;
                    msg.obj = jsonParams;
                    AppCore.getInstance().getMessageHandler().sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Should be set before share is called with an empty platform, because the dialog reads the
     * field at that moment.
     */
    public void setChoiceListener(ShareChoiceListener listener) {
        mChoiceListener = listener;
    }

    @JavascriptInterface
    public void openBrowser(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        mContext.startActivity(intent);
    }

    @JavascriptInterface
    public void checkAiLearningVip(String typeStrings) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject object = new JSONObject(typeStrings);
                    JSONArray jsonArray = object.optJSONArray("vipTypeStrings");
                    String vipTypeString[] = null;
                    if (jsonArray != null) {
                        vipTypeString = new String[jsonArray.length()];
                        for (int i = 0; i < jsonArray.length(); i++) {
                            vipTypeString[i] = jsonArray.get(i).toString();
                        }
                    }
                    if (null != mWebView) {
                        mWebView.post(new Runnable() {
                            @Override
                            public void run() {
                                mWebView.loadUrl(String.format("javascript:aiVipCheckCallback('%s')", "0"));
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void adjustRouteLearnPlan(String adjustParam) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (null == adjustParam) {
                        return;
                    }
                    JSONObject json = new JSONObject(adjustParam);
                    AdjustLearnPlanNetHelper helper = new AdjustLearnPlanNetHelper();
                    helper.fetchAdjustPlan(mContext, json.optString("gradeCode"),
                            json.optString("adjustProgressUrl"));
                } catch (Exception e) {
                    try {
                        LogWriter.H5(adjustParam);
                    } catch (Exception e1) {
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public void selfLearningEntryRoom(final String params) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    try {
                        JSONObject json = new JSONObject();
                        json.put("module", "kdkt_self_learning_entry_room");
                        json.put("params", params);
                        PlugManager.getInstance().dispatchByTagSimple(mContext, ProductTag.KDKT.getValue(), json.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void checkVip(String vipTypeString, final String sucCallback, String failCallback) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                String script = String.format("javascript:%s('%s','%s')", "JsZxbInterface.checkVipCallBack", vipTypeString, 0);
                mWebView.loadUrl(script);
            }
        });
    }

    @JavascriptInterface
    public void choseUserInfo() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mContext instanceof Activity) {
                        selectArea();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    @JavascriptInterface
    public void showAddressSelector(final String data) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mContext instanceof Activity) {
                        selectPCS(data);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Sends nothing when all three parts are null. Otherwise it builds a map with null for each
     * missing part and serializes it. It first asks the page whether
     * setAILearningFilterAddressInfo is undefined, and calls that function with the JSON only when
     * the evaluation does not return "true".
     */
    private void callbackAddressInfo(AreaInfo provinceInfo, AreaInfo cityInfo, SchoolInfo schoolInfo) {
        if (provinceInfo != null || cityInfo != null || schoolInfo != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("provinceId", provinceInfo != null ? provinceInfo.areaId : null);
            params.put("provinceName", provinceInfo != null ? provinceInfo.areaName : null);
            params.put("cityCode", cityInfo != null ? cityInfo.areaId : null);
            params.put("cityName", cityInfo != null ? cityInfo.areaName : null);
            params.put("schoolId", schoolInfo != null ? schoolInfo.getSchoolId() : null);
            params.put("schoolName", schoolInfo != null ? schoolInfo.getSchoolName() : null);
            final String json = GsonUtils.toJson(params);
            if (mWebView != null) {
                mWebView.evaluateJavascript("javascript:window.setAILearningFilterAddressInfo===undefined", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        if (!TextUtils.equals(s, "true")) {
                            mWebView.loadUrl(String.format("javascript:setAILearningFilterAddressInfo(%s)", json));
                        }
                    }
                });

            }
        }
    }

    private void selectPCS(String jsonStr) {
        // Ignores a call within 1000 ms of the previous open by either selectPCS or selectArea; an
        // open at 5000 ms blocks both until 6000 ms.
        if (System.currentTimeMillis() - lastShowTime < 1000) {
            return;
        }
        lastShowTime = System.currentTimeMillis();
        SelectAreaDialog selectAreaDialog = new SelectAreaDialog(mContext);
        selectAreaDialog.setAreaSelectedListener((provinceInfo, cityInfo, schoolInfo) ->
                callbackAddressInfo(provinceInfo, cityInfo, schoolInfo));
        // The initial selection comes from the stored tag info, or is all nulls when there is
        // none.
        VirtualTagInfo virtualTagInfo = UserManager.getInstance().getTagInfo();
        String provinceId = virtualTagInfo != null ? virtualTagInfo.getProvinceId() : null;
        String cityId = virtualTagInfo != null ? virtualTagInfo.getCityId() : null;
        String schoolId = virtualTagInfo != null ? virtualTagInfo.getSchoolId() : null;

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // The page's ids replace the stored ones only when all three are non-empty, so a
            // partial set is ignored; invalid JSON also keeps the stored ids.
            if (!TextUtils.isEmpty(jsonObject.optString("provinceId")) && !TextUtils.isEmpty(jsonObject.optString("cityId"))
                    && !TextUtils.isEmpty(jsonObject.optString("schoolId"))) {
                provinceId = jsonObject.optString("provinceId");
                cityId = jsonObject.optString("cityId");
                schoolId = jsonObject.optString("schoolId");
            }
        } catch (Exception e) {
        }
        selectAreaDialog.showAreas(provinceId, cityId, schoolId);
    }

    /**
     * Uses the same throttling and initial selection as selectPCS, but a non-empty choice is
     * submitted through submitUserInfo instead of being returned to the page.
     */
    private void selectArea() {
        if (System.currentTimeMillis() - lastShowTime < 1000) {
            return;
        }
        lastShowTime = System.currentTimeMillis();
        SelectAreaDialog selectAreaDialog = new SelectAreaDialog(mContext);
        selectAreaDialog.setAreaSelectedListener((provinceInfo, cityInfo, schoolInfo) -> {
            if (provinceInfo != null || cityInfo != null || schoolInfo != null) {
                submitUserInfo(provinceInfo, cityInfo, schoolInfo);
            }
        });
        VirtualTagInfo virtualTagInfo = UserManager.getInstance().getTagInfo();
        String provinceId = virtualTagInfo != null ? virtualTagInfo.getProvinceId() : null;
        String cityId = virtualTagInfo != null ? virtualTagInfo.getCityId() : null;
        String schoolId = virtualTagInfo != null ? virtualTagInfo.getSchoolId() : null;
        selectAreaDialog.showAreas(provinceId, cityId, schoolId);
    }


    @JavascriptInterface
    public void close() {
        // Finishes the Context on the UI thread; it must be an Activity or the cast fails.
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ((Activity) mContext).finish();
                }
            });
        }
    }

    @JavascriptInterface
    public void goBack() {
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Message message = Message.obtain();
                    message.what = MSG_GO_BACK;
                    mHandler.sendMessage(message);
                }
            });
        }
    }

    /**
     * For WEBVIEW, steps back in page history when there is history; for JS, calls the registered
     * callback with no arguments. In the remaining cases, or when those steps cannot run, the
     * Activity's own back handling runs. Each handled case returns, so only one action happens.
     */
    private void onBackPressed() {
        BackType backType = mWebView.getBackType();
        switch (backType) {
            case WEBVIEW:
                if (mWebView == null || !mWebView.canGoBack()) {
                    break;
                }
                mWebView.goBack();
                return;
            case JS:
                String callBackName = backType.getCallBackName();
                if (mWebView == null || TextUtils.isEmpty(callBackName)) {
                    break;
                }
                mWebView.loadUrl(String.format("javascript:%s()", callBackName));
                return;
            default:
                break;
        }
        ((Activity) mContext).onBackPressed();
    }

    private void submitUserInfo(AreaInfo provinceInfo, AreaInfo cityInfo, SchoolInfo schoolInfo) {
        // Passes null as the first argument and gets results through a listener. Both callbacks do
        // nothing once the Activity is finishing. On failure the message is shown for 2000; on
        // success message 10020 is sent to the AppCore handler.
        UpdateSchoolNetHelper helper = new UpdateSchoolNetHelper();
        helper.updateUserInfo(null, provinceInfo, cityInfo, schoolInfo, new UpdateSchoolNetHelper.OnUpdateUserInfoListener() {
            @Override
            public void onUpdateUserInfoFail(String msg) {
                if (mContext != null && !((Activity) mContext).isFinishing()) {
                    ToastUtils.show(mContext, msg, 2000);
                }
            }

            @Override
            public void onUpdateUserInfoSuccess() {
                if (mContext != null && !((Activity) mContext).isFinishing()) {
                    Message msg = Message.obtain();
                    msg.what = 10020;
                    AppCore.getInstance().getMessageHandler().sendMessage(msg);
                }
            }
        });
    }

    @JavascriptInterface
    public void changeRouteStudyGrade(String gradeJson) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(gradeJson);
                    if (!TextUtils.isEmpty(json.optString("gradeCode"))) {
                        Message msg = Message.obtain();
                        msg.what = 10028;
                        msg.obj = json.optString("gradeCode");
                        AppCore.getInstance().getMessageHandler().sendMessage(msg);
                    }

                } catch (Exception e) {
                }
            }
        });
    }

    @JavascriptInterface
    public void refreshUserInfoNew(String jsonStr) {
        final JSONObject json;
        try {
            json = new JSONObject(jsonStr);
        } catch (Exception e) {
            return;
        }
        try {
            VirtualTagInfo tagInfo = UserManager.getInstance().getTagInfo();
            if (null != tagInfo) {
                if (!TextUtils.isEmpty(json.optString("provinceId")) && !TextUtils.isEmpty(json.optString("provinceName"))) {
                    tagInfo.setProvinceId(json.optString("provinceId"));
                    tagInfo.setProvinceName(json.optString("provinceName"));
                    tagInfo.setCityName(null);
                    tagInfo.setCityId(null);
                    tagInfo.setDistrictId(null);
                    tagInfo.setDistrictName(null);
                    tagInfo.setSchoolId("-1");
                    tagInfo.setSchoolName("\u5176\u4ed6");
                }
                if (!TextUtils.isEmpty(json.optString("cityId")) && !TextUtils.isEmpty(json.optString("cityName"))) {
                    tagInfo.setCityId(json.optString("cityId"));
                    tagInfo.setCityName(json.optString("cityName"));
                }
                if (!TextUtils.isEmpty(json.optString("schoolId")) && !TextUtils.isEmpty(json.optString("schoolName"))) {
                    tagInfo.setSchoolId(json.optString("schoolId"));
                    tagInfo.setSchoolName(json.optString("schoolName"));
                }
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Message msg = Message.obtain();
                    msg.what = 10020;
                    AppCore.getInstance().getMessageHandler().sendMessage(msg);
                }
            });
        } catch (Exception e) {
        }
    }

    @JavascriptInterface
    public void sendMessageToApp(final String jsonStr) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (null == jsonStr) {
                        return;
                    }
                    JSONObject json = new JSONObject(jsonStr);
                    int msgWhat = json.optInt("msgWhat");
                    if (msgWhat <= 0) {
                        return;
                    }
                    String params = json.optString("params");
                    Message message = Message.obtain();
                    message.what = msgWhat;
                    message.obj = params;
                    AppCore.getInstance().getMessageHandler().sendMessage(message);
                } catch (Exception e) {
                    try {
                        LogWriter.H5(jsonStr);
                    } catch (Exception e1) {
                    }
                }
            }
        });
    }
}
