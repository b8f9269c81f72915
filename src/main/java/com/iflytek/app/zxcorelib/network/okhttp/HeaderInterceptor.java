/*
 * Adds client, device, auth and user headers to each outgoing request, then hands it on down the
 * OkHttp chain. HttpClientManager registers it as a network interceptor, so it runs once per
 * network attempt, including each redirect hop the client follows. Values come from static fields
 * on RequestHeadInfo, the application's current user and tokens, AuthUtils and CollectDeviceInfo.
 * Most headers are added only when their value is non-empty, so a missing value drops the header
 * rather than sending an empty one.
 */
package com.iflytek.app.zxcorelib.network.okhttp;

import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.iflytek.app.zxcorelib.core.BaseApplication;
import com.iflytek.app.zxcorelib.device.CollectDeviceInfo;
import com.iflytek.app.zxcorelib.model.RequestHeadInfo;
import com.iflytek.app.zxcorelib.utils.OSUtils;
import com.iflytek.elpmobile.jni.AuthUtils;
import com.ut.device.UTDevice;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // newBuilder copies the original request, so headers the caller already set are kept;
        // addHeader below appends another value rather than replacing one.
        Request.Builder builder = chain.request().newBuilder();
        if (!TextUtils.isEmpty(RequestHeadInfo.DEVICEID)) {
            builder.addHeader("deviceId", RequestHeadInfo.DEVICEID);
        }
        if (!TextUtils.isEmpty(RequestHeadInfo.APP_VERSION_NAME)) {
            // The value joins the platform prefix and the version name with an underscore; for
            // example, version name 3.2.0 gives Android_3.2.0.
            builder.addHeader("browserVersion", "Android" + "_" + RequestHeadInfo.APP_VERSION_NAME);
        }
        // CHANNEL_NO is sent twice: prefixed here as channelId, and raw further down as channel.
        if (!TextUtils.isEmpty(RequestHeadInfo.CHANNEL_NO)) {
            builder.addHeader("channelId", "Android" + "_" + RequestHeadInfo.CHANNEL_NO);
        }
        // Any exception from adding this header, such as OkHttp rejecting a value with characters
        // it does not allow in headers, is logged and the header is skipped instead of failing the
        // request.
        try {
            if (!TextUtils.isEmpty(RequestHeadInfo.MOBILE_MAC))
                builder.addHeader("deviceMac", RequestHeadInfo.MOBILE_MAC);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(RequestHeadInfo.APP_PACKAGE_NAME)) {
            builder.addHeader("appName", RequestHeadInfo.APP_PACKAGE_NAME);
        }
        if (!TextUtils.isEmpty(RequestHeadInfo.CHANNEL_NO)) {
            builder.addHeader("channel", RequestHeadInfo.CHANNEL_NO);
        }
        // This header is always sent as height, then an asterisk, then the limited width; for
        // example, 1920 and 1080 give 1920*1080.
        builder.addHeader("resolution", OSUtils.getScreenHeight() + "*" + OSUtils.getLimitedWidth());

        // These headers are sent only when auth(0) yields exactly three elements, and the mapping
        // is not in order: element 1 goes to AX-CTS, element 0 to AX-RID and element 2 to AX-SIGN.
        String[] authArgs = AuthUtils.auth(0);
        if (authArgs != null && authArgs.length == 3) {
            builder.addHeader("AX-BID", "YOUR_BUSINESS_ID");
            builder.addHeader("AX-CTS", authArgs[1]);
            builder.addHeader("AX-RID", authArgs[0]);
            builder.addHeader("AX-SIGN", authArgs[2]);
        }
        // The second set comes from auth(3) and maps in order: element 0 is the guid, element 1
        // the timestamp and element 2 the token.
        String[] paramArgs = AuthUtils.auth(3);
        if (paramArgs != null && paramArgs.length == 3) {
            builder.addHeader("authbizcode", "0001");
            builder.addHeader("authguid", paramArgs[0]);
            builder.addHeader("authtimestamp", paramArgs[1]);
            builder.addHeader("authtoken", paramArgs[2]);
        }
        String userId = BaseApplication.getInstance().getCurUserId();
        if (!TextUtils.isEmpty(userId)) {
            builder.addHeader("AX-UI", userId);
        }

        if (!TextUtils.isEmpty(RequestHeadInfo.APP_TAG)) {
            builder.addHeader("appTag", RequestHeadInfo.APP_TAG);
        }

        try {
            if (!TextUtils.isEmpty(RequestHeadInfo.DEVICE_TYPE)) {
                builder.addHeader("deviceType", RequestHeadInfo.DEVICE_TYPE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (!TextUtils.isEmpty(RequestHeadInfo.DEVICE_NAME)) {
                // The name is URL-encoded because OkHttp rejects non-ASCII header values; for
                // example, a space becomes a plus sign.
                builder.addHeader("deviceName", URLEncoder.encode(RequestHeadInfo.DEVICE_NAME, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            if (!TextUtils.isEmpty(RequestHeadInfo.OS_VERSION)) {
                builder.addHeader("osVersion", RequestHeadInfo.OS_VERSION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (!TextUtils.isEmpty(BaseApplication.getInstance().getToken())) {
                builder.addHeader("sucUserToken", BaseApplication.getInstance().getToken());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // This header has no emptiness check, so a null id makes addHeader throw; the catch
            // then leaves the header out.
            builder.addHeader("sucAccessDeviceId", UTDevice.getUtdid(Utils.getApp()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(RequestHeadInfo.SSO_KEY)) {
            builder.addHeader("sucOriginAppKey", RequestHeadInfo.SSO_KEY);
        }

        // RequestHeadInfo.USER_TOKEN wins when set, otherwise the application token is used, and
        // the chosen value is sent under both token and AX-AT.
        String userToken = RequestHeadInfo.USER_TOKEN;
        if (TextUtils.isEmpty(userToken)) {
            userToken = BaseApplication.getInstance().getToken();
        }
        if (!TextUtils.isEmpty(userToken)) {
            builder.addHeader("token", userToken);
            builder.addHeader("AX-AT",userToken);
        }
        // header() replaces any existing value of the same name, unlike addHeader above.
        if (RequestHeadInfo.IS_ONPRE) {
            builder.header("ax-gray", "green");
        }

       if (!TextUtils.isEmpty(CollectDeviceInfo.INSTANCE.getSN())){
           builder.header("AX-SN",CollectDeviceInfo.INSTANCE.getSN());
        }
        // The request only continues after every header has been added, so the server sees all of
        // them on each attempt.
        return chain.proceed(builder.build());
    }
}
