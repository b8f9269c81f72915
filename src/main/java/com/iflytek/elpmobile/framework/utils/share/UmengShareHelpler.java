/*
 * Wraps the share and link SDK in one lazily created singleton. Start-up runs init, which calls
 * preInit and then initPlatform; initPlatform also stores the context that link reporting uses
 * later. A share goes through share2 or shareWithPermission, which may ask for permissions first,
 * and then doShare. doShare maps the ShareType to a SHARE_MEDIA, picks one kind of content from
 * ShareParams and reports the outcome through a ShareCallback. Link handling starts at
 * fetchInstallParams; the SDK answers through linkListener, whose onLink reports the link, saves
 * its query as JSON and sets a flag that stops later fetches.
 */
package com.iflytek.elpmobile.framework.utils.share;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.Utils;
import com.iflytek.aixue.log.LogWriter;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.app.zxcorelib.utils.permission.PermissionCallback;
import com.iflytek.app.zxcorelib.utils.permission.PermissionRequester;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.umlink.MobclickLink;
import com.umeng.umlink.UMLinkListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @功能描述 友盟分享帮助类
 */
public class UmengShareHelpler {

    public final static String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    public final static String WEIXIN_CIRCLE_APP_ID = "YOUR_WEIXIN_CIRCLE_APP_ID";

    /**
     * QQ_APP_ID and SINA_APP_KEY are the constants passed to PlatformConfig in initPlatform.
     */
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public final static String QQ_ZONE_APP_ID = "YOUR_QQ_ZONE_APP_ID";
    public static final String SINA_APP_KEY = "YOUR_SINA_APP_KEY";

    /**
     * Reads back the query parameters that onLink saved as JSON under key_umeng_install_params;
     * clearInstallParams blanks this entry.
     */
    public Map<String, String> getInstallParams() {
        String installStr = PreferenceUtils.getString2("key_umeng_install_params", "");
        Map<String, String> install_params = GsonUtils.fromJson(installStr, Map.class);
        return install_params;
    }

    /**
     * toSocialMedia maps each target to an SDK platform except COPY, which maps to null.
     * isAppInstalled treats SMS and COPY as always available.
     */
    public enum ShareType {
        QQ,
        QQZONE,
        WX,
        WXCIRCLE,
        SMS,
        COPY,
        SINA
    }

    /**
     * success is reached from ShareCallback.onResult. cancel is reached from both onError, with
     * the error's message, and onCancel.
     */
    public interface ShareResultListener {
        void success(String message, ShareType shareType);

        void cancel(String message, ShareType shareType);
    }

    public interface ShareCancelListener {
        void onCancel();

    }


    public void setDebugMode(boolean isDebug) {
    }

    private boolean enabled;

    /**
     * Whether register hooks the share API up; off until set.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Creates the share API for the application, when enabled.
     */
    public void register(Context context) {
        if (enabled) {
            UMShareAPI.get(context.getApplicationContext());
        }
    }

    private static UmengShareHelpler instance;

    /**
     * Lazy singleton, synchronized so concurrent first calls cannot create two instances. Every
     * instance field below lives on this one object.
     */
    public static synchronized UmengShareHelpler getInstance() {
        if (instance == null) {
            instance = new UmengShareHelpler();
        }
        return instance;
    }

    /**
     * preInit must run before initPlatform. initPlatform also sets the context field that
     * reportInstall and linkListener use, and that field stays null until this runs.
     */
    public void init(Context context) {
        preInit(context);
        initPlatform(context);
    }

    /**
     * Reads the app key and channel from manifest meta-data. If the lookup throws, including when
     * there is no meta-data bundle, the error is only printed and the initial values go to
     * UMConfigure.preInit anyway.
     */
    public void preInit(Context context) {
        String metaDataKey = "";
        String metaDataChannel = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            metaDataKey = appInfo.metaData.getString("UMENG_APPKEY");
            metaDataChannel = appInfo.metaData.getString("UMENG_CHANNEL_VALUE");


        } catch (Exception e) {
            e.printStackTrace();
        }

