/*
 * Fetches an access token over HTTP, caches it in shared preferences and builds the common request
 * header from saved data. The caller runs init first: it stores the context and credentials that
 * getAccessTokenV3 and refreshToken use. getAccessTokenV3 signs an AuthRequest, saves its header
 * fields as JSON under EDU_AI_INIT_BASE_JSON, and posts the request asynchronously through
 * Retrofit. A success code in the reply stores the token under ACCESS_TOKEN. createBase later
 * reads both stored values back to build a Base carrying a fresh request id.
 */
package com.iflytek.serivces;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.iflytek.api.ServiceGenerator;
import com.iflytek.api.aiinterface.IAuthService;
import com.iflytek.api.callback.EduAIInitCallback;
import com.iflytek.api.callback.exception.AIException;
import com.iflytek.config.AIConfig;
import com.iflytek.enums.ErrorCodeEnum;
import com.iflytek.logging.Logcat;
import com.iflytek.mode.request.Base;
import com.iflytek.mode.request.auth.AuthRequest;
import com.iflytek.mode.request.auth.BaseBean;
import com.iflytek.mode.response.auth.AuthResponse;
import com.iflytek.serivces.base.AiErrorCodeMsg;
import com.iflytek.serivces.base.BaseService;
import com.iflytek.serivces.base.EduAIErrorConfig;
import com.iflytek.utils.BaseUtils;
import com.iflytek.utils.EduAIAppUtils;
import com.iflytek.utils.EduAICipherUtils;
import com.iflytek.utils.EduAIGsonUtils;
import com.iflytek.utils.EduAISystemUtils;
import com.iflytek.utils.SharedPreferenceUtil;

