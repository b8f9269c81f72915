/*
 * An OkHttp interceptor that rebuilds each request with identity, device, token and signing
 * headers, then passes it down the chain. Values come from AppInfo, KDKTManager, KDKTConfig and
 * the plugin listener, and most headers are added only when their source is non-empty. An
 * exception while building them is reported through ExceptionAspectJ and printed. The request
 * still proceeds with the headers added before the failure, plus the resolution header.
 */
package com.iflytek.elpmobile.pocketplayer.network;

import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.iflytek.elpmobile.jni.AuthUtils;
import com.iflytek.elpmobile.pocketplayer.main.KDKTConfig;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.util.AppInfo;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.OSUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class RequestInterceptor implements Interceptor {

    /**
     * Static descriptors filled in by the static initializer; the two catch blocks pass them to
     * ExceptionAspectJ when reporting.
     */
    private static JoinPoint.StaticPart exceptionJoinPoint0;
    private static JoinPoint.StaticPart exceptionJoinPoint1;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        try {
            KdktSdkPluginManager.OnKdktSdkPluginListener onKdktSdkPluginListener = KdktSdkPluginManager.getInstance().getOnKdktSdkPluginListener();
            // The AX-UI header is sent only in AI-learning mode, and only when the plugin listener
            // exists and reports a non-empty user id.
            if (KDKTConfig.isAiLearning && null != onKdktSdkPluginListener && !TextUtils.isEmpty(onKdktSdkPluginListener.getUserId())) {
                builder.addHeader("AX-UI", onKdktSdkPluginListener.getUserId());
            }

            // An empty version name is taken to mean AppInfo is not loaded yet, so init runs with
            // the application context before any of the AppInfo reads below.
            if (TextUtils.isEmpty(AppInfo.APP_VERSION_NAME)) {
                AppInfo.init(Utils.getApp());
            }

            if (!TextUtils.isEmpty(AppInfo.MOBILE_UUID)) {
                builder.addHeader("uuidid", AppInfo.MOBILE_UUID);
            }

            if (!TextUtils.isEmpty(AppInfo.DEVICEID)) {
                builder.addHeader("deviceid", AppInfo.DEVICEID);
            }

            if (!TextUtils.isEmpty(AppInfo.APP_VERSION_NAME)) {
                builder.addHeader("browserversion", "Android_" + AppInfo.APP_VERSION_NAME);
            }

            if (!TextUtils.isEmpty(AppInfo.MOBILE_MAC)) {
                builder.addHeader("devicemac", AppInfo.MOBILE_MAC);
            }

            if (!TextUtils.isEmpty(AppInfo.APP_PACKAGE_NAME)) {
                builder.addHeader("appname", AppInfo.APP_PACKAGE_NAME);
            }

            if (!TextUtils.isEmpty(AppInfo.SYSTEM_VERSION)) {
                builder.addHeader("systemversion", AppInfo.SYSTEM_VERSION);
            }

            // The same token goes out under four names: sucUserToken here, then token, AX-AT and
            // AT below.
            if (!TextUtils.isEmpty(KDKTManager.getInstance().mToken)) {
                try {
                    builder.addHeader("sucUserToken", KDKTManager.getInstance().mToken);
                } catch (Exception e) {
                    ExceptionAspectJ.aspectOf().handleException(Factory.makeJP(exceptionJoinPoint0, this, null, e));
                    e.printStackTrace();
                }
            }

            if (!TextUtils.isEmpty(AppInfo.SSO_KEY)) {
                builder.addHeader("sucOriginAppKey", AppInfo.SSO_KEY);
            }
            if (!TextUtils.isEmpty(AppInfo.DEVICEID)) {
                builder.addHeader("sucAccessDeviceId", AppInfo.DEVICEID);
            }

            if (!TextUtils.isEmpty(KDKTManager.getInstance().mToken)) {
                builder.addHeader("token", KDKTManager.getInstance().mToken);
                builder.addHeader("AX-AT", KDKTManager.getInstance().mToken);
                builder.addHeader("AT", KDKTManager.getInstance().mToken);
            }
            String[] auth;
            // Auth mode 2 is requested for the test environment and mode 1 otherwise.
            if (KDKTConfig.isTestEnvironment) {// 如果是测试环境
                auth = AuthUtils.auth(2);
            } else {
                auth = AuthUtils.auth(1);
            }
            // The AX auth headers are set only when exactly three values come back. Index 0
            // becomes AX-RID, 1 becomes AX-CTS and 2 becomes AX-SIGN, and any other result sends
            // none of them.
            if (auth != null && auth.length == 3) {
                builder.addHeader("AX-BID", "YOUR_BUSINESS_ID");
                builder.addHeader("AX-CTS", auth[1]);
                builder.addHeader("AX-RID", auth[0]);
                builder.addHeader("AX-SIGN", auth[2]);
            }

            // 是否打开灰度环境
            if (KDKTConfig.isGreenEnvironment) {
                // header, unlike addHeader, replaces any ax-gray value already on the original
                // request rather than appending a second one.
                builder.header("ax-gray", "green");
            }

            if (KDKTManager.getInstance().getAILearningListener() != null) {
                String sn = KDKTManager.getInstance().getAILearningListener().getSN();
                if (!TextUtils.isEmpty(sn)) {
                    // Same replacing behaviour as the gray header, so at most one AX-SN value is
                    // sent.
                    builder.header("AX-SN", sn);
                }
            }
        } catch (Exception e) {
            ExceptionAspectJ.aspectOf().handleException(Factory.makeJP(exceptionJoinPoint1, this, null, e));
            e.printStackTrace();
        }
        // Sits outside the try block, so it is added even when building the earlier headers
        // failed. The value is getScreenHeight, an asterisk, then getScenceWidth, so 1920 and 1080
        // give "1920*1080".
        builder.addHeader("resolution", OSUtils.getScreenHeight() + "*" + OSUtils.getScenceWidth());
        return chain.proceed(builder.build());
    }

    /**
     * Builds both catch-clause descriptors once, from the static initializer, before any intercept
     * call can need them.
     */
    private static /* synthetic */ void ajc$preClinit() {
        Factory factory = new Factory("RequestInterceptor.java", RequestInterceptor.class);
        exceptionJoinPoint0 = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.network.RequestInterceptor", "java.lang.Exception", "e"), 72);
        exceptionJoinPoint1 = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.network.RequestInterceptor", "java.lang.Exception", "e"), 107);
    }

    static {
        ajc$preClinit();
    }
}