        UMConfigure.preInit(context, metaDataKey, metaDataChannel);
    }

    /**
     * Repeats the meta-data lookup, this time adding the message secret. It then fully initialises
     * the SDK and registers each platform's credentials and file provider. The analytics SDK's
     * capture of uncaught exceptions is switched off here.
     */
    public void initPlatform(Context context) {
        String metaDataKey = "";
        String metaDataChannel = "";
        String messageSecret ="";
        this.context = context;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            metaDataKey = appInfo.metaData.getString("UMENG_APPKEY");
            messageSecret = appInfo.metaData.getString("UMENG_MESSAGE_SECRET");
            metaDataChannel = appInfo.metaData.getString("UMENG_CHANNEL_VALUE");


        } catch (Exception e) {
            e.printStackTrace();
        }

        UMConfigure.init(context, metaDataKey, metaDataChannel, UMConfigure.DEVICE_TYPE_PHONE,messageSecret);
        MobclickAgent.setCatchUncaughtExceptions(false);
        PlatformConfig.setWeixin("YOUR_WEIXIN_SHARE_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setWXFileProvider("com.iflytek.elpmobile.ailearning.provider");
        PlatformConfig.setQQZone(QQ_APP_ID, "YOUR_QQ_APP_KEY");
        PlatformConfig.setQQFileProvider("com.iflytek.elpmobile.ailearning.provider");
        PlatformConfig.setSinaWeibo(SINA_APP_KEY, "YOUR_SINA_APP_SECRET", "https://api.weibo.com/oauth2/default.html");
        Tencent.setIsPermissionGranted(true);
    }

    /**
     * Runs only on API 23 and above. The context is cast to Activity, so it must be one, and
     * results return to that activity under request code 123.
     */
    public void requestPermissions(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_LOGS,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.SYSTEM_ALERT_WINDOW,
            };


            ActivityCompat.requestPermissions((Activity) context,
                    permissions,
                    123);
        }
    }


    public void release2(Context context) {
        UMShareAPI.get(context).release();
    }

    public void onActivityResult2(Context context, int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Static, so it is shared by every ShareCallback: the 500 ms duplicate filter in onResult
     * applies across all shares, not per callback.
     */
    private static long lastShareTime = 0l;

    /***
     * 判断应用是否安装
     *
     * @param context
     * @param shareType
     * @return
     */
    public boolean isAppInstalled(Context context, ShareType shareType) {
        boolean install = false;
        if (shareType == ShareType.QQ || shareType == ShareType.QQZONE) {
            install = getAppInfo(context, "com.tencent.mobileqq") != null;
        } else if (shareType == ShareType.WXCIRCLE || shareType == ShareType.WX) {
            install = getAppInfo(context, "com.tencent.mm") != null;
        } else if (shareType == ShareType.SINA) {
            install = getAppInfo(context, "com.sina.weibo") != null;
        } else {
            install = true;
        }

        return install;
    }


    /**
     * deleteOauth2 below passes no listener, so the result of removing authorization is never
     * observed.
     */
    public boolean isAuthorized(Activity activity, SHARE_MEDIA mShareMedia) {
        return UMShareAPI.get(activity).isAuthorize(activity, mShareMedia);
    }

    public void deleteOauth2(Activity activity, SHARE_MEDIA mShareMedia) {
        UMShareAPI.get(activity).deleteOauth(activity, mShareMedia, null);
    }

    /**
     * Returns before any SDK call when no listener is given, because the profile data would have
     * nowhere to go.
     */
    public void getPlatformInfo2(final Activity activity, SHARE_MEDIA mShareMedia, UMAuthListener umAuthListener) {
        if (umAuthListener == null)
            return;

        UMShareAPI.get(activity).getPlatformInfo(activity, mShareMedia, umAuthListener);

    }

    /**
     * Adapts SDK share events to a ShareResultListener tagged with the app's own ShareType. The
     * listener may be null; the success toast is still shown.
     */
    public static class ShareCallback implements UMShareListener {
        final ShareResultListener listener;
        final ShareType type;

        public ShareCallback(ShareType targetPlatform, ShareResultListener listener) {
            this.listener = listener;
            this.type = targetPlatform;
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Drops results that arrive within 500 ms of the last accepted one. Example: after a
            // result is accepted at t=1000, a repeat at 1300 gives a gap of 300 and is ignored,
            // while one at 1600 gives 600 and fires. lastShareTime moves only when a result is
            // accepted, and its initial 0 lets the first result through.
            long currentTime = System.currentTimeMillis();
            if ((currentTime - lastShareTime) > 500) {//解决分享回调多次重复。
                lastShareTime = currentTime;
                if (listener != null) {
                    listener.success("分享成功", type);
                }
                ToastUtils.show(Utils.getApp(), "分享成功", 0);
            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Errors reach the listener as a cancel carrying the throwable's message. No toast is
            // shown for errors or cancels.
            if (listener != null) {
                listener.cancel(t.getMessage(), type);
            }

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if (listener != null) {
                listener.cancel("分享取消", type);
            }
        }
    }

    /***
     * 分享类型转换为友盟平台
     */
    public SHARE_MEDIA toSocialMedia(ShareType shareType) {
        // Null input and COPY both leave this null, and doShare passes that on to setPlatform
        // unchanged.
        SHARE_MEDIA social_media = null;
        if (shareType != null) {
            switch (shareType) {
                case QQ:
                    social_media = SHARE_MEDIA.QQ;
                    break;
                case QQZONE:
                    social_media = SHARE_MEDIA.QZONE;
                    break;
                case WX:
                    social_media = SHARE_MEDIA.WEIXIN;
                    break;
                case SINA:
                    social_media = SHARE_MEDIA.SINA;
                    break;
                case WXCIRCLE:
                    social_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                    break;
                case SMS:
                    social_media = SHARE_MEDIA.SMS;
                    break;
            }
        }

        return social_media;
    }

    /**
     * Set by initPlatform and read by reportInstall and linkListener.
     */
    Context context = null;

    /**
     * 直接分享，不检查权限
     *
     * @param activity
     * @param targetPlatform
     * @param listener
     * @param params
     */
    public void doShare(Activity activity, ShareType targetPlatform, ShareResultListener listener, final ShareParams params) {
        // Tries content kinds in a fixed order and shares only the first that applies: a
        // mini-program, then a web link with optional title, description and thumbnail, then an
        // image with the description as optional text, then the description alone. If none of
        // these is set, nothing is shared and the listener is never called. A null target or
        // params returns before any SDK call.
        UMWeb web = null;
        SHARE_MEDIA shareMedia = toSocialMedia(targetPlatform);
        if (targetPlatform == null || params == null) {
            return;
        }
        if(params.getMiniProgram() != null){
            new ShareAction(activity).withMedia(params.getMiniProgram()).setPlatform(shareMedia).
                    setCallback(new ShareCallback(targetPlatform, listener)).share();
            return;
        }
        if (!TextUtils.isEmpty(params.getUrl())) {
            web = new UMWeb(params.getUrl());
            if (!TextUtils.isEmpty(params.getTitle())) {
                web.setTitle(params.getTitle());
            }
            if (!TextUtils.isEmpty(params.getDescription())) {
                web.setDescription(params.getDescription());
            }
            if (params.getImage() != null) {
                web.setThumb(params.getImage());
            }
            new ShareAction(activity).setPlatform(shareMedia).withMedia(web).setCallback(new ShareCallback(targetPlatform, listener)).share();
        } else if (params.getImage() != null) {
            if (!TextUtils.isEmpty(params.getDescription())) {
                new ShareAction(activity).setPlatform(shareMedia).withText(params.getDescription()).withMedia(params.getImage()).setCallback(new ShareCallback(targetPlatform, listener)).share();
            } else
                new ShareAction(activity).setPlatform(shareMedia).withMedia(params.getImage()).setCallback(new ShareCallback(targetPlatform, listener)).share();

        } else if (!TextUtils.isEmpty(params.getDescription())) {
            new ShareAction(activity).setPlatform(shareMedia).withText(params.getDescription()).setCallback(new ShareCallback(targetPlatform, listener)).share();
        }
    }

    /**
     * 分享
     *
     * @param activity
     * @param targetPlatform
     * @param params
     */
    public void share2(Activity activity, ShareType targetPlatform, ShareParams params) {
        // Passes no result listener, so the caller learns of success only through the toast.
        shareWithPermission(activity, targetPlatform, null, params);
    }

    /**
     * 需要时先申请权限，再分享
     *
     * @param activity
     * @param targetPlatform
     * @param listener
     * @param params
     */
    public void shareWithPermission(final Activity activity, final ShareType targetPlatform, final ShareResultListener listener, final ShareParams params) {

        // In permission mode 1, permissions are requested first and the share runs only in
        // hasPermission. On denial nothing is shared and the listener is not called. Any other
        // mode shares at once.
        if (PermissionRequester.getPermissionMode() == 1) {
            PermissionRequester.with(activity).request(activity, new PermissionCallback() {
                @Override
                public void hasPermission(List<String> all, boolean isAllGranted) {
                    doShare(activity, targetPlatform, listener, params);
                }

                @Override
                public void noPermission(List<String> denied, boolean quick, boolean isDenied) {

                }
            });

        } else {
            doShare(activity, targetPlatform, listener, params);
        }
    }

    /**
     * Returns null for a null package name or when the lookup throws.
     */
    private AppUtils.AppInfo getAppInfo(Context context, String pkg) {
        if (pkg == null)
            return null;
        try {
            AppUtils.AppInfo APPinfo =null;

            APPinfo = AppUtils.getAppInfo(pkg);

            return APPinfo;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null when the package name is null or the package manager throws, since a caught
     * exception leaves applicationInfo unset.
     */
    private ApplicationInfo getApplicationInfo2(Context context, String pkg) {
        ApplicationInfo applicationInfo = null;
        if (pkg == null)
            return null;
        try {
            applicationInfo = context.getPackageManager().getApplicationInfo(pkg, 0);

        } catch (Exception e) {
            e.toString();
            e.printStackTrace();
        }
        return applicationInfo;
    }

    /**
     * Asks the link SDK for install parameters only while the key_umeng_installiert flag is false.
     * onLink sets that flag once it has stored non-empty query parameters, so later calls skip the
     * request. Answers arrive through linkListener.
     */
    public void fetchInstallParams(Context context) {
        boolean installed = PreferenceUtils.getBoolean2("key_umeng_installiert", false);

        if (!installed) {
            try {
                MobclickLink.getInstallParams(context, true, linkListener);
            } catch (Error | Exception e) {
                // 异常由异常切面处理
            }
        }
    }

    /**
     * Set by onInstall from non-empty link parameters and held in memory only, unlike the
     * preferences copy that onLink writes.
     */
    private HashMap<String, String> installParams;

    /***
     * 点击上报；
     * @param moduleId
     * @param shareItemFrom
     */
    private void reportInstall(String moduleId, String shareItemFrom) {
        // Sends the module code and source from a link's query to the server, using the context
        // stored by initPlatform. Success and plain failure are ignored.
        AppCore.getInstance().getNetworkManager().reportShareLink(context, moduleId, shareItemFrom, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object obj) {

            }

            @Override
            public void onFailed(int arg0, String arg1) {

            }

            @Override
            public void onErrorWithData(int code, String message, Object results) {
                CallbackUtils.notifyCallback(this, code, message, results);

            }
        });
    }

    /**
     * Blanks the stored parameters but leaves the installed flag set, so fetchInstallParams still
     * will not ask again.
     */
    public void clearInstallParams() {
        PreferenceUtils.putString3("key_umeng_install_params", "");
    }

    /***
     * 当应用已经安装时，点击也会有响应。
     */
    UMLinkListener linkListener = new UMLinkListener() {
        @Override
        public void onInstall(HashMap<String, String> linkParams, Uri linkUri) {
            //应用首次安装，拉起时回调；linkParams是short_code中自定义参数；linkUri是原始拉起的链接信息。
            try {
                // Logs the raw callback and keeps non-empty parameters. A non-empty link URI is
                // handed back to the SDK with this same listener, so its query can arrive through
                // onLink. Exceptions and Errors are both swallowed.
                LogWriter.action("umenginstall install_params:" + GsonUtils.toJson(linkParams) + "   uri： " + linkUri);
                if (linkParams != null && !linkParams.isEmpty())
                    installParams = linkParams;
                if (linkUri != null && !linkUri.toString().isEmpty()) {
                    MobclickLink.handleUMLinkURI(context, linkUri, linkListener);
                }
            } catch (Exception e) {
                // 异常由异常切面处理
            } catch (Error e) {
            }
        }

        @Override
        public void onLink(String path, HashMap<String, String> query_params) {
            //应用已经安装，非首次从短链进入；
            //query_params是short_code中自定义的参数，path是唤起应用的path
            try {
                LogWriter.action("umenginstall path:" + path + "   query_params: " + GsonUtils.toJson(query_params));
                // Only a non-empty query is reported, saved as JSON for getInstallParams and
                // marked installed. A null or empty query changes nothing, so fetchInstallParams
                // keeps asking.
                if (query_params != null && !query_params.isEmpty()) {
                    reportInstall(query_params.get("moduleCode"), query_params.get("source"));
                    PreferenceUtils.putString3("key_umeng_install_params", GsonUtils.toJson(query_params));
                    PreferenceUtils.putBoolean2("key_umeng_installiert", true);
                }

            } catch (Exception e) {
                // 异常由异常切面处理
            }
        }

        @Override
        public void onError(String linkParam) {
            // Only logs the failure. No flag or stored parameter changes, so fetchInstallParams
            // asks again on its next call.
            LogWriter.networkError("友盟超链错误：" + linkParam);
            //应用安装拉起，或者点击短链，执行失败的回调
            //当execption的时候，linkparam是错误信息，当无异常的时候，linkparam是原始信息。
        }
    };

}
