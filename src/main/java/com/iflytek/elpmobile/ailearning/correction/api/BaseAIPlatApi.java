/*
 * Shared plumbing for the AI platform calls: it keeps one process-wide AuthToken, builds the
 * signed header parameters used to fetch that token, and builds the common base JSON that
 * subclasses put into each request body. Callers run ensureAuthToken before a request and
 * refreshAuthToken after the server reports an auth failure; both are synchronized on the class,
 * so one token fetch runs at a time. Every catch block builds an AspectJ join point from a static
 * part prepared in the static initializer and passes it to the exception and logging aspects.
 */
package com.iflytek.elpmobile.ailearning.correction.api;

import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.google.gson.Gson;
import com.iflytek.elpmobile.ailearning.correction.aiplat.mode.AuthToken;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.utils.logger.LoggerAspectJ;
import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.pocketplayer.constant.SdkConstants;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;

import java.util.TreeMap;
import java.util.UUID;

import org.aspectj.lang.JoinPoint;
import org.json.JSONException;
import org.json.JSONObject;
import org.aspectj.runtime.reflect.Factory;

/**
 * AI接口基础类
 */
public abstract class BaseAIPlatApi {

    /**
     * A single token shared by every subclass and every host; volatile so buildBaseParams, which
     * is not synchronized, sees the value last written by refreshAuthToken.
     */
    private static volatile AuthToken authToken;
    /**
     * Static parts for the three catch sites; they are created once in the static initializer and
     * must exist before any catch block builds a join point from them.
     */
    private static JoinPoint.StaticPart tokenExceptionPoint;
    private static JoinPoint.StaticPart paramsJsonExceptionPoint;
    private static JoinPoint.StaticPart headerExceptionPoint;

    static {
        initExceptionPoints();
    }

    private static void initExceptionPoints() {
        Factory factory = new Factory("BaseAIPlatApi.java", BaseAIPlatApi.class);
        tokenExceptionPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig(
                "com.iflytek.elpmobile.ailearning.correction.aiplat.api.BaseAIPlatApi", "java.lang.Exception", "<missing>"), 35);
        paramsJsonExceptionPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.correction.aiplat.api.BaseAIPlatApi", "org.json.JSONException", "<missing>"), 61);
        headerExceptionPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.correction.aiplat.api.BaseAIPlatApi", "org.json.JSONException", "<missing>"), 87);
    }

    /**
     * 确保AuthToken不为空
     */
    public static synchronized void ensureAuthToken(String host, String appKey) {
        // Fetches only when no token is held; a failed fetch leaves it null, so the next call
        // tries again.
        if (authToken == null) {
            refreshAuthToken(host, appKey);
        }
    }

    /**
     * 创建带签名头部的请求参数
     */
    public static RequestParams buildHeaderParams() {
        RequestParams requestParams = new RequestParams();
        requestParams.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        requestParams.setUseJsonStreamer(true);
        requestParams.setNeedElapsed(false);
        // 时间戳
        String timestamp = String.valueOf(System.currentTimeMillis());
        // 参数
        TreeMap<String, String> params = new TreeMap<>();
        // TreeMap keeps the keys sorted (appId, channel, deviceId, timestamp, uid, version), so
        // the base map is handed to JSONObject in a fixed key order.
        params.put("appId", SdkConstants.getCorrectAppId());
        params.put("version", AppInfo.APP_VERSION_NAME);
        params.put("deviceId", AppInfo.DEVICEID);
        params.put("uid", UserManager.getInstance().getUserId());
        params.put("channel", AppInfo.getModeChannelNo());
        params.put("timestamp", timestamp);
        JSONObject base = new JSONObject(params);
        try {
            JSONObject paramsJson = new JSONObject();
            paramsJson.put("base", base);
            // The signature is two lowercase MD5 hex digests: first of the appKey followed by the
            // timestamp, then of that digest followed by the JSON text {"base":{...}}; the same
            // timestamp string goes into both the digest and base, so they must stay one value.
            String appKeyMD5 = EncryptUtils.encryptMD5ToString(SdkConstants.getCorrectAppKey() + timestamp)
                    .toLowerCase();
            String finalKey = EncryptUtils.encryptMD5ToString(appKeyMD5 + paramsJson.toString()).toLowerCase();
            requestParams.header("Authorization", finalKey);
        } catch (JSONException ex) {
            // On failure no Authorization header is set, but the params are still returned with
            // base.
            JoinPoint joinPoint = Factory.makeJP(headerExceptionPoint, null, null,
                    ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            ex.printStackTrace();
        }
        // The body carries the same base object that was signed into the header.
        requestParams.put("base", base);
        return requestParams;
    }

    /**
     * 创建公共参数
     */
    public static JSONObject buildBaseParams() {
        JSONObject base = new JSONObject();
        try {
            base.put("appId", SdkConstants.getCorrectAppId());
            base.put("version", AppUtils.getAppVersionName());
            base.put("channel", AppInfo.getModeChannelNo());
            base.put("uid", UserManager.getInstance().getUserId());
            // requestId is a random UUID with its hyphens removed, 32 hex characters, fresh for
            // each call.
            base.put("requestId", UUID.randomUUID().toString().replaceAll("-", ""));
            // With no token held yet, an empty accessToken is sent rather than omitting the key.
            base.put("accessToken", authToken != null ? authToken.getAccessToken() : "");
        } catch (JSONException e) {
            JoinPoint joinPoint = Factory.makeJP(paramsJsonExceptionPoint, null, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            e.printStackTrace();
        }
        return base;
    }

    /**
     * 获取鉴权信息
     */
    public static AuthToken requestAuthToken(String host, String appKey) {
        AuthToken token = null;
        // A null or empty appKey both give an empty path segment, host + "/auth//token"; with
        // appKey k1 the URL is host + "/auth/k1/token".
        if (TextUtils.isEmpty(appKey)) {
            appKey = "";
        }
        String suffix = String.format("/auth/%s/token", appKey);
        String requestUrl = String.format("%s%s", host, suffix);
        try {
            String response = KdktSdkPluginManager.getInstance().getNetworkManager().synPost(requestUrl,
                    buildHeaderParams(), "getCorrectAuthToken", true);
            // Returns null when the response is empty or when the post or Gson parsing throws, so
            // callers must handle a null token.
            if (!TextUtils.isEmpty(response)) {
                token = new Gson().fromJson(response, AuthToken.class);
            }
        } catch (Exception e) {
            JoinPoint joinPoint = Factory.makeJP(tokenExceptionPoint, null, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            e.printStackTrace();
        }
        return token;
    }

    /**
     * 刷新AuthToken
     */
    public static synchronized void refreshAuthToken(String host, String appKey) {
        // Overwrites any existing token, with null too when the fetch fails; runs under the class
        // lock, so concurrent ensureAuthToken callers wait for it.
        authToken = requestAuthToken(host, appKey);
    }
}
