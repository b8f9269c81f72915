/*
 * Exposes native app features to page script in a WebView: each @JavascriptInterface method takes
 * plain strings or JSON text, and most post their work to mHandler so dialogs, launches and
 * dispatches run on the main thread. Many calls end in either a Message to the AppCore message
 * handler or a JSON payload handed to PlugManager under a product tag. Results return to the page
 * through javascript: URLs or evaluateJavascript on mWebView, which destroy() tears down and
 * nulls, so asynchronous callbacks check it first. Share callbacks are kept per target URL in
 * mCallBacks, and both area pickers share one lastShowTime debounce.
 */
package com.iflytek.elpmobile.framework.bridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebView;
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
import com.iflytek.app.zxuilib.utils.StatusBarUtils;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.ui.routestudy.AdjustLearnPlanNetHelper;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.entities.user.VirtualTagInfo;
import com.iflytek.elpmobile.framework.ui.usersetting.model.SchoolInfo;
import com.iflytek.elpmobile.framework.ui.usersetting.view.SelectAreaDialog;
import com.iflytek.elpmobile.framework.ui.usersetting.view.area.AreaInfo;
import com.iflytek.elpmobile.framework.ui.usersetting.view.school.UpdateSchoolNetHelper;
import com.iflytek.elpmobile.framework.ui.widget.CallPhoneDialog;
import com.iflytek.elpmobile.ailearning.ui.setting.view.ContainerWebDetailActivity;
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