import java.net.SocketTimeoutException;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AIAccessToken {

    /**
     * Lazily created single instance shared by all callers; getInstance guards creation with the
     * class lock.
     */
    private static AIAccessToken instance;
    /**
     * Header built by init through createBase from whatever was stored by an earlier token
     * request.
     */
    private Base base = new Base();
    /**
     * Set only by init; getAccessTokenV3 needs it for the app version and preferences, so init
     * must run first.
     */
    private Context mContext;
    /**
     * Credentials and device identity from init, kept so refreshToken can repeat the request
     * without arguments.
     */
    private String appId;
    private String appKey;
    private String uid;
    private String df;


    public synchronized static AIAccessToken getInstance() {
        if (instance == null) {
            instance = new AIAccessToken();
        }
        return instance;
    }

    /**
     * Any failure while reading or parsing the stored JSON is logged and yields an empty Base, so
     * callers always get a non-null object.
     */
    protected Base createBase(Context context) {
        Base baseTemp = null;
        try {
            // This JSON is the BaseBean saved by getAccessTokenV3, so before the first token
            // request there is nothing stored here.
            String base_json = SharedPreferenceUtil.getInstance(context).getString("EDU_AI_INIT_BASE_JSON");
            String temp_json = BaseUtils.getString(base_json);
            // If the stored text yields no object, the else branch below returns an empty Base
            // instead.
            baseTemp = EduAIGsonUtils.getGson().fromJson(temp_json, new TypeToken<Base>() {
            }.getType());
            if (null != baseTemp) {
                // A random UUID with its four hyphens removed, giving 32 hex characters; it
                // becomes the request id and also ends the aiInfo string.
                String l = UUID.randomUUID().toString().replaceAll("-", "");
                baseTemp.setRequestId(l);
                baseTemp.setAiInfo("sysVer = " + EduAISystemUtils.getSystemVersion()
                        + " | sysType = Android"
                        + " | modelName = " + EduAISystemUtils.getSystemModel() + " | " + l);
                // Attaches the token saved by the last successful getAccessTokenV3 call.
                baseTemp.setAccessToken(SharedPreferenceUtil.getInstance(context).getString("ACCESS_TOKEN"));
            } else {
                baseTemp = new Base();
            }
        } catch (Exception e) {
            Logcat.e(AIConfig.TAG, "createBase e = " + e.getMessage());
            return new Base();
        }

        return baseTemp;
    }

    /**
     * Sends the signed token request without blocking; the result arrives later through callback,
     * which may be null.
     */
    public void getAccessTokenV3(final String appId, final String appKey, String uid, String deviceInfo, final EduAIInitCallback callback) {
        // If either uid or deviceInfo is empty, both are replaced by the values saved from the
        // previous request, even if one of them was given.
        if (BaseUtils.isEmptyStr(uid) || BaseUtils.isEmptyStr(deviceInfo)) {
            Base base = createBase(mContext);
            if(base != null){
                uid = base.getUid();
                deviceInfo = base.getDf();
            }
        }

        final AuthRequest request = new AuthRequest();
        final com.iflytek.mode.request.auth.BaseBean baseBean = new BaseBean();
        baseBean.setAppId(appId);
        baseBean.setDf(deviceInfo);
        baseBean.setUid(uid);
        baseBean.setVersion(EduAIAppUtils.getAppVersionName(mContext));
        // The same timestamp string goes into the request body and into getSign, so the two must
        // come from this one value.
        String t = String.valueOf(System.currentTimeMillis());
        baseBean.setTimestamp(t);
        request.setBase(baseBean);
        IAuthService iAuthService = ServiceGenerator.createService(BaseService.AUTHURL, IAuthService.class);
        Call<AuthResponse> call = iAuthService.getAccessTokenV3(
                getSign(t, appKey, request), request
        );
        // Stores the header fields before the reply arrives, so createBase sees this uid and df
        // even if the request then fails.
        SharedPreferenceUtil.getInstance(mContext).putString("EDU_AI_INIT_BASE_JSON", EduAIGsonUtils.toJson(baseBean));
        createBase(mContext);

        call.enqueue(new Callback<AuthResponse>() {
            @Override
            public void onFailure(Call<AuthResponse> call, Throwable t) {
                // Timeouts get their own code; every other transport failure reports the generic
                // HTTP error code.
                String code = AiErrorCodeMsg.CODE_HTTP_ERROR;
                if (t instanceof SocketTimeoutException)
                    code = EduAIErrorConfig.EduAIErrorCode.CODE_HTTP_TIME_OUT;
                if (callback != null)
                    callback.onError(new AIException(code, t.getMessage()));
            }

            @Override
            public void onResponse(Call<AuthResponse> call, Response<AuthResponse> response) {
                AuthResponse data = response.body();
                if (response == null || null == data) {
                    if (callback != null)
                        callback.onError(new AIException(AiErrorCodeMsg.CODE_NO_DATA, AiErrorCodeMsg.FAIL_NO_DATA));
                } else {
                    String retCode = response.body().getRetCode();
                    // An empty return code counts as a failed init and is reported with that empty
                    // code.
                    if (BaseUtils.isEmptyStr(retCode)) {
                        if (callback != null)
                            callback.onError(new AIException(response.body().getRetCode(), EduAIErrorConfig.EduAIErrorMsg.FAIL_INIT_MSG));
                    } else {
                        // Only an exact match with the SUCCESS code stores the token; any other
                        // code is passed to the callback unchanged.
                        if (ErrorCodeEnum.SUCCESS.getCode().equals(retCode)) {
                            SharedPreferenceUtil.getInstance(mContext).putString("ACCESS_TOKEN", response.body().getAccessToken());
                            if (callback != null)
                                callback.onSuccess();
                        } else {
                            if (callback != null)
                                callback.onError(new AIException(response.body().getRetCode(), EduAIErrorConfig.EduAIErrorMsg.FAIL_INIT_MSG));
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取签名
     * MD5(MD5(密钥 + timestamp) + 请求数据转换后json)
     */
    protected String getSign(String str, String appKey, AuthRequest request) {
        // Key and timestamp are joined with no separator, then hashed; the hash is followed by the
        // request's JSON and hashed again.
        String signSb = new StringBuffer()
                .append(appKey)
                .append(str)
                .toString();
        String content = new StringBuffer()
                .append(EduAICipherUtils.md5L(signSb))
                .append(EduAIGsonUtils.toJson(request))
                .toString();
        return EduAICipherUtils.md5L(content);
    }


    /**
     * Keeps the application context when one is given, so the singleton holds no shorter-lived
     * context; a null context is stored as null.
     */
    public void init(Context context, String appId, String appKey, String uid, String df) {
        if (null != context) {
            this.mContext = context.getApplicationContext();
        } else {
            this.mContext = context;
        }

        this.appId = appId;
        this.appKey = appKey;
        this.uid = uid;
        this.df = df;

        // Builds the header from data saved by earlier requests.
        this.base = createBase(context);
    }

    /**
     * Only the two token-failure codes trigger a new request; it reuses the init values and passes
     * no callback, so its result shows only through the stored ACCESS_TOKEN.
     */
    public void refreshToken(String errorCode) {
        if (EduAIErrorConfig.EduAIErrorCode.CODE_TOKEN_FAIL.equals(errorCode)
                || EduAIErrorConfig.EduAIErrorCode.CODE_HTTP_TOKEN_FAIL.equals(errorCode)) {
            getAccessTokenV3(appId, appKey, uid, df, null);
        }
    }

}