import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolAppInterface extends BaseInterface {

    /**
     * Returns the name last given to setJSInterfaceName; it is null until that is called.
     */
    @Override
    public String getJSInterfaceName() {
        return mJSInterfaceName;
    }

    @Override
    public String getUrl() {
        return mWebView.getUrl();
    }

    @Override
    public void setJSInterfaceName(String name) {
        this.mJSInterfaceName = name;
    }

    /**
     * Message codes for mHandler: setTitle and setToolbarVisibility send SET_TITLE and
     * SET_TOOLBARVISIBITY with their value in the message Bundle, and MSG_GO_BACK is the code
     * handleMessage turns into a back press.
     */
    private final int SET_TITLE = 1001;
    private final int SET_TOOLBARVISIBITY = 1002;
    private final int MSG_GO_BACK = 1003;

    private final Context mContext;
    private WebView mWebView;
    private String mJSInterfaceName;
    /**
     * Bound to the main looper, so posted runnables and sent messages run on the UI thread even
     * though JavaScript bridge calls arrive on a WebView background thread.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            // MSG_GO_BACK triggers the host Activity's back handling before the default processing
            // runs.
            if (msg.what == MSG_GO_BACK) {
                onBackPressed();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * close, goBack and the share and address flows cast the context to Activity, so those bridge
     * calls expect an Activity here; the WebView is held until destroy().
     */
    public ProtocolAppInterface(Context context, WebView webView) {
        mContext = context;
        mWebView = webView;
    }

    @JavascriptInterface
    public void setStatusBarBackground(final String bglColor) {
        // Colour parsing and the status-bar update run on the main thread; Color.parseColor
        // accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws on anything else, which the
        // catch swallows and leaves the bar unchanged. Non-Activity contexts are ignored.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    if (mContext instanceof Activity) {
                        StatusBarUtils.setStatusBarColor((Activity) mContext, Color.parseColor(bglColor), 0);
                    }
                } catch (Exception e) {
                    // ignored
                }
            }
        });
    }

    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    public String getChannelNo() {
        return AppInfo.CHANNEL_NO;
    }

    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    public String getAppVersion() {
        // Returns the numeric version code as text, e.g. code 120 becomes "120".
        return AppInfo.APP_VERSION_CODE + "";
    }

    @JavascriptInterface
    public String getPackageName() {
        return AppInfo.APP_PACKAGE_NAME;
    }

    @JavascriptInterface
    public String getAppInfo() {
        // Builds the app description as JSON: the browser version is "Android_" plus the version
        // name, the channel is the channel number, and the app name carries the package name.
        JsAppInfo appInfo = new JsAppInfo();
        appInfo.setBrowserVersion("Android_" + AppInfo.APP_VERSION_NAME);
        appInfo.setChannel(AppInfo.CHANNEL_NO);
        appInfo.setAppName(AppInfo.APP_PACKAGE_NAME);
        Gson gson = new Gson();
        String app_info = gson.toJson(appInfo);
        return app_info;
    }

    @JavascriptInterface
    public void h5LogInfo(String log) {
        // Writing to the H5 log is moved to the main thread, and any failure while logging is only
        // printed.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    LogWriter.H5(log);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void showJsLogInfo(String key, String data, String label) {
    }

    @JavascriptInterface
    public void h5Error(final String log, final String errorType) {
        // Forwards the message and its type to LogWriter.h5Error on the main thread, in the same
        // way as h5LogInfo.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    LogWriter.h5Error(log, errorType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public String getToken() {
        return UserManager.getInstance().getToken();
    }

    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    public void setTitle(final String title) {
        if (mHandler != null) {
            // Hops to the main thread first and then sends a SET_TITLE message carrying the title
            // under the "title" Bundle key, so the title is handled one queue turn after the post.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Message message = Message.obtain();
                    Bundle bundle = new Bundle();
                    bundle.putString("title", title);
                    message.setData(bundle);
                    message.what = SET_TITLE;
                    mHandler.sendMessage(message);
                }
            });
        }
    }

    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    public void setToolbarVisibility(int status) {

        // Unlike setTitle, this sends SET_TOOLBARVISIBITY straight from the calling thread, which
        // Handler.sendMessage permits; the integer travels under the "status" key.
        if (mHandler != null) {
            Message message = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putInt("status", status);
            message.setData(bundle);
            message.what = SET_TOOLBARVISIBITY;
            mHandler.sendMessage(message);
        }
    }

    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    public void goBack() {
        if (mHandler != null) {
            // Posts and then sends MSG_GO_BACK, so the back press comes from handleMessage on the
            // main thread.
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

    @JavascriptInterface
    public void close() {
        if (mHandler != null) {
            // Finishes the host on the main thread; the cast requires mContext to be an Activity.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ((Activity) mContext).finish();
                }
            });
        }
    }

    @JavascriptInterface
    public void showToast(final String msg) {
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Uses the short duration; the two-argument overload lets the page pass its
                    // own length.
                    ToastUtils.show(mContext, msg, Toast.LENGTH_SHORT);
                }
            });
        }
    }

    /**
     * 显示Toast
     *
     * @param msg:    Toast文字
     * @param length: Toast显示时长
     */
    @JavascriptInterface
    public void showToast(final String msg, final int length) {
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show(mContext, msg, length);
                }
            });
        }
    }

    @JavascriptInterface
    public void startActivity(final String className) {
        // 反射当前类名
        Class<?> cls = null;
        try {
            // The page supplies a fully qualified class name; an unknown name is printed and
            // ignored. The activity starts at once on the calling thread, not through mHandler.
            cls = Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return;
        }

        Intent intent = new Intent(mContext, cls);
        mContext.startActivity(intent);
    }

    /**
     * 调用系统拨号
     *
     * @param phoneNumber: 电话号码
     */
    @JavascriptInterface
    public void callHotline(final String phoneNumber) {
        // Built and shown straight from the bridge call rather than posted through mHandler.
        CallPhoneDialog callPhoneDialog = new CallPhoneDialog(
                mContext, phoneNumber);
        callPhoneDialog.show();
    }

    @JavascriptInterface
    public String getUserId() {
        // Parents and students are stored as separate records, so the ID comes from whichever
        // profile matches the current role.
        if (UserManager.getInstance().isParent()) {
            return UserManager.getInstance().getParentInfo().getId();
        } else {
            return UserManager.getInstance().getStudentInfo().getId();
        }
    }

    @JavascriptInterface
    public void openBrowser(String url) {
        // ACTION_VIEW lets the system resolve which installed app opens the URI.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        mContext.startActivity(intent);
    }

    /**
     * 打开webActivity
     *
     * @param url：native显示的url
     * @param title：nativeActivity标题
     */
    @JavascriptInterface
    public void openInnerBrowser(final String url, final String title) {
        if (mHandler != null) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    // Opens the URL in the app's own container page with the given title, launched
                    // from the main thread.
                    ContainerWebDetailActivity.launch(mContext, url, title, true);
                }
            });
        }
    }

    @JavascriptInterface
    public void refreshUserInfo(String gradeCode, String gradeName, String extra, String extra2, String extra3,
                                String extra4) {
        // gradeCode and gradeName are applied only when both are non-empty and tag info exists;
        // message 10020 is still sent to the AppCore handler in every case, after the post reaches
        // the main thread.
        VirtualTagInfo info = UserManager.getInstance().getTagInfo();

        if (info != null && !TextUtils.isEmpty(gradeCode) && !TextUtils.isEmpty(gradeName)) {
            info.setGradeCode(gradeCode);
            info.setGradeName(gradeName);
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.what = 10020;
                AppCore.getInstance().getMessageHandler().sendMessage(message);
            }
        });
    }


    @JavascriptInterface
    public void refreshUserInfoNew(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // optString returns an empty string for missing keys, so each group of fields changes
            // only when both its id and its name are present.
            VirtualTagInfo info = UserManager.getInstance().getTagInfo();
            if (info != null) {
                // A new province invalidates the old location: city and district are cleared and
                // the school falls back to "-1" and "其他" before the city and school checks run. A
                // payload with province and city but no school therefore ends with the new city
                // and the placeholder school.
                if (!TextUtils.isEmpty(object.optString("provinceId")) &&
                        !TextUtils.isEmpty(object.optString("provinceName"))) {
                    info.setProvinceId(object.optString("provinceId"));
                    info.setProvinceName(object.optString("provinceName"));
                    info.setCityName(null);
                    info.setCityId(null);
                    info.setDistrictId(null);
                    info.setDistrictName(null);
                    info.setSchoolId("-1");
                    info.setSchoolName("其他");
                }
                if (!TextUtils.isEmpty(object.optString("cityId")) &&
                        !TextUtils.isEmpty(object.optString("cityName"))) {
                    info.setCityId(object.optString("cityId"));
                    info.setCityName(object.optString("cityName"));
                }
                if (!TextUtils.isEmpty(object.optString("schoolId")) &&
                        !TextUtils.isEmpty(object.optString("schoolName"))) {
                    info.setSchoolId(object.optString("schoolId"));
                    info.setSchoolName(object.optString("schoolName"));
                }
            }
            // Sent only when the JSON parsed; malformed input throws before this point and is
            // swallowed, so no refresh message goes out.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Message message = Message.obtain();
                    message.what = 10020;
                    AppCore.getInstance().getMessageHandler().sendMessage(message);
                }
            });
        } catch (Exception e) {
            // ignored
        }
    }

    @JavascriptInterface
    public void sendMessageToApp(final String params) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    if (params == null) {
                        return;
                    }
                    JSONObject object = new JSONObject(params);
                    // optInt yields 0 when msgWhat is missing or not numeric, so only positive
                    // codes are forwarded; for {"msgWhat":5,"params":"x"} a message with what 5
                    // and obj "x" is sent.
                    int msgWhat = object.optInt("msgWhat");
                    if (msgWhat > 0) {
                        String msgObj = object.optString("params");
                        Message message = Message.obtain();
                        message.what = msgWhat;
                        message.obj = msgObj;
                        AppCore.getInstance().getMessageHandler().sendMessage(message);

                    }
                } catch (Exception e) {
                    // Input that cannot be parsed is written to the H5 log as raw text instead.
                    try {
                        LogWriter.H5(params);
                    } catch (Exception e1) {
                        // ignored
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public void adjustRouteLearnPlan(final String params) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (params == null) {
                        return;
                    }
                    // gradeCode and adjustProgressUrl become empty strings when absent from the
                    // JSON.
                    JSONObject object = new JSONObject(params);
                    AdjustLearnPlanNetHelper helper = new AdjustLearnPlanNetHelper();
                    helper.fetchAdjustPlan(mContext, object.optString("gradeCode"), object.optString("adjustProgressUrl"));
                } catch (Exception e) {
                    try {
                        LogWriter.H5(params);
                    } catch (Exception e1) {
                        // ignored
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public void changeRouteStudyGrade(final String params) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    JSONObject object = new JSONObject(params);
                    // Only a non-empty gradeCode is forwarded, as message 10028 whose obj is the
                    // code string; null or malformed params fail in the JSONObject constructor and
                    // are ignored.
                    if (!TextUtils.isEmpty(object.optString("gradeCode"))) {
                        Message message = Message.obtain();
                        message.what = 10028;
                        message.obj = object.optString("gradeCode");
                        AppCore.getInstance().getMessageHandler().sendMessage(message);
                    }
                } catch (Exception e) {
                    // ignored
                }
            }
        });
    }

    @JavascriptInterface
    public void showHomeTab(final String params) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    JSONObject object = new JSONObject(params);
                    // Unlike sendMessageToApp there is no positive check, so a missing msgWhat
                    // sends what 0; obj is the whole params text rather than a nested field.
                    int msgWhat = object.optInt("msgWhat");
                    Message message = Message.obtain();
                    message.what = msgWhat;
                    message.obj = params;
                    AppCore.getInstance().getMessageHandler().sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void productEntry(final String params) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    JSONObject object = new JSONObject(params);
                    // Requires a non-empty productTag; a missing productParams is dispatched as an
                    // empty string together with the tag.
                    if (object.has("productTag")) {
                        String productTag = object.optString("productTag");
                        String productParams = object.optString("productParams");
                        if (!TextUtils.isEmpty(productTag)) {
                            PlugManager.getInstance().dispatchByTagSimple(mContext, productTag, productParams);
                        }

                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * 播放视频
     *
     * @param json {"src":"","videoName":""}
     */
    @JavascriptInterface
    public void callBasicVideoPlayer(final String json) {

        mHandler.post(new Runnable() {

            @Override
            public void run() {

                try {
                    JSONObject object = new JSONObject(json);
                    String src = object.optString("src");
                    // URLUtil.isNetworkUrl accepts only http and https URLs, so local or empty src
                    // values are dropped without notice.
                    if (URLUtil.isNetworkUrl(src)) {
                        // The request is wrapped as a PlayVideoParamInfo with module
                        // "ax_play_video", serialized to JSON and dispatched under the KDKT
                        // product tag.
                        PlayVideoParamInfo videoParamInfo = new PlayVideoParamInfo();
                        videoParamInfo.setModule("ax_play_video");
                        videoParamInfo.setVideoName(object.optString("videoName"));
                        videoParamInfo.setVideoUrl(src);
                        PlugManager.getInstance().dispatchByTagSimple(mContext, ProductTag.KDKT.getValue(), GsonUtils.toJson(videoParamInfo));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @JavascriptInterface
    public void playVideo(final String url) {

        mHandler.post(new Runnable() {

            @Override
            public void run() {

                try {
                    // Follows the same path as callBasicVideoPlayer, but with a bare URL and an
                    // empty video name.
                    if (URLUtil.isNetworkUrl(url)) {
                        PlayVideoParamInfo videoParamInfo = new PlayVideoParamInfo();
                        videoParamInfo.setModule("ax_play_video");
                        videoParamInfo.setVideoName("");
                        videoParamInfo.setVideoUrl(url);
                        PlugManager.getInstance().dispatchByTagSimple(mContext, ProductTag.KDKT.getValue(), GsonUtils.toJson(videoParamInfo));
                    }
                } catch (Exception e) {
                    // ignored
                }
            }
        });
    }

    @JavascriptInterface
    public void selfLearningEntryRoom(final String param) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {

                try {
                    try {
                        // The page's text is not parsed; it is nested as a string value under
                        // "params" beside the fixed module name.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("module", "kdkt_self_learning_entry_room");
                        jsonObject.put("params", param);
                        PlugManager.getInstance().dispatchByTagSimple(mContext, ProductTag.KDKT.getValue(), jsonObject.toString());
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
    public void startQA(final String params) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {

                try {
                    // The page's own JSON object is reused, and its "module" key is set to
                    // "qa_daily", replacing any value the page sent, before dispatch under the APP
                    // tag.
                    JSONObject object = new JSONObject(params);
                    object.put("module", "qa_daily");
                    PlugManager.getInstance().dispatchByTagSimple(mContext, ProductTag.APP.getValue(), object.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 分享
     *
     * @param shareType:  分享平台类型(若为空,则弹出分享列表)
     * @param title:      标题
     * @param content:    文字内容
     * @param targetUrl   目标URL
     * @param imgUrl:     图片地址URL
     * @param callbackUrl:回调函数
     */
    @JavascriptInterface
    public void share(final String shareType, final String title, final String content, final String targetUrl,
                      final String imgUrl, final String callbackUrl) {
        // With a handler the share UI is built on the main thread; the else branch calls
        // handleShare directly on the calling thread.
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleShare(shareType, title, content, targetUrl, imgUrl, callbackUrl);
                }
            });

        } else {
            handleShare(shareType, title, content, targetUrl, imgUrl, callbackUrl);
        }
    }

    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    public void updateToken() {
        // true makes the page callback receive the freshly issued token; updateZXToken passes
        // false and sends the value of getZXToken instead.
        updateToken(true);
    }

    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    public void updateZXToken() {
        updateToken(false);
    }

    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    public void updateTokenWithCallback(final String callback) {

        // When the token request finishes, the page function named by callback runs on the UI
        // thread with the new token, or with an empty string if the request failed; for callback
        // "onTok" and token "abc" the URL is javascript:onTok('abc').
        AuthTokenManager.getInstance().requestTokenAccess(new Callbacks.TokenAccessCallback() {

            @Override
            public void onTokenAccess(final boolean result, final String newToken) {
                // 在UI线程回调js
                if (mWebView != null) {
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.loadUrl(String.format("javascript:%s('%s')", callback, result ? newToken : ""));
                        }
                    });
                }
            }

        });

    }

    private void updateToken(final boolean isUpdateAILearningToken) {
        AuthTokenManager.getInstance().requestTokenAccess(new Callbacks.TokenAccessCallback() {

            @Override
            public void onTokenAccess(final boolean result, final String newToken) {
                // 在UI线程回调js
                if (mWebView != null) {
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Result and token are formatted into a call to the page's global
                            // onTokenAccess, e.g. javascript:onTokenAccess(true,'abc').
                            mWebView.loadUrl(String.format("javascript:onTokenAccess(%s,'%s')", result, isUpdateAILearningToken ? newToken : UserManager.getInstance().getZXToken()));
                        }
                    });
                }
            }

        });
    }

    private void handleShare(final String shareType, final String title,
                             final String content, final String targetUrl, final String imgUrl,
                             final String callbackUrl) {

        // The callback is remembered per target URL, and only the first registration for a URL is
        // kept until a share result removes it.
        if (!TextUtils.isEmpty(callbackUrl) && !mCallBacks.containsKey(targetUrl)) {
            mCallBacks.put(targetUrl, callbackUrl);
        }
        // Stops when the host Activity is finishing or destroyed, because the dialog and the share
        // call below use it as an Activity.
        if (!ActivityUtils.isActivityAlive(mContext)) {
            return;
        }
        ShareParams shareParams = new ShareParams(mContext);
        shareParams.setDescription(content);
        shareParams.setTitle(title);
        shareParams.setUrl(targetUrl);

        // Image sources are tried in order: an http(s) URL is passed as a path, a base64 data URI
        // is decoded to a bitmap, and a local path is accepted only when it lies inside the app's
        // image save directory. Any other value shares without an image.
        if (!TextUtils.isEmpty(imgUrl)) {
            //imgUrl为网络地址以http开头
            if (URLUtil.isNetworkUrl(imgUrl)) {
                shareParams.setImagePath(imgUrl);
            } else if (BitmapUtils2.isBase64ImageUri(imgUrl)) {
                shareParams.setImageBitmap(BitmapUtils2.decodeDataUri(imgUrl));
            } else if (AppCommonInterface.isInsideDir(StorageUtils.getImageSaveDir(), imgUrl)) {
                shareParams.setImageFile(new File(imgUrl));
            }
        }
        UmengShareHelpler.ShareResultListener shareResultListener = new UmengShareHelpler.ShareResultListener() {
            // Calls the stored page function with true or false and then removes the entry, so
            // each registered callback fires at most once even if the share library reports again.
            private void callbackToJS(boolean bool) {
                if (mCallBacks.containsKey(targetUrl)) {
                    String jsFunction = mCallBacks.get(targetUrl);
                    if (mWebView != null) {
                        mWebView.loadUrl(String.format("javascript:%s(%s)", jsFunction, bool));
                    }
                    mCallBacks.remove(targetUrl);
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


        // An empty type lets the user pick a platform in ShareChoiceDialog, which also receives
        // mChoiceListener. Otherwise the type must match a ShareType constant name exactly, and an
        // unknown name ends the share without a callback.
        if (TextUtils.isEmpty(shareType)) {
            // 若分享类型为空,则弹出选择框
            ShareChoiceDialog dialog = new ShareChoiceDialog((Activity) mContext);
            dialog.setShareParams(shareParams);
            dialog.setShareCallback(shareResultListener);
            dialog.setChoiceListener(this.mChoiceListener);
            dialog.show();
        } else {

            UmengShareHelpler.ShareType type;
            try {
                type = UmengShareHelpler.ShareType.valueOf(shareType);
            } catch (IllegalArgumentException e) {
                return;
            }

            UmengShareHelpler.getInstance().shareWithPermission((Activity) mContext, type, shareResultListener, shareParams);
        }
    }

    /**
     * Set by the host through setChoiceListener and passed to every share dialog; it stays null if
     * never set.
     */
    private ShareChoiceListener mChoiceListener;

    public void setChoiceListener(ShareChoiceListener choiceListener) {
        mChoiceListener = choiceListener;
    }

    /**
     * Maps a share target URL to the name of the page function waiting for that share's result.
     */
    private final Map<String, String> mCallBacks = new HashMap<String, String>();

    public void destroy() {

        // Detaches the view from its parent before destroying it. Nulling the field makes the
        // token, share and address callbacks skip their script calls after teardown.
        if (mWebView != null) {
            ViewParent parent = mWebView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mWebView);
            }
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

    /**
     * Requires mContext to be an Activity; reached only through MSG_GO_BACK on the main thread.
     */
    private void onBackPressed() {
        ((Activity) mContext).onBackPressed();
    }

    /**
     * 展示地址选择器
     */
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
                    // ignored
                }
            }
        });

    }

    // 防抖
    private long lastShowTime = 0;

    /**
     * Shares lastShowTime with selectPCS: any request within 1000 ms of the last shown picker is
     * dropped, e.g. shown at t=5000, a call at 5600 is ignored and a call at 6100 is shown.
     */
    private void selectArea() {
        if (System.currentTimeMillis() - lastShowTime < 1000) {
            return;
        }
        lastShowTime = System.currentTimeMillis();
        SelectAreaDialog ptDialog = new SelectAreaDialog(mContext);
        ptDialog.setAreaSelectedListener((provinceInfo, cityInfo, schoolInfo) -> {
            // A selection with at least one part is saved to the server through submitUserInfo; an
            // empty selection changes nothing.
            if (provinceInfo != null || cityInfo != null || schoolInfo != null) {
                submitUserInfo(provinceInfo, cityInfo, schoolInfo);
            }
        });
        VirtualTagInfo info = UserManager.getInstance().getTagInfo();
        // The picker opens at the user's saved province, city and school, or with no preselection
        // when tag info is absent.
        ptDialog.showAreas(info != null ? info.getProvinceId() : null,
                info != null ? info.getCityId() : null,
                info != null ? info.getSchoolId() : null);
    }


    @JavascriptInterface
    public void showAddressSelector(final String params) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mContext instanceof Activity) {
                        selectPCS(params);
                    }

                } catch (Exception e) {
                    // ignored
                }
            }
        });
    }

    /**
     * 展示地址选择器
     */
    private void selectPCS(String params) {
        if (System.currentTimeMillis() - lastShowTime < 1000) {
            return;
        }
        lastShowTime = System.currentTimeMillis();
        SelectAreaDialog ptDialog = new SelectAreaDialog(mContext);
        // Unlike selectArea, the chosen address goes back to the page rather than to the server.
        ptDialog.setAreaSelectedListener((provinceInfo, cityInfo, schoolInfo) -> callbackAddressInfo(provinceInfo, cityInfo, schoolInfo));
        VirtualTagInfo info = UserManager.getInstance().getTagInfo();
        String provinceId = info != null ? info.getProvinceId() : null;
        String cityId = info != null ? info.getCityId() : null;
        String schoolId = info != null ? info.getSchoolId() : null;
        // The page's ids replace the saved selection only when all three are non-empty; a partial
        // set or unparseable params keeps the saved values.
        try {
            JSONObject object = new JSONObject(params);
            if (!TextUtils.isEmpty(object.optString("provinceId"))
                    && !TextUtils.isEmpty(object.optString("cityId"))
                    && !TextUtils.isEmpty(object.optString("schoolId"))) {
                provinceId = object.optString("provinceId");
                cityId = object.optString("cityId");
                schoolId = object.optString("schoolId");
            }
        } catch (Exception e) {
            // ignored, fall back to the user's current selection
        }

        ptDialog.showAreas(provinceId, cityId, schoolId);

    }

    private void callbackAddressInfo(AreaInfo provinceInfo, AreaInfo cityInfo, SchoolInfo schoolInfo) {
        // Builds a flat map from whichever parts were chosen; the city id goes back under
        // "cityCode", while the page supplies it as "cityId" when opening the picker.
        if (provinceInfo != null || cityInfo != null || schoolInfo != null) {
            Map<String, String> map = new HashMap<>();
            map.put("provinceId", provinceInfo != null ? provinceInfo.areaId : null);
            map.put("provinceName", provinceInfo != null ? provinceInfo.areaName : null);
            map.put("cityCode", cityInfo != null ? cityInfo.areaId : null);
            map.put("cityName", cityInfo != null ? cityInfo.areaName : null);
            map.put("schoolId", schoolInfo != null ? schoolInfo.getSchoolId() : null);
            map.put("schoolName", schoolInfo != null ? schoolInfo.getSchoolName() : null);
            String json = GsonUtils.toJson(map);
            if (mWebView != null) {
                // The probe evaluates to "true" only when the page has no
                // setAILearningFilterAddressInfo, so the setter is called whenever the result is
                // anything else, such as "false" when it is defined.
                mWebView.evaluateJavascript("javascript:window.setAILearningFilterAddressInfo===undefined", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        if (!TextUtils.equals(value, "true")) {
                            mWebView.loadUrl(String.format("javascript:setAILearningFilterAddressInfo(%s)", json));
                        }
                    }
                });

            }
        }
    }

    private void submitUserInfo(AreaInfo provinceInfo, AreaInfo cityInfo, SchoolInfo schoolInfo) {
        // Sends the chosen area and school to the server. On success message 10020 goes to the
        // AppCore handler, and on failure the server's message is shown as a toast, both only
        // while the Activity is not finishing.
        UpdateSchoolNetHelper helper = new UpdateSchoolNetHelper();
        helper.updateUserInfo(null, provinceInfo, cityInfo, schoolInfo,
                new UpdateSchoolNetHelper.OnUpdateUserInfoListener() {
                    @Override
                    public void onUpdateUserInfoSuccess() {
                        if (mContext != null && !((Activity) mContext).isFinishing()) {
                            Message message = Message.obtain();
                            message.what = 10020;
                            AppCore.getInstance().getMessageHandler().sendMessage(message);
                        }
                    }


                    @Override
                    public void onUpdateUserInfoFail(String errorMsg) {
                        if (mContext != null && !((Activity) mContext).isFinishing()) {
                            ToastUtils.show(mContext, errorMsg, 2000);
                        }
                    }
                }
        );
    }

}
