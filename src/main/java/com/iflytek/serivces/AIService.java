/*
 * Singleton client that turns SDK calls into asynchronous Retrofit requests: token acquisition,
 * SDK configuration, and many recognition, correction, face, voice, page-processing and reporting
 * endpoints. init stores the Context that request builders pass to createBase, AppUtil and
 * SharedPreferenceUtil. getAccessTokenV3 signs an auth request, saves the token under
 * "ACCESS_TOKEN" and then chains getSDKConfig before answering its own callback. Each request
 * method validates its input, builds a request around a base from createBase, often records a copy
 * of its parameters through setEduAIParams and setBasicParams, and enqueues the call. Many
 * handlers send a body whose code is not CODE_SUCCESS to onFailure and hand that code to
 * refreshToken, which re-runs getAccessTokenV3 with no callback.
 */
package com.iflytek.serivces;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.api.AICallBack;
import com.iflytek.api.AISDKConfigManager;
import com.iflytek.api.ServiceGenerator;
import com.iflytek.api.aiinterface.IAfterClassService;
import com.iflytek.api.aiinterface.IAuthService;
import com.iflytek.api.aiinterface.ICorrectService;
import com.iflytek.api.aiinterface.IDictationCorrectService;
import com.iflytek.api.aiinterface.IEngineReport;
import com.iflytek.api.aiinterface.IFaceService;
import com.iflytek.api.aiinterface.IHomeWorkService;
import com.iflytek.api.aiinterface.IOCRService;
import com.iflytek.api.aiinterface.IRouteService;
import com.iflytek.api.aiinterface.ISDKConfigService;
import com.iflytek.api.aiinterface.ITeachService;
import com.iflytek.api.aiinterface.ITranslateService;
import com.iflytek.api.aiinterface.IVoiceService;
import com.iflytek.api.aiinterface.IWRService;
import com.iflytek.api.base.EduAICallBack;
import com.iflytek.api.base.EduAICommonCallBack;
import com.iflytek.api.callback.AIInitCallback;
import com.iflytek.api.callback.exception.AIException;
import com.iflytek.api.callback.exception.AiError;
import com.iflytek.api.callback.exception.EduAIError;
import com.iflytek.api.param.EduAIAfterClassTopicParams;
import com.iflytek.api.param.EduAIArCompositionOCRParams;
import com.iflytek.api.param.EduAIChineseCompositionCorrectParams;
import com.iflytek.api.param.EduAICommonOCRParams;
import com.iflytek.api.param.EduAICompositionCorrectionParams;
import com.iflytek.api.param.EduAICorrectionParams;
import com.iflytek.api.param.EduAIEnDictationCorrectParams;
import com.iflytek.api.param.EduAIFaceDeleteParams;
import com.iflytek.api.param.EduAIFaceDetectParams;
import com.iflytek.api.param.EduAIFaceEnrollParams;
import com.iflytek.api.param.EduAIFaceLiveVerifyParams;
import com.iflytek.api.param.EduAIFaceVerifyParams;
import com.iflytek.api.param.EduAIHomeWorkCombinationParams;
import com.iflytek.api.param.EduAIHttpImageTranslateParams;
import com.iflytek.api.param.EduAIImageOptimParams;
import com.iflytek.api.param.EduAIMultiFaceRequest;
import com.iflytek.api.param.EduAIMultiVerifyParams;
import com.iflytek.api.param.EduAIMultiVoiceRequest;
import com.iflytek.api.param.EduAIOCRParams;
import com.iflytek.api.param.EduAIPageCutParams;
import com.iflytek.api.param.EduAIPageDetectParams;
import com.iflytek.api.param.EduAIPhotoRejectParams;
import com.iflytek.api.param.EduAITrajectoryCNParams;
import com.iflytek.api.param.EduAITrajectoryParams;
import com.iflytek.api.param.EduAIVoiceDeleteParams;
import com.iflytek.api.param.EduAIVoiceEnrollParams;
import com.iflytek.api.param.EduAIVoiceVerifyParams;
import com.iflytek.config.AIConfig;
import com.iflytek.enums.ErrorCodeEnum;
import com.iflytek.logging.Logcat;
import com.iflytek.mode.request.Base;
import com.iflytek.mode.request.afterclass.EduAIAfterClassTopicRequest;
import com.iflytek.mode.request.auth.AuthRequest;
import com.iflytek.mode.request.auth.AuthValidRequest;
import com.iflytek.mode.request.auth.BaseBean;
import com.iflytek.mode.request.face.EduAIFaceDeleteRequest;
import com.iflytek.mode.request.face.EduAIFaceDetectRequest;
import com.iflytek.mode.request.face.EduAIFaceEnrollRequest;
import com.iflytek.mode.request.face.EduAIFaceLiveVerifyRequest;
import com.iflytek.mode.request.face.EduAIFaceVerifyRequest;
import com.iflytek.mode.request.face.EduAIMultiVerifyRequest;
import com.iflytek.mode.request.face.MultiFaceRequest;
import com.iflytek.mode.request.face.MultiVoiceRequest;
import com.iflytek.mode.request.fanyi.ImageTranslateRequest;
import com.iflytek.mode.request.fanyi.TranslateRequest;
import com.iflytek.mode.request.homework.EduAIHomeWorkCombinationRequest;
import com.iflytek.mode.request.ocr.EduAIArCompositionOCRRequest;
import com.iflytek.mode.request.ocr.EduAICommonOCRRequest;
import com.iflytek.mode.request.ocr.EduAIOcrRequest;
import com.iflytek.mode.request.ocr.OcrRequest;
import com.iflytek.mode.request.pigai.ChineseCorrectRequest;
import com.iflytek.mode.request.pigai.CorrectRequest;
import com.iflytek.mode.request.pigai.DetectLineRequest;
import com.iflytek.mode.request.pigai.EduAIChineseCorrectRequest;
import com.iflytek.mode.request.pigai.EduAICompositionCorrectionRequest;
import com.iflytek.mode.request.pigai.EduAICorrectRequest;
import com.iflytek.mode.request.pigai.EduAIEnDictationCorrectRequest;
import com.iflytek.mode.request.report.EduAIEngineReportListRequest;
import com.iflytek.mode.request.report.EduAIEngineReportRequest;
import com.iflytek.mode.request.report.EduAIUploadLogRequest;
import com.iflytek.mode.request.route.RouteRequest;
import com.iflytek.mode.request.teaching.EduAIBatchOCRParams;
import com.iflytek.mode.request.teaching.EduAIImageOptimRequest;
import com.iflytek.mode.request.teaching.EduAIPageCutRequest;
import com.iflytek.mode.request.teaching.EduAIPageDetectRequest;
import com.iflytek.mode.request.teaching.EduAIPhotoPreprocessParams;
import com.iflytek.mode.request.teaching.EduAIPhotoPreprocessRequest;
import com.iflytek.mode.request.teaching.EduAIPhotoRejectRequest;
import com.iflytek.mode.request.voice.EduAIVoiceDeleteRequest;
import com.iflytek.mode.request.voice.EduAIVoiceEnrollRequest;
import com.iflytek.mode.request.voice.EduAIVoiceVerifyRequest;
import com.iflytek.mode.request.wr.EduAITrajectoryCNRequest;
import com.iflytek.mode.request.wr.EduAITrajectoryRequest;
import com.iflytek.mode.request.wr.TrajectoryRequest;
import com.iflytek.mode.response.afterclass.EduAIAfterClassCorrectResponse;
import com.iflytek.mode.response.afterclass.EduAIAfterClassTopicResponse;
import com.iflytek.mode.response.auth.AuthResponse;
import com.iflytek.mode.response.face.EduAIFaceDeleteResponse;
import com.iflytek.mode.response.face.EduAIFaceDetectResponse;
import com.iflytek.mode.response.face.EduAIFaceEnrollResponse;
import com.iflytek.mode.response.face.EduAIFaceLiveVerifyResponse;
import com.iflytek.mode.response.face.EduAIFaceVerifyResponse;
import com.iflytek.mode.response.face.EduAIMultiVerifyResponse;
import com.iflytek.mode.response.fanyi.ImageTranslateResponse;
import com.iflytek.mode.response.fanyi.TranslateResponse;
import com.iflytek.mode.response.guiji.EduAIHWRCNResponse;
import com.iflytek.mode.response.guiji.EduAIHWRResponse;
import com.iflytek.mode.response.guiji.TrajectoryResponse;
import com.iflytek.mode.response.homework.EduAIHomeWorkCombinationResponse;
import com.iflytek.mode.response.ocr.EduAIArCompositionResponse;
import com.iflytek.mode.response.ocr.EduAICommonOCRResponse;
import com.iflytek.mode.response.ocr.EduAIOCRResponse;
import com.iflytek.mode.response.ocr.OcrResponse;
import com.iflytek.mode.response.pigai.ChineseCorrectionResponse;
import com.iflytek.mode.response.pigai.CorrectiongResponse;
import com.iflytek.mode.response.pigai.DetectLineResponse;
import com.iflytek.mode.response.pigai.EduAIChineseCompositionCorrectResponse;
import com.iflytek.mode.response.pigai.EduAICompositionCorrectResponse;
import com.iflytek.mode.response.pigai.EduAICorrectionResponse;
import com.iflytek.mode.response.pigai.EduAIEnDictationCorrectResponse;
import com.iflytek.mode.response.report.EduAIEngineReportResponse;
import com.iflytek.mode.response.route.EduAIRouteResponse;
import com.iflytek.mode.response.setting.SDKConfig;
import com.iflytek.mode.response.teaching.EduAIImageOptimResponse;
import com.iflytek.mode.response.teaching.EduAIPageDetectResponse;
import com.iflytek.mode.response.teaching.EduAIPhotoPreprocessResponse;
import com.iflytek.mode.response.teaching.EduAIPhotoRejectResponse;
import com.iflytek.mode.response.teaching.EduAITeachingResponse;
import com.iflytek.mode.response.voice.EduAIVoiceDeleteResponse;
import com.iflytek.mode.response.voice.EduAIVoiceEnrollResponse;
import com.iflytek.mode.response.voice.EduAIVoiceVerifyResponse;
import com.iflytek.model.request.correctiong.CorrectionChineseRequest;
import com.iflytek.model.request.correctiong.CorrectiongRequest;
import com.iflytek.model.request.wr.WrRequest;
import com.iflytek.serivces.base.AiErrorCodeMsg;
import com.iflytek.serivces.base.BaseService;
import com.iflytek.serivces.base.EduAIErrorConfig;
import com.iflytek.utils.AppUtil;
import com.iflytek.utils.BaseUtils;
import com.iflytek.utils.EduAIAppUtils;
import com.iflytek.utils.EduAIGsonUtils;
import com.iflytek.utils.EduAIStringUtils;
import com.iflytek.utils.LogcatUtil;
import com.iflytek.utils.SharedPreferenceUtil;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One shared instance serves every caller, so the token timing fields below and the inherited
 * Context are process-wide state: a second init or a token renewal changes them for all later
 * requests, whichever caller triggered it.
 */
public class AIService extends BaseService {
    /**
     * Private so that getInstance is the only way to obtain the object.
     */
    private AIService() {
    }

    /**
     * Reading the holder's static field makes the JVM initialise AIServiceHolder on first use. The
     * instance is therefore created once, lazily, with no explicit locking.
     */
    public static AIService getInstance() {
        return AIServiceHolder.mInstance;
    }


    /**
     * Holder class for the lazy singleton; it is not initialised until getInstance first reads
     * mInstance.
     */
    private static class AIServiceHolder {
        private static final AIService mInstance = new AIService();

    }

    /**
     * 拉取SDK配置
     *
     * @param appId
     * @param accessToken
     * @param callback
     */
    protected void getSDKConfig(String appId, String accessToken, EduAICommonCallBack<SDKConfig> callback) {
        // Fetches the SDK configuration with a token the caller already holds; getSDKConfigProxy
        // calls it right after a successful V3 token request. A null callback returns before
        // validation, so nothing is sent and nothing is reported. An empty appId or accessToken
        // fails at once with CODE_REQUEST_PARAMETER_MISSING and no request goes out.
        Logcat.d(AIConfig.TAG, "getSDKConfig");
        if (callback == null) {
            Logcat.e(AIConfig.TAG, "getSDKConfig callback is null");
            return;
        }

        if (TextUtils.isEmpty(appId)) {
            Logcat.e(AIConfig.TAG, "getSDKConfig appId is null");
            callback.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_REQUEST_PARAMETER_MISSING, EduAIErrorConfig.EduAIErrorMsg.FAIL_REQUEST_PARAMETER_MISSING));
            return;
        }
        if (TextUtils.isEmpty(accessToken)) {
            Logcat.e(AIConfig.TAG, "getSDKConfig token is null");
            callback.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_REQUEST_PARAMETER_MISSING, EduAIErrorConfig.EduAIErrorMsg.FAIL_REQUEST_PARAMETER_MISSING));
            return;
        }

        // The config fetch goes to BASEURL and passes appId and the token as the two interface
        // arguments instead of a request body with a base. No setEduAIParams or setBasicParams
        // call happens here, so this fetch leaves no recorded parameters.
        ISDKConfigService sdkConfigService = ServiceGenerator.createService(BaseService.BASEURL, ISDKConfigService.class);
        Call<SDKConfig> sdkConfig = sdkConfigService.getSDKConfig(appId, accessToken);
        sdkConfig.enqueue(new Callback<SDKConfig>() {
            @Override
            public void onResponse(@NotNull Call<SDKConfig> call, @NotNull Response<SDKConfig> response) {
                if (callback == null) {
                    Logcat.e(AIConfig.TAG, "requestEnDictationCorrect onFailure callBack is null");
                    return;
                }
                if (response == null) {
                    setErrorInfo(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA, "", "serverError");
                    callback.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA));
                    return;
                }
                // A missing response.body() is reported with response.code() as the code and
                // response.raw().message() as the text. A body with any code other than CODE_SUCCESS
                // is reported with its own code, desc and traceId.
                SDKConfig sdkConfig = response.body();
                if (sdkConfig == null) {
                    callback.onFailure(new EduAIError(String.valueOf(response.code()), response.raw().message()));
                    return;
                }
                // The equals call is made on the constant, so a body whose code is null falls into
                // the failure branch instead of throwing. Only an exact match with CODE_SUCCESS
                // reaches onSuccess.
                if (EduAIErrorConfig.EduAIErrorCode.CODE_SUCCESS.equals(sdkConfig.getCode())) {
                    callback.onSuccess(sdkConfig);
                } else {
                    callback.onFailure(new EduAIError(sdkConfig.getCode(), sdkConfig.getDesc(), sdkConfig.getTraceId()));
                }

            }

            @Override
            public void onFailure(@NotNull Call<SDKConfig> call, @NotNull Throwable t) {
                if (callback == null) {
                    Logcat.e(AIConfig.TAG, "requestEnDictationCorrect onFailure callBack is null");
                    return;
                }
                // Transport failures are split in two: a SocketTimeoutException is reported as
                // CODE_HTTP_TIME_OUT, and any other throwable keeps CODE_HTTP_ERROR. Unlike the
                // token flow, nothing is recorded through setErrorInfo on this path.
                String errCode = AiErrorCodeMsg.CODE_HTTP_ERROR;
                if (t instanceof SocketTimeoutException) {
                    errCode = EduAIErrorConfig.EduAIErrorCode.CODE_HTTP_TIME_OUT;
                }
                callback.onFailure(new EduAIError(errCode, t == null ? "" : t.getMessage()));
            }
        });
    }

    /**
     * 获取当前初始化上下文
     *
     * @return 返回请求上下文
     */
    public Context getContext() {
        // Returns whatever init last stored, and null before init has run. The same object is the
        // one handed to createBase by the request builders.
        return mContext;
    }

    /**
     * @param activity 上下文
     */
    @Override
    public void init(Context activity) {
        // Stores the Context used by later createBase, AppUtil and SharedPreferenceUtil calls in
        // this class. Calling init again replaces it for every caller of the singleton. LogcatUtil
        // is initialised with the same Context.
        this.mContext = activity;
        LogcatUtil.init(activity);
    }

    /**
     * @return 返回当前是否已经初始化
     */
    @Override
    public boolean isInit() {
        // Only the stored Context is checked: any non-null Context counts as initialised, and a
        // token does not need to have been obtained.
        return mContext != null;
    }

    /**
     * System.nanoTime() reading taken when a V3 token request succeeds; it stays 0 until then.
     * nanoTime has no fixed origin, so this value is only meaningful when compared with another
     * nanoTime reading from the same process.
     */
    private long mTokenStartTime;
    /**
     * Token lifetime as last parsed from the server's expiresIn. It keeps its initial value until
     * a response parses, and a parse failure leaves the previous value untouched.
     */
    private long mTokenExpiresIn = 604800;

    public long getTokenExpiresIn() {
        return mTokenExpiresIn;
    }

    /**
     * The start time is in nanoseconds, while getTokenExpiresIn returns the number exactly as
     * parsed from the server, with no unit conversion. A caller must convert one of them before
     * comparing the two.
     */
    public long getTokenStartTime() {
        return mTokenStartTime;
    }

    /**
     * V3版本获取访问token
     *
     * @param appId
     * @param appKey
     * @param uid            选填参数，用户唯一标识
     * @param df             设备唯一标识
     * @param aiInitCallback
     */
    public void getAccessTokenV3(final String appId, String appKey, String uid, String df, final AICallBack<AuthResponse> aiInitCallback) {
        // AIAccessToken receives the caller's raw credentials, including uid and df as passed,
        // before the fallback below replaces any blank value.
        AIAccessToken.getInstance().init(mContext, appId, appKey, uid, df);
        // If either uid or df is blank, both are taken from createBase, so a supplied value is
        // overwritten too. Example: uid "u1" with df "" ends up as the base's uid and the base's
        // df. If createBase returns null, the values are sent as given, blanks included.
        if (BaseUtils.isEmptyStr(uid) || BaseUtils.isEmptyStr(df)) {
            Base baseBean = createBase(mContext);
            if (baseBean != null) {
                uid = baseBean.getUid();
                df = baseBean.getDf();
            }
        }
        AuthRequest request = new AuthRequest();
        BaseBean base = new BaseBean();
        base.setAppId(appId);
        base.setDf(df);
        base.setUid(uid);
        // The version is looked up from the Context alone; getToken looks it up with the app's
        // process name instead.
        base.setVersion(EduAIAppUtils.getAppVersionName(mContext));
        // One millisecond timestamp string is written into the base and also passed to getSign.
        // The signed timestamp therefore matches the one in the body.
        String time = String.valueOf(System.currentTimeMillis());
        base.setTimestamp(time);
        request.setBase(base);
        // The signature is computed once the base is fully populated. Changing base fields after
        // this point would alter the body without changing the sign string that was already
        // produced.
        String sign = getSign(time, appKey, request);
        // Token calls go to AUTHURL, not BASEURL. The sign travels as its own argument next to the
        // request.
        Call<AuthResponse> auth = ServiceGenerator.createService(BaseService.AUTHURL, IAuthService.class).getAccessTokenV3(sign, request);
        // The auth base is persisted as JSON under "EDU_AI_INIT_BASE_JSON" before the call is
        // enqueued. It is stored even when authentication later fails or times out.
        SharedPreferenceUtil.getInstance(mContext).putString("EDU_AI_INIT_BASE_JSON", EduAIGsonUtils.toJson(base));
        // setBasicParams records a fresh base from createBase, not the auth BaseBean built above.
        // setEduAIParams records the whole signed request under the action "initial".
        Base baseBean = createBase(mContext);
        setEduAIParams(request, "initial");
        setBasicParams(baseBean);
        auth.enqueue(new Callback<AuthResponse>() {
            @Override
            public void onResponse(@NotNull Call<AuthResponse> call, @NotNull Response<AuthResponse> response) {
                AuthResponse authResponse = response.body();
                if (response == null || authResponse == null) {
                    setErrorInfo(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA, "", "serverError");
                    if (aiInitCallback != null) {
                        aiInitCallback.onFailure(new AiError(AiErrorCodeMsg.CODE_NO_DATA, AiErrorCodeMsg.FAIL_NO_DATA));
                    }
                    return;
                }
                String retCode = authResponse.getRetCode();
                // An empty retCode counts as failure, as does any code other than
                // ErrorCodeEnum.SUCCESS. The callback gets the server's retCode with the fixed
                // init failure message. The recorded error uses response.code() and
                // response.raw().message() instead.
                if (BaseUtils.isEmptyStr(retCode) || !ErrorCodeEnum.SUCCESS.getCode().equals(retCode)) {
                    setErrorInfo(String.valueOf(response.code()), response.raw().message(), "", "serverError");
                    if (aiInitCallback != null) {
                        aiInitCallback.onFailure(new AiError(response.body().getRetCode(), EduAIErrorConfig.EduAIErrorMsg.FAIL_INIT_MSG));
                    }
                    return;
                }
                // Success path, in order: note the nanoTime start, parse expiresIn, persist the
                // token, then fetch the SDK config. The callback is answered only inside
                // getSDKConfigProxy. A caller therefore sees onResponse only after the config
                // request finishes, not at this point.
                mTokenStartTime = System.nanoTime();
                Logcat.i(AIConfig.TAG, "getAccessTokenV3 success " + mTokenStartTime);
                try {
                    // Example: expiresIn "7200" sets 7200. A null or non-numeric value makes
                    // Long.parseLong throw; the Throwable is logged, the earlier mTokenExpiresIn
                    // stays in place, and the token is still saved and the config still fetched.
                    mTokenExpiresIn = Long.parseLong(authResponse.getExpiresIn());
                } catch (Throwable e) {
                    Logcat.e(AIConfig.TAG, "expiresIn format error", e.getMessage());
                }
                // The token is persisted under "ACCESS_TOKEN". The deprecated getToken writes the
                // same key, so whichever flow succeeds last wins.
                SharedPreferenceUtil.getInstance(mContext).putString("ACCESS_TOKEN", response.body().getAccessToken());
                getSDKConfigProxy(appId, authResponse, aiInitCallback);
            }

            @Override
            public void onFailure(@NotNull Call<AuthResponse> call, @NotNull Throwable t) {
                // A transport failure is recorded as CODE_HTTP_ERROR even for a timeout. Only the
                // code handed to the callback tells a SocketTimeoutException apart, as
                // CODE_HTTP_TIME_OUT.
                setErrorInfo(EduAIErrorConfig.EduAIErrorCode.CODE_HTTP_ERROR, t == null ? "" : t.getMessage(), "", "serverError");
                String errorCode = AiErrorCodeMsg.CODE_HTTP_ERROR;
                if (t instanceof SocketTimeoutException) {
                    errorCode = EduAIErrorConfig.EduAIErrorCode.CODE_HTTP_TIME_OUT;
                }
                if (aiInitCallback != null) {
                    aiInitCallback.onFailure(new AiError(errorCode, t.getMessage()));
                }
            }
        });

    }

    /**
     * Bridges token success to the SDK config fetch. Both outcomes answer the init callback with
     * the original AuthResponse, so a failed config fetch never fails initialisation. On success
     * the callback runs first, and only afterwards is a non-null sdkConfig handed to
     * AISDKConfigManager. A null callback, as used by refreshToken, still lets the config be
     * applied.
     */
    private void getSDKConfigProxy(String appId, AuthResponse authResponse, final AICallBack<AuthResponse> eduAIInitCallback) {
        getSDKConfig(appId, authResponse.getAccessToken(), new EduAICommonCallBack<SDKConfig>() {
            @Override
            public void onSuccess(SDKConfig response) {
                if (eduAIInitCallback != null) {
                    eduAIInitCallback.onResponse(authResponse);
                }
                // Every level is checked because data or sdkConfig can be absent in a successful
                // reply. When either is missing, the config manager is simply not updated and no
                // error is raised.
                if (response != null && response.getData() != null && response.getData().getSdkConfig() != null) {
                    SDKConfig.DataBean.SdkConfigBean sdkConfig = response.getData().getSdkConfig();
                    AISDKConfigManager.get().requestSDKConfig(sdkConfig);
                }
            }

            @Override
            public void onFailure(EduAIError eduAiError) {
                // The config error is dropped here: the EduAIError is neither recorded nor passed
                // on, and the caller still receives the AuthResponse as a success.
                if (eduAIInitCallback != null) {
                    eduAIInitCallback.onResponse(authResponse);
                }
            }
        });
    }

    /**
     * 获取访问TOken
     *
     * @param appId          appId，分配给第三方应用的唯一标识
     * @param appKey         appKey，分配给第三方应用的通信密钥
     * @param aiInitCallback 回调函数
     */
    @Deprecated
    public void getToken(final String appId, String appKey, String uid, String df, final AIInitCallback aiInitCallback) {
        // Deprecated token flow. It applies the same uid and df fallback as getAccessTokenV3 but
        // reports through AIInitCallback. It skips AIAccessToken, does not record the token start
        // time or lifetime, and does not fetch the SDK config.
        if (BaseUtils.isEmptyStr(uid) || BaseUtils.isEmptyStr(df)) {
            Base baseBean = createBase(mContext);
            if (baseBean != null) {
                uid = baseBean.getUid();
                df = baseBean.getDf();
            }
        }
        AuthRequest request = new AuthRequest();
        BaseBean base = new BaseBean();
        base.setAppId(appId);
        base.setDf(df);
        base.setUid(uid);
        // The version lookup here also passes the app's process name, unlike the V3 flow.
        base.setVersion(EduAIAppUtils.getAppVersionName(mContext, AppUtil.getAppProcessName(mContext)));
        String time = String.valueOf(System.currentTimeMillis());
        base.setTimestamp(time);
        request.setBase(base);
        // Parameters are recorded under "initial" before signing, from the same request object
        // that getSign then receives.
        setEduAIParams(request, "initial");
        Base baseBean = createBase(mContext);
        setBasicParams(baseBean);
        String sign = getSign(time, appKey, request);
        Call<AuthResponse> auth = ServiceGenerator.createService(AUTHURL, IAuthService.class)
                .getAccessToken(sign, request);
        SharedPreferenceUtil.getInstance(mContext).putString("EDU_AI_INIT_BASE_JSON", EduAIGsonUtils.toJson(base));
        auth.enqueue(new Callback<AuthResponse>() {
            @Override
            public void onResponse(@NotNull Call<AuthResponse> call, @NotNull Response<AuthResponse> response) {
                if (response == null || response.body() == null) {
                    setErrorInfo(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA, "", "serverError");
                    if (aiInitCallback != null) {
                        aiInitCallback.initFail(new AIException(AiErrorCodeMsg.CODE_NO_DATA, AiErrorCodeMsg.FAIL_NO_DATA));
                    }
                    return;
                }
                // Only ErrorCodeEnum.SUCCESS counts. Calling equals on the constant means a null
                // retCode falls to the failure branch instead of throwing.
                if (ErrorCodeEnum.SUCCESS.getCode().equals(response.body().getRetCode())) {
                    SharedPreferenceUtil.getInstance(mContext).putString("ACCESS_TOKEN", response.body().getAccessToken());
                    if (aiInitCallback != null) {
                        aiInitCallback.initSuccess();
                    }
                } else {
                    // The recorded error carries the HTTP status and status text, while the
                    // callback gets the server's retCode with a fixed init-failure text instead of
                    // any description from the body.
                    setErrorInfo(String.valueOf(response.code()), response.raw().message(), "", "serverError");
                    if (aiInitCallback != null) {
                        aiInitCallback.initFail(new AIException(response.body().getRetCode(), "初始化失败"));
                    }
                }
            }

            @Override
            public void onFailure(@NotNull Call<AuthResponse> call, @NotNull Throwable t) {
                // As in the V3 flow, the recorded code is always CODE_HTTP_ERROR, and only the
                // callback code singles out a timeout.
                setErrorInfo(EduAIErrorConfig.EduAIErrorCode.CODE_HTTP_ERROR, t == null ? "" : t.getMessage(), "", "serverError");
                String errorCode = AiErrorCodeMsg.CODE_HTTP_ERROR;
                if (t instanceof SocketTimeoutException) {
                    errorCode = EduAIErrorConfig.EduAIErrorCode.CODE_HTTP_TIME_OUT;
                }
                if (aiInitCallback != null) {
                    aiInitCallback.initFail(new AIException(errorCode, t.getMessage()));
                }
            }
        });

    }

    /**
     * 校验TOken有效性
     */
    public void getTokenValid(String appId, String mToken, boolean expiresTime) {
        if (BaseUtils.isEmptyStr(appId) || BaseUtils.isEmptyStr(mToken)) {
        }
        AuthValidRequest request = new AuthValidRequest();
        request.setAppId(appId);
        request.setNeedExpiredTime(expiresTime);
        request.setEncryptedToken(mToken);

    }

    /**
     * OCR图像识别
     *
     * @param content 请求内容
     * @param type    请求文本类型
     * @param dpi     为0时使用屏幕dpi
     * @param listener
     */
    public void ocr(String content, String type, int dpi, final AICallBack<OcrResponse> listener) {
        // A null listener ends the call before any work, so no request is sent and nothing is
        // recorded.
        if (listener == null) {
            return;
        }
        // Missing content or type is reported through onResponse, not onFailure: the listener gets
        // an OcrResponse whose code is REQUEST_PARAMETER_MISSING. Callers must therefore check the
        // code even inside onResponse. Several other AICallBack methods in this class behave the
        // same way.
        if (content == null || type == null) {
            OcrResponse ocrResponse = new OcrResponse();
            ocrResponse.setCode(ErrorCodeEnum.REQUEST_PARAMETER_MISSING.getCode());
            listener.onResponse(ocrResponse);
            return;
        }
        OcrRequest request = new OcrRequest();
        Base base = createBase(mContext);
        request.setBase(base);
        request.setImage(content);
        request.setType(type);
        // A dpi of 0 means the device value: a call with 0 sends AppUtil.getScreenDPI(mContext),
        // while 300 is sent as 300. Any other value, negative ones included, passes through
        // unchanged.
        if (dpi == 0) {
            int screenDPI = AppUtil.getScreenDPI(mContext);
            request.setDpi(screenDPI);
        } else {
            request.setDpi(dpi);
        }
        // The built request is recorded as is, so the recorded JSON includes the full image
        // content. eduAiOcr, by contrast, records a copy with the image blanked.
        setEduAIParams(request, "ocr");
        setBasicParams(base);
        // Each method creates its service through ServiceGenerator with BASEURL and enqueues the
        // call. The method returns at once, and the listener is invoked later from Retrofit's
        // callback.
        Call<OcrResponse> ocr = ServiceGenerator.createService(BASEURL, IOCRService.class).ocr(request);
        ocr.enqueue(new Callback<OcrResponse>() {
            @Override
            public void onResponse(@NotNull Call<OcrResponse> call, @NotNull Response<OcrResponse> response) {
                if (listener == null) {
                    return;
                }
                if (response == null) {
                    setErrorInfo(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA, "", "serverError");
                    listener.onFailure(new AiError(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA));
                    return;
                }
                // Three outcomes. A body with CODE_SUCCESS goes to onResponse. A body with another
                // code calls refreshToken, is recorded and goes to onFailure with its code and
                // desc. No body at all is recorded and reported with response.code() and
                // response.message(). The other AICallBack methods below follow the same shape unless
                // noted.
                if (response.body() != null) {
                    if (EduAIErrorConfig.EduAIErrorCode.CODE_SUCCESS.equals(response.body().getCode())) {
                        listener.onResponse(response.body());
                    } else {
                        refreshToken(response.body().getCode());
                        setErrorInfo(String.valueOf(response.body().getCode()), response.body().getDesc(), response.body().getTraceId(), "serverError");
                        listener.onFailure(new AiError(response.body().getCode(), response.body().getDesc()));
                    }
                } else {
                    // Retrofit leaves body() null for a non-2xx status, so an HTTP 500, for
                    // example, lands here and is reported as code "500" with the status text. A
                    // 2xx reply that converts to no body lands here too.
                    setErrorInfo(String.valueOf(response.code()), response.raw().message(), "", "serverError");
                    listener.onFailure(new AiError(String.valueOf(response.code()), response.message()));
                    Logcat.e(AIConfig.TAG, response.raw().code() + " ---  " + response.raw().message());
                }

            }

            @Override
            public void onFailure(@NotNull Call<OcrResponse> call, @NotNull Throwable t) {
                setErrorInfo(EduAIErrorConfig.EduAIErrorCode.CODE_HTTP_ERROR, t == null ? "" : t.getMessage(), "", "serverError");
                if (listener != null) {
                    // Every transport failure, timeouts included, is reported here as
                    // CODE_HTTP_ERROR with the throwable's message. Only some methods in this
                    // class map SocketTimeoutException to its own code.
                    listener.onFailure(new AiError(AiErrorCodeMsg.CODE_HTTP_ERROR, t.getMessage()));
                }
                Logcat.e(AIConfig.TAG, t.getMessage());
            }
        });
    }


    /**
     * EDUAI  OCR图像识别
     *
     * @param param
     * @param listener
     */
    public void eduAiOcr(EduAIOCRParams param, final AICallBack<EduAIOCRResponse> listener) {
        if (listener == null) {
            return;
        }
        // param, imgBase64 and type are required. A missing one answers through onResponse with
        // REQUEST_PARAMETER_MISSING, the same convention as ocr. language and imageUrl are not
        // checked.
        if (param == null || param.getImgBase64() == null || param.getType() == null) {
            EduAIOCRResponse ocrResponse = new EduAIOCRResponse();
            ocrResponse.setCode(ErrorCodeEnum.REQUEST_PARAMETER_MISSING.getCode());
            listener.onResponse(ocrResponse);
            return;
        }
        EduAIOcrRequest request = new EduAIOcrRequest();
        Base base = createBase(mContext);
        request.setBase(base);
        request.setImage(param.getImgBase64());
        request.setType(param.getType());
        request.setLanguage(param.getLanguage());
        // 答案通过ext透传
        Map<String, Object> exts = new HashMap<>();
        // Answers are wrapped into ext only when the array is non-empty. With zero answers the map
        // built above is discarded and the request's ext is left unset rather than sent as an
        // empty map.
        if (param.getAnswers().length != 0) {
            exts.put("answers", param.getAnswers());
            request.setExt(exts);
        }
        request.setImageUrl(param.getImageUrl());
        // Same dpi rule as ocr: 0 is replaced by the screen dpi and any other value is sent as
        // given.
        if (param.getDpi() == 0) {
            int screenDPI = AppUtil.getScreenDPI(mContext);
            request.setDpi(screenDPI);
        } else {
            request.setDpi(param.getDpi());
        }
        // The recorded copy has imgBase64 replaced by "", so setEduAIParams logs type, language,
        // URL, dpi and answers but not the image data. It keeps the caller's dpi: a call with 0
        // records 0 even though the request carries the screen dpi.
        EduAIOCRParams sumbitParam = new EduAIOCRParams();
        sumbitParam.setAnswers(param.getAnswers());
        sumbitParam.setDpi(param.getDpi());
        sumbitParam.setType(param.getType());
        sumbitParam.setImageUrl(param.getImageUrl());
        sumbitParam.setLanguage(param.getLanguage());
        sumbitParam.setImgBase64("");
        setEduAIParams(sumbitParam, "ocr");
        setBasicParams(base);
        // The request goes to IOCRService.eduAiOcr. The image data is present only in this network
        // request, not in the recorded copy.
        Call<EduAIOCRResponse> ocr = ServiceGenerator.createService(BASEURL, IOCRService.class).eduAiOcr(request);
        ocr.enqueue(new Callback<EduAIOCRResponse>() {
            @Override
            public void onResponse(@NotNull Call<EduAIOCRResponse> call, @NotNull Response<EduAIOCRResponse> response) {
                if (listener == null) {
                    return;
                }
                if (response == null) {
                    setErrorInfo(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA, "", "serverError");
                    listener.onFailure(new AiError(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA));
                    return;
                }
                if (response.body() != null) {
                    if (EduAIErrorConfig.EduAIErrorCode.CODE_SUCCESS.equals(response.body().getCode())) {
                        listener.onResponse(response.body());
                    } else {
                        // An error code from the body triggers refreshToken before it is recorded
                        // and reported. The renewal runs in the background, and this request is
                        // not retried.
                        refreshToken(response.body().getCode());
                        setErrorInfo(String.valueOf(response.body().getCode()), response.body().getDesc(), response.body().getTraceId(), "serverError");
                        listener.onFailure(new AiError(response.body().getCode(), response.body().getDesc()));
                    }
                } else {
                    setErrorInfo(String.valueOf(response.code()), response.raw().message(), "", "serverError");
                    listener.onFailure(new AiError(String.valueOf(response.code()), response.message()));
                    Logcat.e(AIConfig.TAG, response.raw().code() + " ---  " + response.raw().message());
                }

            }

            @Override
            public void onFailure(@NotNull Call<EduAIOCRResponse> call, @NotNull Throwable t) {
                setErrorInfo(EduAIErrorConfig.EduAIErrorCode.CODE_HTTP_ERROR, t == null ? "" : t.getMessage(), "", "serverError");
                if (listener != null) {
                    listener.onFailure(new AiError(AiErrorCodeMsg.CODE_HTTP_ERROR, t.getMessage()));
                }
                Logcat.e(AIConfig.TAG, t.getMessage());
            }
        });
    }

    /**
     * 批量OCR
     *
     * @param param
     * @param listener
     */
    public void requestBatchOCR(EduAIBatchOCRParams param, final EduAICallBack listener) {
    }

    /**
     * 手写识别
     *
     * @param listener 返回结果
     */
    public void handWriting(final WrRequest param, final AICallBack<TrajectoryResponse> listener) {
        if (listener == null) {
            return;
        }
        // content and type are required, and a missing one answers through onResponse with
        // REQUEST_PARAMETER_MISSING. ext and rect are copied through unchecked, even when null.
        if (param == null || param.getContent() == null || param.getType() == null) {
            TrajectoryResponse wrResponse = new TrajectoryResponse();
            wrResponse.setCode(ErrorCodeEnum.REQUEST_PARAMETER_MISSING.getCode());
            listener.onResponse(wrResponse);
            return;
        }
        TrajectoryRequest request = new TrajectoryRequest();
        Base base = createBase(mContext);
        request.setBase(base);
        request.setContent(param.getContent());
        request.setExt(param.getExt());
        request.setType(param.getType());
        request.setRect(param.getRect());
        // The caller's WrRequest itself is recorded under "hwr", including its full content, not a
        // copy with the payload removed.
        setEduAIParams(param, "hwr");
        setBasicParams(base);
        // The request goes to IWRService.wr and is handled by the shared three-way response shape.
        Call<TrajectoryResponse> ocr = ServiceGenerator.createService(BASEURL, IWRService.class).wr(request);
        ocr.enqueue(new Callback<TrajectoryResponse>() {
            @Override
            public void onResponse(@NotNull Call<TrajectoryResponse> call, @NotNull Response<TrajectoryResponse> response) {

                if (listener == null) {
                    return;
                }
                if (response == null) {
                    setErrorInfo(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA, "", "serverError");
                    listener.onFailure(new AiError(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA));
                    return;
                }
                if (response.body() != null) {
                    if (EduAIErrorConfig.EduAIErrorCode.CODE_SUCCESS.equals(response.body().getCode())) {
                        listener.onResponse(response.body());
                    } else {
                        refreshToken(response.body().getCode());
                        setErrorInfo(String.valueOf(response.body().getCode()), response.body().getDesc(), response.body().getTraceId(), "serverError");
                        listener.onFailure(new AiError(response.body().getCode(), response.body().getDesc()));
                    }
                } else {
                    setErrorInfo(String.valueOf(response.code()), response.raw().message(), "", "serverError");
                    listener.onFailure(new AiError(String.valueOf(response.code()), response.message()));
                    Logcat.e(AIConfig.TAG, response.raw().code() + " ---  " + response.raw().message());
                }

            }

            @Override
            public void onFailure(@NotNull Call<TrajectoryResponse> call, @NotNull Throwable t) {
                setErrorInfo(EduAIErrorConfig.EduAIErrorCode.CODE_HTTP_ERROR, t == null ? "" : t.getMessage(), "", "serverError");
                if (listener != null) {
                    listener.onFailure(new AiError(AiErrorCodeMsg.CODE_HTTP_ERROR, t.getMessage()));
                }
                Logcat.e(AIConfig.TAG, t.getMessage());
            }
        });
    }

    public void translate(String content, String type, final AICallBack<TranslateResponse> listener) {
        if (listener == null) {
            return;
        }
        // Unlike the OCR and handwriting methods, missing content or type goes to onFailure, with
        // the REQUEST_PARAMETER_MISSING code and message. Both inputs are logged first, so a null
        // shows up as "null" in the log.
        if (type == null || content == null) {
            Logcat.i(AIConfig.TAG, type + " " + content + " " + ErrorCodeEnum.REQUEST_PARAMETER_MISSING.getMsg());
            listener.onFailure(new AiError(ErrorCodeEnum.REQUEST_PARAMETER_MISSING.getCode(), ErrorCodeEnum.REQUEST_PARAMETER_MISSING.getMsg()));
            return;
        }
        Base base = createBase(mContext);
        TranslateRequest request = new TranslateRequest();
        request.setContent(content);
        request.setType(type);
        request.setBase(base);
        // The built request is recorded under "translate", including the full text to translate.
        setEduAIParams(request, "translate");
        setBasicParams(base);
        // The request goes to ITranslateService.itrans. The response handling matches ocr,
        // including refreshToken on error codes.
        Call<TranslateResponse> translate = ServiceGenerator.createService(BASEURL, ITranslateService.class).itrans(request);
        translate.enqueue(new Callback<TranslateResponse>() {
            @Override
            public void onResponse(@NotNull Call<TranslateResponse> call, @NotNull Response<TranslateResponse> response) {
                if (listener == null) {
                    return;
                }
                if (response == null) {
                    setErrorInfo(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA, "", "serverError");
                    listener.onFailure(new AiError(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA));
                    return;
                }
                if (response.body() != null) {
                    if (EduAIErrorConfig.EduAIErrorCode.CODE_SUCCESS.equals(response.body().getCode())) {
                        listener.onResponse(response.body());
                    } else {
                        refreshToken(response.body().getCode());
                        setErrorInfo(String.valueOf(response.body().getCode()), response.body().getDesc(), response.body().getTraceId(), "serverError");
                        listener.onFailure(new AiError(response.body().getCode(), response.body().getDesc()));
                    }
                } else {
                    setErrorInfo(String.valueOf(response.code()), response.raw().message(), "", "serverError");
                    listener.onFailure(new AiError(String.valueOf(response.code()), response.message()));
                    Logcat.e(AIConfig.TAG, response.raw().code() + " ---  " + response.raw().message());
                }
            }

            @Override
            public void onFailure(@NotNull Call<TranslateResponse> call, @NotNull Throwable t) {
                setErrorInfo(EduAIErrorConfig.EduAIErrorCode.CODE_HTTP_ERROR, t == null ? "" : t.getMessage(), "", "serverError");
                if (listener != null) {
                    listener.onFailure(new AiError(AiErrorCodeMsg.CODE_HTTP_ERROR, t.getMessage()));
                }
                Logcat.e(AIConfig.TAG, t.getMessage());
            }
        });
    }

    /**
     * 翻译图片
     *
     * @param param    请求内容 (必填)
     * @param listener 回调
     */
    public void requestImageTrans(final EduAIHttpImageTranslateParams param, final EduAICommonCallBack<ImageTranslateResponse> listener) {
        // The only preconditions checked are a non-null listener and a non-empty
        // BaseService.appId. param must be non-null, and none of its fields is validated: image
        // data, URL, languages and format are sent as given.
        Logcat.d(AIConfig.TAG, "requestImageTrans");
        if (listener == null) {
            Logcat.e(AIConfig.TAG, "requestImageTrans callback is null");
            return;
        }
        if (TextUtils.isEmpty(BaseService.appId)) {
            Logcat.e(AIConfig.TAG, "requestImageTrans appId is null");
            listener.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_REQUEST_PARAMETER_MISSING, EduAIErrorConfig.EduAIErrorMsg.FAIL_REQUEST_PARAMETER_MISSING));
            return;
        }

        // No setEduAIParams or setBasicParams call happens here, so image translation is not
        // recorded. Fields are copied one to one, including returnType and ext, and the base comes
        // from createBase as elsewhere.
        ITranslateService service = ServiceGenerator.createService(BASEURL, ITranslateService.class);
        Base base = createBase(mContext);
        ImageTranslateRequest imageTranslateRequest = new ImageTranslateRequest();
        imageTranslateRequest.setImageBase64(param.getImageBase64());
        imageTranslateRequest.setImageUrl(param.getImageUrl());
        imageTranslateRequest.setFrom(param.getFrom());
        imageTranslateRequest.setTo(param.getTo());
        imageTranslateRequest.setFormat(param.getFormat());
        imageTranslateRequest.setExt(param.getExt());

        imageTranslateRequest.setBase(base);
        imageTranslateRequest.setReturnType(param.getReturnType());
        Call<ImageTranslateResponse> imageTranslate = service.itransImage(imageTranslateRequest);
        imageTranslate.enqueue(new Callback<ImageTranslateResponse>() {
            @Override
            public void onResponse(@NotNull Call<ImageTranslateResponse> call, @NotNull Response<ImageTranslateResponse> response) {
                if (listener == null) {
                    Logcat.e(AIConfig.TAG, "requestImageTrans onFailure callBack is null");
                    return;
                }
                if (response == null) {
                    setErrorInfo(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA, "", "serverError");
                    listener.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA));
                    return;
                }
                // A missing body is reported with response.code() and response.raw().message() and is
                // not recorded through setErrorInfo.
                ImageTranslateResponse response1 = response.body();
                if (response1 == null) {
                    listener.onFailure(new EduAIError(String.valueOf(response.code()), response.raw().message()));
                    return;
                }
                // Only CODE_SUCCESS reaches onSuccess. Any other code triggers refreshToken and
                // onFailure with code, desc and traceId, without a setErrorInfo record.
                if (EduAIErrorConfig.EduAIErrorCode.CODE_SUCCESS.equals(response1.getCode())) {
                    listener.onSuccess(response1);
                } else {
                    refreshToken(response.body().getCode());
                    listener.onFailure(new EduAIError(response1.getCode(), response1.getDesc(), response1.getTraceId()));
                }
            }

            @Override
            public void onFailure(@NotNull Call<ImageTranslateResponse> call, @NotNull Throwable throwable) {
                if (listener == null) {
                    Logcat.e(AIConfig.TAG, "requestImageTrans onFailure callBack is null");
                    return;
                }
                String errCode = AiErrorCodeMsg.CODE_HTTP_ERROR;
                // A timeout is reported as CODE_HTTP_TIME_OUT and every other throwable as
                // CODE_HTTP_ERROR. Nothing is recorded on this path.
                if (throwable instanceof SocketTimeoutException) {
                    errCode = EduAIErrorConfig.EduAIErrorCode.CODE_HTTP_TIME_OUT;
                }
                listener.onFailure(new EduAIError(errCode, throwable == null ? "" : throwable.getMessage()));
            }
        });
    }

    /**
     * 轨迹识别
     *
     * @param param    请求内容
     * @param listener 回调
     */
    public void hwr(EduAITrajectoryParams param, final AICallBack<EduAIHWRResponse> listener) {
        if (listener == null) {
            return;
        }
        // The same required fields as handWriting: content and type. A missing one answers through
        // onResponse with REQUEST_PARAMETER_MISSING and no request is sent.
        if (param == null || param.getContent() == null || param.getType() == null) {
            EduAIHWRResponse wrResponse = new EduAIHWRResponse();
            wrResponse.setCode(ErrorCodeEnum.REQUEST_PARAMETER_MISSING.getCode());
            listener.onResponse(wrResponse);
            return;
        }
        EduAITrajectoryRequest request = new EduAITrajectoryRequest();
        Base base = createBase(mContext);
        request.setBase(base);
        request.setContent(param.getContent());
        request.setExt(param.getExt());
        request.setType(param.getType());
        request.setRect(param.getRect());
        // The caller's EduAITrajectoryParams is recorded directly under "hwr", stroke content
        // included.
        setEduAIParams(param, "hwr");
        setBasicParams(base);
        // The request goes to IWRService.hwr. The response handling follows the shared shape, with
        // refreshToken on error codes.
        Call<EduAIHWRResponse> ocr = ServiceGenerator.createService(BASEURL, IWRService.class).hwr(request);
        ocr.enqueue(new Callback<EduAIHWRResponse>() {
            @Override
            public void onResponse(@NotNull Call<EduAIHWRResponse> call, @NotNull Response<EduAIHWRResponse> response) {

                if (listener == null) {
                    return;
                }
                if (response == null) {
                    setErrorInfo(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA, "", "serverError");
                    listener.onFailure(new AiError(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA));
                    return;
                }
                if (response.body() != null) {
                    if (EduAIErrorConfig.EduAIErrorCode.CODE_SUCCESS.equals(response.body().getCode())) {
                        listener.onResponse(response.body());
                    } else {
                        refreshToken(response.body().getCode());
                        setErrorInfo(String.valueOf(response.body().getCode()), response.body().getDesc(), response.body().getTraceId(), "serverError");
                        listener.onFailure(new AiError(response.body().getCode(), response.body().getDesc()));
                    }
                } else {
                    setErrorInfo(String.valueOf(response.code()), response.raw().message(), "", "serverError");
                    listener.onFailure(new AiError(String.valueOf(response.code()), response.message()));
                    Logcat.e(AIConfig.TAG, response.raw().code() + " ---  " + response.raw().message());
                }

            }

            @Override
            public void onFailure(@NotNull Call<EduAIHWRResponse> call, @NotNull Throwable t) {
                setErrorInfo(EduAIErrorConfig.EduAIErrorCode.CODE_HTTP_ERROR, t == null ? "" : t.getMessage(), "", "serverError");
                if (listener != null) {
                    listener.onFailure(new AiError(AiErrorCodeMsg.CODE_HTTP_ERROR, t.getMessage()));
                }
                Logcat.e(AIConfig.TAG, t.getMessage());
            }
        });
    }

    /**
     * 轨迹识别
     *
     * @param param    请求内容
     * @param listener 回调
     */
    public void hwrCN(final EduAITrajectoryCNParams param, final AICallBack<EduAIHWRCNResponse> listener) {
        if (listener == null) {
            Logcat.e(AIConfig.TAG, "listener is null");
            return;
        }
        // At least one stroke and a non-empty answer are required; an empty stroke list fails the
        // same as a null one. The failure response carries both code and desc, and the param is
        // logged, or "" when it is null.
        if (param == null || param.getStrokes() == null || param.getStrokes().size() <= 0 || TextUtils.isEmpty(param.getAnswer())) {
            EduAIHWRCNResponse hwrcnResponse = new EduAIHWRCNResponse();
            hwrcnResponse.setCode(ErrorCodeEnum.REQUEST_PARAMETER_MISSING.getCode());
            hwrcnResponse.setDesc(ErrorCodeEnum.REQUEST_PARAMETER_MISSING.getMsg());
            listener.onResponse(hwrcnResponse);
            Logcat.e(AIConfig.TAG, "param is null " + (param == null ? "" : param.toString()));
            return;
        }
        EduAITrajectoryCNRequest request = new EduAITrajectoryCNRequest();
        Base base = createBase(mContext);
        request.setBase(base);
        request.setStrokes(param.getStrokes());
        request.setAnswer(param.getAnswer());
        request.setRect(param.getRect());
        // samplingRatio, rect and ext are copied without checks, so their values and ranges are
        // left to the server.
        request.setSamplingRatio(param.getSamplingRatio());
        request.setExt(param.getExt());
        // The caller's param is recorded under "hwr", the same action label used by handWriting
        // and hwr.
        setEduAIParams(param, "hwr");
        setBasicParams(base);
        Call<EduAIHWRCNResponse> hwrCN = ServiceGenerator.createService(BASEURL, IWRService.class).hwrCN(request);
        hwrCN.enqueue(new Callback<EduAIHWRCNResponse>() {
            @Override
            public void onResponse(@NotNull Call<EduAIHWRCNResponse> call, @NotNull Response<EduAIHWRCNResponse> response) {

                if (listener == null) {
                    return;
                }
                if (response == null) {
                    setErrorInfo(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA, "", "serverError");
                    listener.onFailure(new AiError(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA));
                    Logcat.e(AIConfig.TAG, "response is null");
                    return;
                }
                if (response.body() != null) {
                    if (EduAIErrorConfig.EduAIErrorCode.CODE_SUCCESS.equals(response.body().getCode())) {
                        listener.onResponse(response.body());
                    } else {
                        // Unlike the neighbouring methods, an error code here is recorded and
                        // logged but not passed to refreshToken. A token error from this endpoint
                        // therefore starts no renewal.
                        setErrorInfo(String.valueOf(response.body().getCode()), response.body().getDesc(), response.body().getTraceId(), "serverError");
                        listener.onFailure(new AiError(response.body().getCode(), response.body().getDesc()));
                        Logcat.e(AIConfig.TAG, response.body().getCode() + " ---  " + response.body().getDesc());
                    }
                } else {
                    setErrorInfo(String.valueOf(response.code()), response.raw().message(), "", "serverError");
                    listener.onFailure(new AiError(String.valueOf(response.code()), response.message()));
                    Logcat.e(AIConfig.TAG, response.raw().code() + " ---  " + response.raw().message());
                }

            }

            @Override
            public void onFailure(@NotNull Call<EduAIHWRCNResponse> call, @NotNull Throwable t) {
                setErrorInfo(EduAIErrorConfig.EduAIErrorCode.CODE_HTTP_ERROR, t == null ? "" : t.getMessage(), "", "serverError");
                if (listener != null) {
                    listener.onFailure(new AiError(AiErrorCodeMsg.CODE_HTTP_ERROR, t.getMessage()));
                }
                Logcat.e(AIConfig.TAG, t.getMessage());
            }
        });
    }

    /** 获取base路由
     * @param scene 场景
     * @param ability 能力，选填
     * @param protocolType 协议类型，选填
     * @param listener 监听器
     */
    public void getAIBaseRoute(String scene, String ability, String protocolType, final AICallBack<EduAIRouteResponse> listener) {
        // Only scene is required. A blank scene answers through onResponse with
        // REQUEST_PARAMETER_MISSING and no request is sent.
        if (BaseUtils.isEmptyStr(scene)) {
            EduAIRouteResponse response = new EduAIRouteResponse();
            response.setCode(ErrorCodeEnum.REQUEST_PARAMETER_MISSING.getCode());
            listener.onResponse(response);
            return;
        }


        RouteRequest request = new RouteRequest();
        request.setBase(createBase(mContext));
        request.setScene(scene);
        // ability and protocolType are set only when non-blank, so an empty string is treated as
        // absent and left off the request rather than sent empty.
        if (!BaseUtils.isEmptyStr(ability)) {
            request.setAbility(ability);
        }
        if (!BaseUtils.isEmptyStr(protocolType)) {
            request.setProtocolType(protocolType);
        }
        // The route lookup goes to BASEDOMAINURL, not BASEURL, and it is not recorded through
        // setEduAIParams or setBasicParams.
        IRouteService service = ServiceGenerator.createService(BASEDOMAINURL, IRouteService.class);
        Call<EduAIRouteResponse> route = service.getRoute(request);
        route.enqueue(new Callback<EduAIRouteResponse>() {
            @Override
            public void onResponse(@NotNull Call<EduAIRouteResponse> call, @NotNull Response<EduAIRouteResponse> response) {
                if (response == null) {
                    if (listener != null) {
                        listener.onFailure(new AiError(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA));
                    }
                    return;
                }
                if (listener != null) {
                    // Any parsed body goes to onResponse whatever its code, so route errors
                    // reported inside the body reach the caller as responses. This handler uses
                    // neither setErrorInfo nor refreshToken.
                    if (response.body() != null) {
                        listener.onResponse(response.body());
                    } else {
                        new Throwable(response.raw().message());
                        listener.onFailure(new AiError(String.valueOf(response.code()), response.raw().message()));
                        Logcat.e(AIConfig.TAG, response.raw().code() + " ---  " + response.raw().message());
                    }
                }
            }

            @Override
            public void onFailure(@NotNull Call<EduAIRouteResponse> call, @NotNull Throwable t) {
                if (listener != null) {
                    // Every transport failure, timeouts included, is reported as CODE_HTTP_ERROR,
                    // and nothing is recorded.
                    listener.onFailure(new AiError(AiErrorCodeMsg.CODE_HTTP_ERROR, t.getMessage()));
                }
            }
        });

    }

    /**
     * 结果校对
     *
     * @param param  请求内容
     */
    public void correctiong(EduAICorrectionParams param, final AICallBack<EduAICorrectionResponse> listener) {
        if (listener == null) {
            return;
        }
        // topicList and topicType are required, and a missing one answers through onResponse with
        // REQUEST_PARAMETER_MISSING. userId is optional and copied as given.
        if (param == null || param.getTopicList() == null || param.getTopicType() == null) {
            EduAICorrectionResponse cl = new EduAICorrectionResponse();
            cl.setCode(ErrorCodeEnum.REQUEST_PARAMETER_MISSING.getCode());
            listener.onResponse(cl);
            return;
        }
        EduAICorrectRequest request = new EduAICorrectRequest();
        Base base = createBase(mContext);
        request.setBase(base);
        request.setTopicList(param.getTopicList());
        request.setTopicType(param.getTopicType());
        request.setUserId(param.getUserId());
        // The caller's params object is recorded, not the built request. Its action label is the
        // same one the composition correction methods use.
        setEduAIParams(param, "chinese composition correction");
        setBasicParams(base);
        // The request goes to ICorrectService.mathEduAiJieDa.
        Call<EduAICorrectionResponse> correct = ServiceGenerator.createService(BASEURL, ICorrectService.class).mathEduAiJieDa(request);
        correct.enqueue(new Callback<EduAICorrectionResponse>() {
            @Override
            public void onResponse(@NotNull Call<EduAICorrectionResponse> call, @NotNull Response<EduAICorrectionResponse> response) {
                if (listener != null) {
                    if (response == null) {
                        setErrorInfo(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA, "", "serverError");
                        listener.onFailure(new AiError(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA));
                        return;
                    }
                }
                if (listener != null) {
                    if (response.body() != null) {
                        // An error code is reported with a fixed placeholder description instead
                        // of the body's desc, both in the recorded error and in onFailure. The
                        // traceId appears only in the record.
                        if (EduAIErrorConfig.EduAIErrorCode.CODE_SUCCESS.equals(response.body().getCode())) {
                            listener.onResponse(response.body());
                        } else {
                            refreshToken(response.body().getCode());
                            setErrorInfo(String.valueOf(response.body().getCode()), "无信息描述", response.body().getTraceId(), "serverError");
                            listener.onFailure(new AiError(response.body().getCode(), "无信息描述"));
                        }
                    } else {
                        setErrorInfo(String.valueOf(response.code()), response.raw().message(), "", "serverError");
                        listener.onFailure(new AiError(String.valueOf(response.code()), response.raw().message()));
                        Logcat.e(AIConfig.TAG, response.raw().code() + " ---  " + response.raw().message());
                    }
                }
            }

            @Override
            public void onFailure(@NotNull Call<EduAICorrectionResponse> call, @NotNull Throwable t) {
                setErrorInfo(EduAIErrorConfig.EduAIErrorCode.CODE_HTTP_ERROR, t == null ? "" : t.getMessage(), "", "serverError");
                if (listener != null) {
                    listener.onFailure(new AiError(AiErrorCodeMsg.CODE_HTTP_ERROR, t.getMessage()));
                }
                Logcat.e(AIConfig.TAG, t.getMessage());
            }
        });

    }

    public void correctComposition(EduAICompositionCorrectionParams params, @NotNull final AICallBack<EduAICompositionCorrectResponse> callBack) {
        // type and compositionBody must be non-blank. A missing one answers through onResponse
        // with a response whose code and desc are both set from REQUEST_PARAMETER_MISSING.
        if (params == null || BaseUtils.isEmptyStr(params.getType()) || BaseUtils.isEmptyStr(params.getCompositionBody())) {
            EduAICompositionCorrectResponse response = new EduAICompositionCorrectResponse();
            response.setCode(ErrorCodeEnum.REQUEST_PARAMETER_MISSING.getCode());
            response.setDesc(ErrorCodeEnum.REQUEST_PARAMETER_MISSING.getMsg());
            callBack.onResponse(response);
            return;
        }
        EduAICompositionCorrectionRequest request = new EduAICompositionCorrectionRequest();
        Base base = createBase(mContext);
        request.setBase(base);
        request.setCompressedFormat(params.getCompressedFormat());
        request.setType(params.getType());
        // grade, category, title, engineParams and extParams are passed through without checks.
        // Only type and body are validated above.
        request.setGrade(params.getGrade());
        request.setCompositionBody(params.getCompositionBody());
        request.setCompositionCategory(params.getCompositionCategory());
        request.setCompositionTitle(params.getCompositionTitle());
        request.setCompressedFormat(params.getCompressedFormat());
        request.setEngineParams(params.getEngineParams());
        request.setExtParams(params.getExtParams());
        setEduAIParams(params, "chinese composition correction");
        setBasicParams(base);
        // The request goes to ICorrectService.chineseEduAiCorrect. The error code from the body
        // feeds refreshToken, setErrorInfo and onFailure.
        Call<EduAICompositionCorrectResponse> correctionCall = ServiceGenerator.createService(BASEURL, ICorrectService.class).chineseEduAiCorrect(request);
        correctionCall.enqueue(new Callback<EduAICompositionCorrectResponse>() {
            @Override
            public void onResponse(@NotNull Call<EduAICompositionCorrectResponse> call, @NotNull Response<EduAICompositionCorrectResponse> response) {
                if (callBack == null) {
                    Logcat.w(AIConfig.TAG, "requestPageCut callBack is null");
                    return;
                }
                if (response == null) {
                    setErrorInfo(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA, "", "serverError");
                    // A null Response is reported to the caller with CODE_FILE_NOT_ANALYSIS paired
                    // with the no-data message, while the recorded error uses CODE_NO_DATA.
                    callBack.onFailure(new AiError(EduAIErrorConfig.EduAIErrorCode.CODE_FILE_NOT_ANALYSIS, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA));
                    return;
                }
                if (response.body() != null) {
                    if (EduAIErrorConfig.EduAIErrorCode.CODE_SUCCESS.equals(response.body().getCode())) {
                        callBack.onResponse(response.body());
                    } else {
                        refreshToken(response.body().getCode());
                        setErrorInfo(String.valueOf(response.body().getCode()), response.body().getDesc(), response.body().getTraceId(), "serverError");
                        callBack.onFailure(new AiError(response.body().getCode(), response.body().getDesc()));
                    }
                } else {
                    setErrorInfo(String.valueOf(response.code()), response.raw().message(), "", "serverError");
                    new Throwable(response.raw().message());
                    callBack.onFailure(new AiError(String.valueOf(response.code()), response.raw().message()));
                    Logcat.e(AIConfig.TAG, response.raw().code() + " ---  " + response.raw().message());
                }
            }

            @Override
            public void onFailure(@NotNull Call<EduAICompositionCorrectResponse> call, @NotNull Throwable t) {
                setErrorInfo(EduAIErrorConfig.EduAIErrorCode.CODE_HTTP_ERROR, t == null ? "" : t.getMessage(), "", "serverError");
                if (callBack == null) {
                    Logcat.e(AIConfig.TAG, "requestPageCut onFailure callBack is null");
                    return;
                }
                callBack.onFailure(new AiError(AiErrorCodeMsg.CODE_HTTP_ERROR, t.getMessage()));
                Logcat.e(AIConfig.TAG, t);
            }
        });
    }

    public void correctChineseComposition(EduAIChineseCompositionCorrectParams params, @NotNull final AICallBack<EduAIChineseCompositionCorrectResponse> callBack) {
        // type and imgBase64 must be non-blank. The failure response carries only the
        // REQUEST_PARAMETER_MISSING code, with no desc, and is delivered through onResponse.
        if (params == null || BaseUtils.isEmptyStr(params.getType()) || BaseUtils.isEmptyStr(params.getImgBase64())) {
            EduAIChineseCompositionCorrectResponse response = new EduAIChineseCompositionCorrectResponse();
            response.setCode(ErrorCodeEnum.REQUEST_PARAMETER_MISSING.getCode());
            callBack.onResponse(response);
            return;
        }
        EduAIChineseCorrectRequest request = new EduAIChineseCorrectRequest();
        Base base = createBase(mContext);
        request.setBase(base);
        request.setCompressedFormat(params.getCompressedFormat());
        request.setType(params.getType());
        // The caller's imgBase64 becomes the request's image field. The whole params object, image
        // included, is recorded below.
        request.setImage(params.getImgBase64());
        request.setExtParams(params.getExtParams());
        setEduAIParams(params, "chinese composition correction");
        setBasicParams(base);
        // The request goes to ICorrectService.chineseCompositionEduAiCorrect.
        Call<EduAIChineseCompositionCorrectResponse> correctionCall = ServiceGenerator.createService(BASEURL, ICorrectService.class).chineseCompositionEduAiCorrect(request);
        correctionCall.enqueue(new Callback<EduAIChineseCompositionCorrectResponse>() {
            @Override
            public void onResponse(@NotNull Call<EduAIChineseCompositionCorrectResponse> call, @NotNull Response<EduAIChineseCompositionCorrectResponse> response) {
                if (callBack == null) {
                    Logcat.w(AIConfig.TAG, "correctChineseComposition callBack is null");
                    return;
                }
                if (response == null) {
                    setErrorInfo(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA, "", "serverError");
                    callBack.onFailure(new AiError(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA));
                    return;
                }
                if (response.body() != null) {
                    if (EduAIErrorConfig.EduAIErrorCode.CODE_SUCCESS.equals(response.body().getCode())) {
                        callBack.onResponse(response.body());
                    } else {
                        refreshToken(response.body().getCode());
                        setErrorInfo(String.valueOf(response.body().getCode()), response.body().getDesc(), response.body().getTraceId(), "serverError");
                        callBack.onFailure(new AiError(response.body().getCode(), response.body().getDesc()));
                    }
                } else {
                    new Throwable(response.raw().message());
                    // In this overload a missing body is reported to the caller and logged, but it
                    // is not recorded through setErrorInfo.
                    callBack.onFailure(new AiError(String.valueOf(response.code()), response.raw().message()));
                    Logcat.e(AIConfig.TAG, response.raw().code() + " ---  " + response.raw().message());
                }
            }

            @Override
            public void onFailure(@NotNull Call<EduAIChineseCompositionCorrectResponse> call, @NotNull Throwable t) {
                setErrorInfo(EduAIErrorConfig.EduAIErrorCode.CODE_HTTP_ERROR, t == null ? "" : t.getMessage(), "", "serverError");
                if (callBack == null) {
                    Logcat.e(AIConfig.TAG, "correctChineseComposition onFailure callBack is null");
                    return;
                }
                callBack.onFailure(new AiError(AiErrorCodeMsg.CODE_HTTP_ERROR, t.getMessage()));
                Logcat.e(AIConfig.TAG, t);
            }
        });
    }

    public void correctChineseComposition(CorrectionChineseRequest param, @NotNull final AICallBack<ChineseCorrectionResponse> callBack) {
        // This overload takes CorrectionChineseRequest and validates type and image the same way
        // the other overload validates type and imgBase64, again answering through onResponse.
        if (param == null || BaseUtils.isEmptyStr(param.getType()) || BaseUtils.isEmptyStr(param.getImage())) {
            ChineseCorrectionResponse response = new ChineseCorrectionResponse();
            response.setCode(ErrorCodeEnum.REQUEST_PARAMETER_MISSING.getCode());
            callBack.onResponse(response);
            return;
        }
        ChineseCorrectRequest request = new ChineseCorrectRequest();
        Base base = createBase(mContext);
        request.setBase(base);
        request.setCompressedFormat(param.getCompressedFormat());
        request.setType(param.getType());
        request.setImage(param.getImage());
        request.setExtParams(param.getExtParams());
        setEduAIParams(param, "chinese composition correction");
        setBasicParams(base);
        // The request goes to ICorrectService.chineseCompositionCorrect, and the reply type is
        // ChineseCorrectionResponse rather than the EduAI response of the other overload.
        Call<ChineseCorrectionResponse> correct = ServiceGenerator.createService(BASEURL, ICorrectService.class).chineseCompositionCorrect(request);
        correct.enqueue(new Callback<ChineseCorrectionResponse>() {
            @Override
            public void onResponse(@NotNull Call<ChineseCorrectionResponse> call, @NotNull Response<ChineseCorrectionResponse> response) {
                if (callBack == null) {
                    Logcat.w(AIConfig.TAG, "requestPageCut callBack is null");
                    return;
                }
                if (response == null) {
                    setErrorInfo(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA, "", "serverError");
                    callBack.onFailure(new AiError(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA));
                    return;
                }
                if (response.body() != null) {
                    if (EduAIErrorConfig.EduAIErrorCode.CODE_SUCCESS.equals(response.body().getCode())) {
                        callBack.onResponse(response.body());
                    } else {
                        refreshToken(response.body().getCode());
                        setErrorInfo(String.valueOf(response.body().getCode()), response.body().getDesc(), response.body().getTraceId(), "serverError");
                        callBack.onFailure(new AiError(response.body().getCode(), response.body().getDesc()));
                    }
                } else {
                    // Here the missing-body case is recorded before it is reported, unlike the
                    // other overload.
                    setErrorInfo(String.valueOf(response.code()), response.raw().message(), "", "serverError");
                    if (callBack != null) {
                        new Throwable(response.raw().message());
                        callBack.onFailure(new AiError(String.valueOf(response.code()), response.raw().message()));
                    }
                    Logcat.e(AIConfig.TAG, response.raw().code() + " ---  " + response.raw().message());
                }
            }

            @Override
            public void onFailure(@NotNull Call<ChineseCorrectionResponse> call, @NotNull Throwable t) {
                setErrorInfo(EduAIErrorConfig.EduAIErrorCode.CODE_HTTP_ERROR, t == null ? "" : t.getMessage(), "", "serverError");
                if (callBack == null) {
                    Logcat.e(AIConfig.TAG, "requestPageCut onFailure callBack is null");
                    return;
                }
                callBack.onFailure(new AiError(AiErrorCodeMsg.CODE_HTTP_ERROR, t.getMessage()));
            }
        });
    }

    public void correctiong(CorrectiongRequest param, final AICallBack<CorrectiongResponse> listener) {
        if (listener == null) {
            return;
        }
        // The same required fields as the other correctiong overload: topicList and topicType,
        // with userId copied as given.
        if (param == null || param.getTopicList() == null || param.getTopicType() == null) {
            CorrectiongResponse cl = new CorrectiongResponse();
            cl.setCode(ErrorCodeEnum.REQUEST_PARAMETER_MISSING.getCode());
            listener.onResponse(cl);
            return;
        }
        CorrectRequest request = new CorrectRequest();
        Base base = createBase(mContext);
        request.setBase(base);
        request.setTopicList(param.getTopicList());
        request.setTopicType(param.getTopicType());
        request.setUserId(param.getUserId());
        // The caller's request object is recorded under "math" and sent to
        // ICorrectService.mathJieDa.
        setEduAIParams(param, "math");
        setBasicParams(base);
        Call<CorrectiongResponse> correction = ServiceGenerator.createService(BASEURL, ICorrectService.class).mathJieDa(request);
        correction.enqueue(new Callback<CorrectiongResponse>() {
            @Override
            public void onResponse(@NotNull Call<CorrectiongResponse> call, @NotNull Response<CorrectiongResponse> response) {
                if (listener == null) {
                    return;
                }
                if (response == null) {
                    setErrorInfo(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA, "", "serverError");
                    listener.onFailure(new AiError(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA));
                    return;
                }
                if (response.body() != null) {
                    if (EduAIErrorConfig.EduAIErrorCode.CODE_SUCCESS.equals(response.body().getCode())) {
                        listener.onResponse(response.body());
                    } else {
                        refreshToken(response.body().getCode());
                        // As in the other overload, an error code is reported with the fixed
                        // placeholder description rather than the body's desc.
                        setErrorInfo(String.valueOf(response.body().getCode()), "无信息描述", response.body().getTraceId(), "serverError");
                        listener.onFailure(new AiError(response.body().getCode(), "无信息描述"));
                    }
                } else {
                    setErrorInfo(String.valueOf(response.code()), response.raw().message(), "", "serverError");
                    listener.onFailure(new AiError(String.valueOf(response.code()), response.raw().message()));
                    Logcat.e(AIConfig.TAG, response.raw().code() + " ---  " + response.raw().message());
                }
            }

            @Override
            public void onFailure(@NotNull Call<CorrectiongResponse> call, @NotNull Throwable t) {
                setErrorInfo(EduAIErrorConfig.EduAIErrorCode.CODE_HTTP_ERROR, t == null ? "" : t.getMessage(), "", "serverError");
                if (listener != null) {
                    listener.onFailure(new AiError(AiErrorCodeMsg.CODE_HTTP_ERROR, t.getMessage()));
                }
                Logcat.e(AIConfig.TAG, t.getMessage());
            }
        });

    }

    /**
     * 图片线检测
     *
     * @param imgUrl
     * @param base64
     * @param ext
     */
    public void requestLineDetect(String imgUrl, String base64, Map<String, Object> ext, @NotNull final AICallBack<DetectLineResponse> callBack) {
        // At least one of imgUrl and base64 must be non-empty, and a failure answers through
        // onResponse with REQUEST_PARAMETER_MISSING.
        if ((TextUtils.isEmpty(imgUrl) && TextUtils.isEmpty(base64)) || callBack == null) {
            DetectLineResponse lineDetectResponse = new DetectLineResponse();
            lineDetectResponse.setCode(ErrorCodeEnum.REQUEST_PARAMETER_MISSING.getCode());
            callBack.onResponse(lineDetectResponse);
            Logcat.d("detectPicLine param is null");
            return;
        }
        //构建参数
        DetectLineRequest request = new DetectLineRequest();
        request.setBase(createBase(mContext));
        // Each image source is set only when non-empty, so both may go out together when the
        // caller supplies both.
        if (!TextUtils.isEmpty(imgUrl)) {
            request.setImageUrl(imgUrl);
        }
        if (!TextUtils.isEmpty(base64)) {
            request.setImageBase64(base64);
        }
        // ext is set as given, even null. No setEduAIParams or setBasicParams call happens for
        // this request.
        request.setExt(ext);
        ICorrectService service = ServiceGenerator.createService(BASEURL, ICorrectService.class);
        Call<DetectLineResponse> lineDetect = service.lineDetect(request);
        lineDetect.enqueue(new Callback<DetectLineResponse>() {
            @Override
            public void onResponse(@NotNull Call<DetectLineResponse> call, @NotNull Response<DetectLineResponse> response) {
                if (response == null) {
                    if (callBack != null) {
                        callBack.onFailure(new AiError(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA));
                    }
                    return;
                }
                if (response.body() != null) {
                    if (EduAIErrorConfig.EduAIErrorCode.CODE_SUCCESS.equals(response.body().getCode())) {
                        callBack.onResponse(response.body());
                    } else {
                        // A body with an error code is refreshed and recorded, while a missing
                        // body below is only reported and logged.
                        refreshToken(response.body().getCode());
                        setErrorInfo(String.valueOf(response.body().getCode()), response.body().getDesc(), response.body().getTraceId(), "serverError");
                        callBack.onFailure(new AiError(response.body().getCode(), response.body().getDesc()));
                    }
                } else {
                    if (callBack != null) {
                        new Throwable(response.raw().message());
                        callBack.onFailure(new AiError(String.valueOf(response.code()), response.raw().message()));
                    }
                    Logcat.e(AIConfig.TAG, response.raw().code() + " ---  " + response.raw().message());
                }
            }

            @Override
            public void onFailure(@NotNull Call<DetectLineResponse> call, @NotNull Throwable t) {
                if (callBack != null) {
                    // Every transport failure is reported as CODE_HTTP_ERROR and nothing is
                    // recorded.
                    callBack.onFailure(new AiError(AiErrorCodeMsg.CODE_HTTP_ERROR, t.getMessage()));
                }
            }
        });
    }

    /**
     * Renews the token only for CODE_TOKEN_FAIL or CODE_HTTP_TOKEN_FAIL; any other code, null
     * included, does nothing. It re-runs getAccessTokenV3 with the inherited appId, appKey, uid
     * and df and a null callback, so the outcome shows only through the stored "ACCESS_TOKEN" and
     * the token timing fields. The failed request is not retried: its caller still gets onFailure
     * and must resend.
     */
    public void refreshToken(String code) {
        if (EduAIErrorConfig.EduAIErrorCode.CODE_TOKEN_FAIL.equals(code)
                || EduAIErrorConfig.EduAIErrorCode.CODE_HTTP_TOKEN_FAIL.equals(code)) {
            getAccessTokenV3(appId, appKey, uid, df, null);
        }
    }

    /**
     * Serialises param to JSON with EduAIGsonUtils and passes it to setRequestParams with the
     * action label and an empty third argument. Any exception from serialising or recording is
     * logged and swallowed, so a failure here never stops the request that follows.
     */
    public void setEduAIParams(Object param, String action) {
        try {
            setRequestParams(EduAIGsonUtils.toJson(param), action, "");
        } catch (Exception e) {
            Logcat.e(AIConfig.TAG, "startEvaluationService  e=" + BaseUtils.getJson(e));
        }
    }

    public void requestEnDictationCorrect(EduAIEnDictationCorrectParams param, final EduAICommonCallBack<EduAIEnDictationCorrectResponse> callBack) {
        if (callBack == null) {
            Logcat.e(AIConfig.TAG, "requestEnDictationCorrect callback is null");
            return;
        }
        // At least one stroke is required, and a failure goes to onFailure rather than onResponse.
        // rect, samplingRatio and answer are copied without checks.
        if (param == null || param.getStrokes() == null || param.getStrokes().size() == 0) {
            callBack.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_REQUEST_PARAMETER_MISSING, EduAIErrorConfig.EduAIErrorMsg.FAIL_REQUEST_PARAMETER_MISSING));
            return;
        }
        EduAIEnDictationCorrectRequest request = new EduAIEnDictationCorrectRequest();
        request.setBase(createBase(mContext));
        request.setStrokes(param.getStrokes());
        request.setRect(param.getRect());
        request.setSamplingRatio(param.getSamplingRatio());
        request.setAnswer(param.getAnswer());
        // No parameters are recorded for this call. Only the base from createBase and the copied
        // stroke data are sent.
        IDictationCorrectService dictationCorrectService = ServiceGenerator.createService(BASEURL, IDictationCorrectService.class);
        Call<EduAIEnDictationCorrectResponse> result = dictationCorrectService.enDictationCorrect(request);
        result.enqueue(new Callback<EduAIEnDictationCorrectResponse>() {
            @Override
            public void onResponse(@NotNull Call<EduAIEnDictationCorrectResponse> call, @NotNull Response<EduAIEnDictationCorrectResponse> response) {
                if (callBack == null) {
                    Logcat.e(AIConfig.TAG, "requestEnDictationCorrect onFailure callBack is null");
                    return;
                }
                if (response == null) {
                    setErrorInfo(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA, "", "serverError");
                    callBack.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA));
                    return;
                }
                EduAIEnDictationCorrectResponse dicatationCorrectResponse = response.body();
                // A missing body is reported with response.code() and response.raw().message() and is
                // not recorded.
                if (dicatationCorrectResponse == null) {
                    callBack.onFailure(new EduAIError(String.valueOf(response.code()), response.raw().message()));
                    return;
                }
                if (EduAIErrorConfig.EduAIErrorCode.CODE_SUCCESS.equals(dicatationCorrectResponse.getCode())) {
                    callBack.onSuccess(dicatationCorrectResponse);
                } else {
                    // An error code triggers refreshToken and is reported with code, desc and
                    // traceId, but it is not recorded through setErrorInfo.
                    refreshToken(response.body().getCode());
                    callBack.onFailure(new EduAIError(dicatationCorrectResponse.getCode(), dicatationCorrectResponse.getDesc(), dicatationCorrectResponse.getTraceId()));
                }
            }

            @Override
            public void onFailure(@NotNull Call<EduAIEnDictationCorrectResponse> call, @NotNull Throwable t) {
                if (callBack == null) {
                    Logcat.e(AIConfig.TAG, "requestEnDictationCorrect onFailure callBack is null");
                    return;
                }
                String errCode = AiErrorCodeMsg.CODE_HTTP_ERROR;
                // A timeout becomes CODE_HTTP_TIME_OUT and any other throwable CODE_HTTP_ERROR,
                // with an empty message when the throwable is null.
                if (t instanceof SocketTimeoutException) {
                    errCode = EduAIErrorConfig.EduAIErrorCode.CODE_HTTP_TIME_OUT;
                }
                callBack.onFailure(new EduAIError(errCode, t == null ? "" : t.getMessage()));
            }
        });
    }

    /** 引擎上报
     * @param request 请求体
     * @param token 鉴权token
     * @param callBack 返回callback
     */
    public void requestEngineReport(EduAIEngineReportRequest request, String token, final EduAICommonCallBack callBack) {
        // Reporting calls follow their own scheme. The token is an explicit argument, success is
        // the fixed literal "000000" rather than CODE_SUCCESS, and neither setErrorInfo nor
        // refreshToken is used. The raw EduAICommonCallBack receives the response body on success.
        if (callBack == null) {
            Logcat.e(AIConfig.TAG, "requestEngineReport callBack is null");
            return;
        }

        // The appId on the caller's request is overwritten with the one from createBase, so any
        // value set by the caller is replaced. request must be non-null.
        request.setAppId(createBase(mContext).getAppId());

        IEngineReport iEngineReport = ServiceGenerator.createService(BASEURL, IEngineReport.class);
        Call<EduAIEngineReportResponse> report = iEngineReport.report(request, token);
        report.enqueue(new Callback<EduAIEngineReportResponse>() {
            @Override
            public void onResponse(@NotNull Call<EduAIEngineReportResponse> call, @NotNull Response<EduAIEngineReportResponse> response) {
                if (callBack == null) {
                    Logcat.e(AIConfig.TAG, "requestEngineReport callBack is null");
                    return;
                }
                // A null Response and a missing body are merged into one CODE_HTTP_ERROR failure
                // with fixed text, so the HTTP status code is not passed on.
                if (response == null || response.body() == null) {
                    callBack.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_HTTP_ERROR, "请求失败"));
                    return;
                }
                EduAIEngineReportResponse body = response.body();
                // Only a body code equal to the literal "000000" counts as success; any other
                // value, null included, goes to onFailure with the body's code and desc.
                if ("000000".equals(body.getCode())) {
                    callBack.onSuccess(response.body());
                } else {
                    callBack.onFailure(new EduAIError(body.getCode(), body.getDesc()));
                }

            }

            @Override
            public void onFailure(@NotNull Call<EduAIEngineReportResponse> call, @NotNull Throwable throwable) {
                if (callBack == null) {
                    Logcat.e(AIConfig.TAG, "requestEngineReport callBack is null");
                    return;
                }
                String errCode = AiErrorCodeMsg.CODE_HTTP_ERROR;
                // Timeouts are singled out as CODE_HTTP_TIME_OUT, and all other throwables become
                // CODE_HTTP_ERROR.
                if (throwable instanceof SocketTimeoutException) {
                    errCode = EduAIErrorConfig.EduAIErrorCode.CODE_HTTP_TIME_OUT;
                }
                callBack.onFailure(new EduAIError(errCode, throwable.getMessage()));
            }
        });
    }

    /**
     * 引擎批量上报
     *
     * @param requestList 请求体
     * @param token       鉴权token
     * @param callBack    返回callback
     */
    public void requestEngineReportList(List<EduAIEngineReportRequest> requestList, String token, final EduAICommonCallBack callBack) {
        // Wraps the list, as given, into one request; a null or empty list is not checked. There
        // is no callback check up front, so the call is sent even when callBack is null, and the
        // result is then dropped in onResponse.
        EduAIEngineReportListRequest uploadLogRequest = new EduAIEngineReportListRequest();
        uploadLogRequest.setList(requestList);

        IEngineReport iEngineReport = ServiceGenerator.createService(BASEURL, IEngineReport.class);
        Call<EduAIEngineReportResponse> uploadLogResponse = iEngineReport.reportList(uploadLogRequest, token);
        uploadLogResponse.enqueue(new Callback<EduAIEngineReportResponse>() {
            @Override
            public void onResponse(@NotNull Call<EduAIEngineReportResponse> call, @NotNull Response<EduAIEngineReportResponse> response) {
                if (callBack == null) {
                    Logcat.e(AIConfig.TAG, "requestEngineReportList callBack is null");
                    return;
                }
                if (response == null || response.body() == null) {
                    callBack.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_HTTP_ERROR, "请求失败"));
                    return;
                }
                EduAIEngineReportResponse body = response.body();
                // Success uses the same fixed literal as requestEngineReport, and a failure
                // carries the body's code and desc with no traceId.
                if ("000000".equals(body.getCode())) {
                    callBack.onSuccess(response.body());
                } else {
                    callBack.onFailure(new EduAIError(body.getCode(), body.getDesc()));
                }

            }

            @Override
            public void onFailure(@NotNull Call<EduAIEngineReportResponse> call, @NotNull Throwable throwable) {
                if (callBack == null) {
                    Logcat.e(AIConfig.TAG, "requestEngineReportList onFailure callBack is null");
                    return;
                }
                String errCode = AiErrorCodeMsg.CODE_HTTP_ERROR;
                if (throwable instanceof SocketTimeoutException) {
                    errCode = EduAIErrorConfig.EduAIErrorCode.CODE_HTTP_TIME_OUT;
                }
                callBack.onFailure(new EduAIError(errCode, throwable.getMessage()));
            }
        });
    }

    public void uploadLogReport(final EduAIUploadLogRequest request, String token, final EduAICommonCallBack callBack) {
        if (callBack == null) {
            Logcat.e(AIConfig.TAG, "requestEngineReport callBack is null");
            return;
        }

        // Same handling as requestEngineReport, except that the request is sent as given, with no
        // appId overwrite from createBase.
        IEngineReport iEngineReport = ServiceGenerator.createService(BASEURL, IEngineReport.class);
        Call<EduAIEngineReportResponse> uploadLogResponse = iEngineReport.uploadLogList(request, token);
        uploadLogResponse.enqueue(new Callback<EduAIEngineReportResponse>() {
            @Override
            public void onResponse(@NotNull Call<EduAIEngineReportResponse> call, @NotNull Response<EduAIEngineReportResponse> response) {
                if (callBack == null) {
                    return;
                }
                if (response == null || response.body() == null) {
                    callBack.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_HTTP_ERROR, "请求失败"));
                    return;
                }
                EduAIEngineReportResponse body = response.body();
                if ("000000".equals(body.getCode())) {
                    callBack.onSuccess(response.body());
                } else {
                    callBack.onFailure(new EduAIError(body.getCode(), body.getDesc()));
                }

            }

            @Override
            public void onFailure(@NotNull Call<EduAIEngineReportResponse> call, @NotNull Throwable throwable) {
                String errCode = AiErrorCodeMsg.CODE_HTTP_ERROR;
                // The error code is chosen before the null check on callBack, so a timeout still
                // maps to CODE_HTTP_TIME_OUT when a callback exists.
                if (throwable instanceof SocketTimeoutException) {
                    errCode = EduAIErrorConfig.EduAIErrorCode.CODE_HTTP_TIME_OUT;
                }
                if (callBack != null) {
                    callBack.onFailure(new EduAIError(errCode, throwable.getMessage()));
                }
            }
        });
    }

    public void requestCommonOCR(final EduAICommonOCRParams param, final EduAICommonCallBack<EduAICommonOCRResponse> listener) {
        if (listener == null) {
            return;
        }
        // Only a null listener stops this call. param must be non-null, and neither image field is
        // required, so a request without an image is still sent.
        EduAICommonOCRRequest ocrRequest = new EduAICommonOCRRequest();
        Base base = createBase(mContext);
        ocrRequest.setBase(base);
        ocrRequest.setImageBase64(param.getImageBase64());
        ocrRequest.setImageUrl(param.getImageUrl());
        ocrRequest.setLanguage(param.getLanguage());
        ocrRequest.setExt(param.getExt());

        // The recorded copy blanks imageBase64 and keeps URL, language and ext, so image data
        // never enters the recorded parameters.
        EduAICommonOCRParams sumbitParam = new EduAICommonOCRParams();
        sumbitParam.setImageBase64("");
        sumbitParam.setImageUrl(param.getImageUrl());
        sumbitParam.setLanguage(param.getLanguage());
        sumbitParam.setExt(param.getExt());

        setEduAIParams(sumbitParam, "ocr");
        setBasicParams(base);
        IOCRService service = ServiceGenerator.createService(BASEURL, IOCRService.class);
        // The request goes to IOCRService.eduAiCommonOCR, and the reply is delivered through
        // onSuccess or onFailure rather than onResponse.
        Call<EduAICommonOCRResponse> tableOcr = service.eduAiCommonOCR(ocrRequest);
        tableOcr.enqueue(new Callback<EduAICommonOCRResponse>() {
            @Override
            public void onResponse(@NotNull Call<EduAICommonOCRResponse> call, @NotNull Response<EduAICommonOCRResponse> response) {
                if (listener == null) {
                    return;
                }
                if (response == null) {
                    setErrorInfo(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA, "", "serverError");
                    listener.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA));
                    return;
                }
                EduAICommonOCRResponse resp = response.body();
                if (resp != null) {
                    if (EduAIErrorConfig.EduAIErrorCode.CODE_SUCCESS.equals(resp.getCode())) {
                        listener.onSuccess(resp);
                    } else {
                        refreshToken(response.body().getCode());
                        setErrorInfo(String.valueOf(resp.getCode()), resp.getDesc(), resp.getTraceId(), "serverError");
                        listener.onFailure(new EduAIError(resp.getCode(), resp.getDesc()));
                    }
                } else {
                    setErrorInfo(String.valueOf(response.code()), response.raw().message(), "", "serverError");
                    listener.onFailure(new EduAIError(String.valueOf(response.code()), response.message()));
                    Logcat.e(AIConfig.TAG, response.raw().code() + " ---  " + response.raw().message());
                }

            }

            @Override
            public void onFailure(@NotNull Call<EduAICommonOCRResponse> call, @NotNull Throwable t) {
                setErrorInfo(EduAIErrorConfig.EduAIErrorCode.CODE_HTTP_ERROR, t == null ? "" : t.getMessage(), "", "serverError");
                if (listener != null) {
                    // Every transport failure is reported as CODE_HTTP_ERROR; timeouts are not
                    // singled out in this method.
                    listener.onFailure(new EduAIError(AiErrorCodeMsg.CODE_HTTP_ERROR, t != null ? t.getMessage() : ""));
                }
                Logcat.e(AIConfig.TAG, t.getMessage());
            }
        });
    }

    /**
     * params must be non-null. Nothing is validated or recorded, and a missing body is reported
     * with response.code() and response.message().
     */
    public void requestArCompositionOCR(EduAIArCompositionOCRParams params, final EduAICommonCallBack<EduAIArCompositionResponse> listener) {
        if (listener == null) {
            return;
        }

        EduAIArCompositionOCRRequest ocrRequest = new EduAIArCompositionOCRRequest();
        ocrRequest.setBase(createBase(mContext));
        ocrRequest.setImageBase64(params.getImageBase64());
        ocrRequest.setImageUrl(params.getImageUrl());
        ocrRequest.setType(params.getType());
        ocrRequest.setExt(params.getExt());

        IOCRService service = ServiceGenerator.createService(BASEURL, IOCRService.class);
        Call<EduAIArCompositionResponse> taskManager = service.arCompositionOcr(ocrRequest);
        taskManager.enqueue(new Callback<EduAIArCompositionResponse>() {
            @Override
            public void onResponse(@NotNull Call<EduAIArCompositionResponse> call, @NotNull Response<EduAIArCompositionResponse> response) {
                if (listener == null) {
                    return;
                }
                if (response == null) {
                    listener.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA));
                    return;
                }
                EduAIArCompositionResponse resp = response.body();
                if (resp != null) {
                    if (EduAIErrorConfig.EduAIErrorCode.CODE_SUCCESS.equals(resp.getCode())) {
                        listener.onSuccess(resp);
                    } else {
                        // A body with an error code still triggers refreshToken, and the failure
                        // keeps the traceId through the three-argument EduAIError.
                        refreshToken(response.body().getCode());
                        listener.onFailure(new EduAIError(resp.getCode(), resp.getDesc(), resp.getTraceId()));
                    }
                } else {
                    listener.onFailure(new EduAIError(String.valueOf(response.code()), response.message()));
                    Logcat.e(AIConfig.TAG, response.raw().code() + " ---  " + response.raw().message());
                }

            }

            @Override
            public void onFailure(@NotNull Call<EduAIArCompositionResponse> call, @NotNull Throwable t) {
                if (listener != null) {
                    // Every transport failure, timeouts included, is reported as CODE_HTTP_ERROR,
                    // with "" when the throwable is null.
                    listener.onFailure(new EduAIError(AiErrorCodeMsg.CODE_HTTP_ERROR, t == null ? "" : t.getMessage()));
                }
                Logcat.e(AIConfig.TAG, t.getMessage());
            }
        });
    }

    public void requestAfterClassTopic(EduAIAfterClassTopicParams params, final EduAICommonCallBack callBack) {

        // Only imageBase64 is required; type and ext are copied unchecked. A missing image fails
        // through onFailure with REQUEST_PARAMETER_MISSING.
        if (params == null || BaseUtils.isEmptyStr(params.getImageBase64())) {
            callBack.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_REQUEST_PARAMETER_MISSING, EduAIErrorConfig.EduAIErrorMsg.FAIL_REQUEST_PARAMETER_MISSING));
            return;
        }
        Logcat.d(AIConfig.TAG, "AfterClass", "requestAfterClassTopic start");
        EduAIAfterClassTopicRequest request = new EduAIAfterClassTopicRequest();
        Base base = createBase(mContext);
        request.setBase(base);
        request.setImageBase64(params.getImageBase64());
        request.setType(params.getType());
        request.setExt(params.getExt());

        // The recorded copy keeps type and ext but blanks imageBase64, and it is recorded under
        // "after_class_topic_segmentation".
        EduAIAfterClassTopicParams sumbitParam = new EduAIAfterClassTopicParams();
        sumbitParam.setExt(params.getExt());
        sumbitParam.setType(params.getType());
        sumbitParam.setImageBase64("");
        setEduAIParams(sumbitParam, "after_class_topic_segmentation");
        setBasicParams(base);
        IAfterClassService afterClassService = ServiceGenerator.createService(BASEURL, IAfterClassService.class);
        // The request goes to IAfterClassService.topicSegmentation, and the two debug logs around
        // the reply bracket the request's duration.
        Call<EduAIAfterClassTopicResponse> resultFuture = afterClassService.topicSegmentation(request);
        resultFuture.enqueue(new Callback<EduAIAfterClassTopicResponse>() {
            @Override
            public void onResponse(@NotNull Call<EduAIAfterClassTopicResponse> call, @NotNull Response<EduAIAfterClassTopicResponse> response) {
                Logcat.d(AIConfig.TAG, "_AfterClass", "requestAfterClassTopic end");
                if (callBack == null) {
                    Logcat.e(AIConfig.TAG, "requestAfterClassTopic onResponse callBack is null");
                    return;
                }
                if (response == null) {
                    setErrorInfo(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA, "", "serverError");
                    callBack.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA));
                    return;
                }
                EduAIAfterClassTopicResponse topicResponse = response.body();
                if (topicResponse != null) {
                    Logcat.d(AIConfig.TAG, "_AfterClass", "requestAfterClassTopic end2");
                    if (EduAIErrorConfig.EduAIErrorCode.CODE_SUCCESS.equals(topicResponse.getCode())) {
                        callBack.onSuccess(topicResponse);
                    } else {
                        refreshToken(response.body().getCode());
                        setErrorInfo(String.valueOf(topicResponse.getCode()), topicResponse.getDesc(), topicResponse.getTraceId(), "serverError");
                        callBack.onFailure(new EduAIError(topicResponse.getCode(), topicResponse.getDesc(), topicResponse.getTraceId()));
                    }
                } else {
                    setErrorInfo(String.valueOf(response.code()), response.raw().message(), "", "serverError");
                    callBack.onFailure(new EduAIError(String.valueOf(response.code()), response.raw().message()));
                    Logcat.e(AIConfig.TAG, response.raw().code() + " ---  " + response.raw().message());
                }
            }

            @Override
            public void onFailure(@NotNull Call<EduAIAfterClassTopicResponse> call, @NotNull Throwable t) {
                setErrorInfo(EduAIErrorConfig.EduAIErrorCode.CODE_HTTP_ERROR, t == null ? "" : t.getMessage(), "", "serverError");
                if (callBack == null) {
                    Logcat.e(AIConfig.TAG, "requestAfterClassTopic onFailure callBack is null");
                    return;
                }
                String errCode = AiErrorCodeMsg.CODE_HTTP_ERROR;
                // A timeout becomes CODE_HTTP_TIME_OUT for the callback, while the recorded error
                // stays CODE_HTTP_ERROR.
                if (t instanceof SocketTimeoutException) {
                    errCode = EduAIErrorConfig.EduAIErrorCode.CODE_HTTP_TIME_OUT;
                }
                callBack.onFailure(new EduAIError(errCode, t != null ? t.getMessage() : ""));
            }
        });
    }

    public void requestAfterClassCorrect(EduAIAfterClassTopicParams params, final EduAICommonCallBack callBack) {

        // Takes the same parameter and request types as requestAfterClassTopic, with the same
        // imageBase64 requirement. Only the action label, the endpoint and the response type
        // differ.
        if (params == null || BaseUtils.isEmptyStr(params.getImageBase64())) {
            callBack.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_REQUEST_PARAMETER_MISSING, EduAIErrorConfig.EduAIErrorMsg.FAIL_REQUEST_PARAMETER_MISSING));
            return;
        }
        Logcat.d(AIConfig.TAG, "_AfterClass", "requestAfterClassCorrect start");
        EduAIAfterClassTopicRequest request = new EduAIAfterClassTopicRequest();
        Base base = createBase(mContext);
        request.setBase(base);
        request.setImageBase64(params.getImageBase64());
        request.setType(params.getType());
        request.setExt(params.getExt());

        EduAIAfterClassTopicParams sumbitParam = new EduAIAfterClassTopicParams();
        sumbitParam.setExt(params.getExt());
        sumbitParam.setType(params.getType());
        sumbitParam.setImageBase64("");
        // The recorded copy, image blanked, is recorded under "correct_recognition".
        setEduAIParams(sumbitParam, "correct_recognition");
        setBasicParams(base);
        IAfterClassService afterClassService = ServiceGenerator.createService(BASEURL, IAfterClassService.class);
        // The request goes to IAfterClassService.correctRecognition, and the reply type is
        // EduAIAfterClassCorrectResponse.
        Call<EduAIAfterClassCorrectResponse> resultFuture = afterClassService.correctRecognition(request);
        resultFuture.enqueue(new Callback<EduAIAfterClassCorrectResponse>() {
            @Override
            public void onResponse(@NotNull Call<EduAIAfterClassCorrectResponse> call, @NotNull Response<EduAIAfterClassCorrectResponse> response) {
                if (callBack == null) {
                    Logcat.e(AIConfig.TAG, "_AfterClass", "requestAfterClassCorrect callBack is null");
                    return;
                }
                if (response == null) {
                    setErrorInfo(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA, "", "serverError");
                    callBack.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA));
                    return;
                }
                EduAIAfterClassCorrectResponse response1 = response.body();
                if (response1 != null) {
                    if (EduAIErrorConfig.EduAIErrorCode.CODE_SUCCESS.equals(response1.getCode())) {
                        callBack.onSuccess(response1);
                    } else {
                        refreshToken(response.body().getCode());
                        setErrorInfo(String.valueOf(response1.getCode()), response1.getDesc(), response1.getTraceId(), "serverError");
                        callBack.onFailure(new EduAIError(response1.getCode(), response1.getDesc(), response1.getTraceId()));
                    }
                } else {
                    setErrorInfo(String.valueOf(response.code()), response.raw().message(), "", "serverError");
                    callBack.onFailure(new EduAIError(String.valueOf(response.code()), response.raw().message()));
                    Logcat.e(AIConfig.TAG, response.raw().code() + " ---  " + response.raw().message());
                }

            }

            @Override
            public void onFailure(@NotNull Call<EduAIAfterClassCorrectResponse> call, @NotNull Throwable t) {
                setErrorInfo(EduAIErrorConfig.EduAIErrorCode.CODE_HTTP_ERROR, t == null ? "" : t.getMessage(), "", "serverError");
                String errCode = AiErrorCodeMsg.CODE_HTTP_ERROR;
                if (t instanceof SocketTimeoutException) {
                    errCode = EduAIErrorConfig.EduAIErrorCode.CODE_HTTP_TIME_OUT;
                }
                if (callBack != null) {
                    callBack.onFailure(new EduAIError(errCode, t != null ? t.getMessage() : ""));
                }
            }
        });
    }

    public void requestFaceDelete(EduAIFaceDeleteParams params, final EduAICommonCallBack<EduAIFaceDeleteResponse> callBack) {
        // imageId is the only required field; extParams is copied as given. No parameters are
        // recorded for this call.
        if (params == null || BaseUtils.isEmptyStr(params.getImageId())) {
            if (callBack == null) {
                Logcat.w(AIConfig.TAG, " callBack is null");
            } else {
                callBack.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_REQUEST_PARAMETER_MISSING, EduAIErrorConfig.EduAIErrorMsg.FAIL_REQUEST_PARAMETER_MISSING));
            }
            return;
        }
        EduAIFaceDeleteRequest request = new EduAIFaceDeleteRequest();
        request.setBase(createBase(mContext));
        request.setImageId(params.getImageId());
        request.setExtParams(params.getExtParams());
        IFaceService faceService = ServiceGenerator.createService(BASEURL, IFaceService.class);
        Call<EduAIFaceDeleteResponse> faceDelete = faceService.faceDelete(request);
        faceDelete.enqueue(new Callback<EduAIFaceDeleteResponse>() {
            @Override
            public void onResponse(@NotNull Call<EduAIFaceDeleteResponse> call, @NotNull Response<EduAIFaceDeleteResponse> response) {
                if (callBack == null) {
                    Logcat.w(AIConfig.TAG, "requestImageOptimization callBack is null");
                    return;
                }
                if (response == null) {
                    callBack.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA));
                    return;
                }
                // EduAICommonCallBack calls share this shape. A body with CODE_SUCCESS goes to
                // onSuccess. A body with another code calls refreshToken and goes to onFailure. No
                // body at all is reported with response.code() and response.raw().message().
                EduAIFaceDeleteResponse deleteResponse = response.body();
                if (deleteResponse != null) {
                    if (EduAIErrorConfig.EduAIErrorCode.CODE_SUCCESS.equals(deleteResponse.getCode())) {
                        callBack.onSuccess(deleteResponse);
                    } else {
                        refreshToken(response.body().getCode());
                        // Here the traceId is folded into the message text, using the two-argument
                        // EduAIError. Example: desc "not found" with traceId "t1" becomes "not
                        // found\t traceId = t1", and a null desc appears as "null".
                        callBack.onFailure(new EduAIError(String.valueOf(deleteResponse.getCode()), deleteResponse.getDesc() + "\t traceId = " + deleteResponse.getTraceId()));
                    }
                } else {
                    // In this method a missing body is recorded through setErrorInfo, while a body
                    // with an error code is not.
                    setErrorInfo(String.valueOf(response.code()), response.raw().message(), "", "serverError");
                    callBack.onFailure(new EduAIError(String.valueOf(response.code()), response.raw().message()));
                }
            }

            @Override
            public void onFailure(@NotNull Call<EduAIFaceDeleteResponse> call, @NotNull Throwable t) {
                setErrorInfo(EduAIErrorConfig.EduAIErrorCode.CODE_HTTP_ERROR, t == null ? "" : t.getMessage(), "", "serverError");
                if (callBack == null) {
                    Logcat.e(AIConfig.TAG, "requestImageOptimization onFailure callBack is null");
                    return;
                }
                String errCode = AiErrorCodeMsg.CODE_HTTP_ERROR;
                if (t instanceof SocketTimeoutException) {
                    errCode = EduAIErrorConfig.EduAIErrorCode.CODE_HTTP_TIME_OUT;
                }
                callBack.onFailure(new EduAIError(errCode, t != null ? t.getMessage() : ""));
            }
        });
    }

    public void requestFaceDetect(EduAIFaceDetectParams params, final EduAICommonCallBack<EduAIFaceDetectResponse> callBack) {
        // Either imageBase64 or imageUrl must be non-empty. Otherwise onFailure receives
        // REQUEST_PARAMETER_MISSING, or the call is only logged when callBack is null.
        if (params == null || (TextUtils.isEmpty(params.getImageBase64()) && TextUtils.isEmpty(params.getImageUrl()))) {
            Logcat.w(AIConfig.TAG, "param or img is empty");
            if (callBack == null) {
                Logcat.w(AIConfig.TAG, " callBack is null");
            } else {
                callBack.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_REQUEST_PARAMETER_MISSING, EduAIErrorConfig.EduAIErrorMsg.FAIL_REQUEST_PARAMETER_MISSING));
            }
            return;
        }
        EduAIFaceDetectRequest request = new EduAIFaceDetectRequest();
        request.setBase(createBase(mContext));
        String imageBase64 = params.getImageBase64();
        // Each image field and faceField is set only when non-empty, so empty strings are left off
        // the request rather than sent.
        if (!TextUtils.isEmpty(imageBase64)) {
            request.setImageBase64(imageBase64);
        }
        String imageUrl = params.getImageUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            request.setImageUrl(imageUrl);
        }
        String faceField = params.getFaceField();
        if (!TextUtils.isEmpty(faceField)) {
            request.setFaceField(faceField);
        }
        IFaceService faceService = ServiceGenerator.createService(BASEURL, IFaceService.class);
        Call<EduAIFaceDetectResponse> faceDetect = faceService.faceDetect(request);
        faceDetect.enqueue(new Callback<EduAIFaceDetectResponse>() {
            @Override
            public void onResponse(@NotNull Call<EduAIFaceDetectResponse> call, @NotNull Response<EduAIFaceDetectResponse> response) {
                if (callBack == null) {
                    Logcat.w(AIConfig.TAG, "requestFaceDetect callBack is null");
                    return;
                }
                if (response == null) {
                    callBack.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA));
                    return;
                }
                EduAIFaceDetectResponse detectResponse = response.body();
                if (detectResponse != null) {
                    if (EduAIErrorConfig.EduAIErrorCode.CODE_SUCCESS.equals(detectResponse.getCode())) {
                        callBack.onSuccess(detectResponse);
                    } else {
                        // Neither failure branch in this method records through setErrorInfo; a
                        // body with an error code still triggers refreshToken.
                        refreshToken(response.body().getCode());
                        callBack.onFailure(new EduAIError(detectResponse.getCode(), detectResponse.getDesc(), detectResponse.getTraceId()));
                    }
                } else {
                    callBack.onFailure(new EduAIError(String.valueOf(response.code()), response.raw().message()));
                }
            }

            @Override
            public void onFailure(@NotNull Call<EduAIFaceDetectResponse> call, @NotNull Throwable t) {
                if (callBack == null) {
                    Logcat.e(AIConfig.TAG, "requestImageOptimization onFailure callBack is null");
                    return;
                }
                String errCode = AiErrorCodeMsg.CODE_HTTP_ERROR;
                if (t instanceof SocketTimeoutException) {
                    errCode = EduAIErrorConfig.EduAIErrorCode.CODE_HTTP_TIME_OUT;
                }
                callBack.onFailure(new EduAIError(errCode, t == null ? "" : t.getMessage()));
            }
        });
    }

    public void requestFaceEnroll(EduAIFaceEnrollParams params, final EduAICommonCallBack<EduAIFaceEnrollResponse> callBack) {
        // Either image or imageUrl must be non-empty. dbName, props and the other fields below are
        // not validated.
        if (params == null || (TextUtils.isEmpty(params.getImage()) && TextUtils.isEmpty(params.getImageUrl()))) {
            if (callBack == null) {
                Logcat.w(AIConfig.TAG, " callBack is null");
            } else {
                callBack.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_REQUEST_PARAMETER_MISSING, EduAIErrorConfig.EduAIErrorMsg.FAIL_REQUEST_PARAMETER_MISSING));
            }
            return;
        }
        EduAIFaceEnrollRequest request = new EduAIFaceEnrollRequest();
        request.setBase(createBase(mContext));
        // Every field is copied unconditionally, so empty strings are sent as they are, unlike
        // requestFaceDetect, which omits empty fields.
        request.setImage(params.getImage());
        request.setImageUrl(params.getImageUrl());
        request.setDbName(params.getDbName());
        request.setExtParams(params.getExtParams());
        request.setProps(params.getProps());
        request.setEnableLive(params.isEnableLive());
        IFaceService faceService = ServiceGenerator.createService(BASEURL, IFaceService.class);
        Call<EduAIFaceEnrollResponse> faceEnroll = faceService.faceEnroll(request);
        faceEnroll.enqueue(new Callback<EduAIFaceEnrollResponse>() {
            @Override
            public void onResponse(@NotNull Call<EduAIFaceEnrollResponse> call, @NotNull Response<EduAIFaceEnrollResponse> response) {
                if (callBack == null) {
                    Logcat.w(AIConfig.TAG, "requestImageOptimization callBack is null");
                    return;
                }
                if (response == null) {
                    setErrorInfo(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA, "", "serverError");
                    callBack.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA));
                    return;
                }
                EduAIFaceEnrollResponse enrollResponse = response.body();
                if (enrollResponse != null) {
                    if (EduAIErrorConfig.EduAIErrorCode.CODE_SUCCESS.equals(enrollResponse.getCode())) {
                        callBack.onSuccess(enrollResponse);
                    } else {
                        refreshToken(response.body().getCode());
                        // Error codes are recorded and reported with traceId, and the missing-body
                        // branch below is recorded as well.
                        setErrorInfo(String.valueOf(enrollResponse.getCode()), enrollResponse.getDesc(), enrollResponse.getTraceId(), "serverError");
                        callBack.onFailure(new EduAIError(String.valueOf(enrollResponse.getCode()), enrollResponse.getDesc(), enrollResponse.getTraceId()));
                    }
                } else {
                    setErrorInfo(String.valueOf(response.code()), response.raw().message(), "", "serverError");
                    callBack.onFailure(new EduAIError(String.valueOf(response.code()), response.raw().message()));
                }
            }

            @Override
            public void onFailure(@NotNull Call<EduAIFaceEnrollResponse> call, @NotNull Throwable t) {
                setErrorInfo(EduAIErrorConfig.EduAIErrorCode.CODE_HTTP_ERROR, t == null ? "" : t.getMessage(), "", "serverError");
                if (callBack == null) {
                    Logcat.e(AIConfig.TAG, "requestImageOptimization onFailure callBack is null");
                    return;
                }
                String errCode = AiErrorCodeMsg.CODE_HTTP_ERROR;
                if (t instanceof SocketTimeoutException) {
                    errCode = EduAIErrorConfig.EduAIErrorCode.CODE_HTTP_TIME_OUT;
                }
                callBack.onFailure(new EduAIError(errCode, t != null ? t.getMessage() : ""));
            }
        });
    }

    public void requestFaceLiveVerify(EduAIFaceLiveVerifyParams params, final EduAICommonCallBack<EduAIFaceLiveVerifyResponse> callBack) {
        // Either videoBase64 or videoUrl must be non-empty, or the call fails with
        // REQUEST_PARAMETER_MISSING.
        if (params == null || (TextUtils.isEmpty(params.getVideoBase64()) && TextUtils.isEmpty(params.getVideoUrl()))) {
            if (callBack == null) {
                Logcat.w(AIConfig.TAG, " callBack is null");
            } else {
                callBack.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_REQUEST_PARAMETER_MISSING, EduAIErrorConfig.EduAIErrorMsg.FAIL_REQUEST_PARAMETER_MISSING));
            }
            return;
        }
        EduAIFaceLiveVerifyRequest request = new EduAIFaceLiveVerifyRequest();
        request.setBase(createBase(mContext));
        request.setVideoBase64(params.getVideoBase64());
        request.setVideoUrl(params.getVideoUrl());
        // actions, dbName, score and topN are copied without range checks; requestMultiVerify is
        // the only method here that checks score and topN.
        request.setActions(params.getActions());
        request.setDbName(params.getDbName());
        request.setExtParams(params.getExtParams());
        request.setScore(params.getScore());
        request.setTopN(params.getTopN());
        request.setEnableQA(params.isEnableQA());
        request.setEnableLive(params.isEnableLive());
        IFaceService faceService = ServiceGenerator.createService(BASEURL, IFaceService.class);
        Call<EduAIFaceLiveVerifyResponse> faceLiveVerify = faceService.faceLiveVerify(request);
        faceLiveVerify.enqueue(new Callback<EduAIFaceLiveVerifyResponse>() {
            @Override
            public void onResponse(@NotNull Call<EduAIFaceLiveVerifyResponse> call, @NotNull Response<EduAIFaceLiveVerifyResponse> response) {
                if (callBack == null) {
                    Logcat.w(AIConfig.TAG, "requestFaceLiveVerify callBack is null");
                    return;
                }
                if (response == null) {
                    callBack.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA));
                    return;
                }
                EduAIFaceLiveVerifyResponse verifyResponse = response.body();
                if (verifyResponse != null) {
                    if (EduAIErrorConfig.EduAIErrorCode.CODE_SUCCESS.equals(verifyResponse.getCode())) {
                        callBack.onSuccess(verifyResponse);
                    } else {
                        refreshToken(response.body().getCode());
                        // No setErrorInfo is used in this method, for error codes, missing bodies
                        // or transport failures alike.
                        callBack.onFailure(new EduAIError(verifyResponse.getCode(), verifyResponse.getDesc(), verifyResponse.getTraceId()));
                    }
                } else {
                    callBack.onFailure(new EduAIError(String.valueOf(response.code()), response.raw().message()));
                }
            }

            @Override
            public void onFailure(@NotNull Call<EduAIFaceLiveVerifyResponse> call, @NotNull Throwable t) {
                if (callBack == null) {
                    Logcat.e(AIConfig.TAG, "requestImageOptimization onFailure callBack is null");
                    return;
                }
                String errCode = AiErrorCodeMsg.CODE_HTTP_ERROR;
                if (t instanceof SocketTimeoutException) {
                    errCode = EduAIErrorConfig.EduAIErrorCode.CODE_HTTP_TIME_OUT;
                }
                callBack.onFailure(new EduAIError(errCode, t == null ? "" : t.getMessage()));
            }
        });
    }

    public void requestFaceVerify(EduAIFaceVerifyParams params, final EduAICommonCallBack<EduAIFaceVerifyResponse> callBack) {
        // Either image or imageUrl must be non-empty. score, topN and the enable flags are passed
        // through unchecked.
        if (params == null || (TextUtils.isEmpty(params.getImage()) && TextUtils.isEmpty(params.getImageUrl()))) {
            if (callBack == null) {
                Logcat.w(AIConfig.TAG, " callBack is null");
            } else {
                callBack.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_REQUEST_PARAMETER_MISSING, EduAIErrorConfig.EduAIErrorMsg.FAIL_REQUEST_PARAMETER_MISSING));
            }
            return;
        }
        EduAIFaceVerifyRequest request = new EduAIFaceVerifyRequest();
        request.setBase(createBase(mContext));
        request.setImage(params.getImage());
        request.setImageUrl(params.getImageUrl());
        request.setDbName(params.getDbName());
        request.setExtParams(params.getExtParams());
        request.setScore(params.getScore());
        request.setTopN(params.getTopN());
        request.setEnableQA(params.isEnableQA());
        request.setEnableLive(params.isEnableLive());
        IFaceService faceService = ServiceGenerator.createService(BASEURL, IFaceService.class);
        Call<EduAIFaceVerifyResponse> faceVerify = faceService.faceVerify(request);
        faceVerify.enqueue(new Callback<EduAIFaceVerifyResponse>() {
            @Override
            public void onResponse(@NotNull Call<EduAIFaceVerifyResponse> call, @NotNull Response<EduAIFaceVerifyResponse> response) {
                if (callBack == null) {
                    Logcat.w(AIConfig.TAG, "requestImageOptimization callBack is null");
                    return;
                }
                if (response == null) {
                    setErrorInfo(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA, "", "serverError");
                    callBack.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA));
                    return;
                }
                EduAIFaceVerifyResponse verifyResponse = response.body();
                if (verifyResponse != null) {
                    if (EduAIErrorConfig.EduAIErrorCode.CODE_SUCCESS.equals(verifyResponse.getCode())) {
                        callBack.onSuccess(verifyResponse);
                    } else {
                        refreshToken(response.body().getCode());
                        // Error codes are recorded with traceId before onFailure, and the
                        // missing-body case below is recorded too.
                        setErrorInfo(String.valueOf(verifyResponse.getCode()), verifyResponse.getDesc(), verifyResponse.getTraceId(), "serverError");
                        callBack.onFailure(new EduAIError(verifyResponse.getCode(), verifyResponse.getDesc(), verifyResponse.getTraceId()));
                    }
                } else {
                    setErrorInfo(String.valueOf(response.code()), response.raw().message(), "", "serverError");
                    callBack.onFailure(new EduAIError(String.valueOf(response.code()), response.raw().message()));
                }
            }

            @Override
            public void onFailure(@NotNull Call<EduAIFaceVerifyResponse> call, @NotNull Throwable t) {
                setErrorInfo(EduAIErrorConfig.EduAIErrorCode.CODE_HTTP_ERROR, t == null ? "" : t.getMessage(), "", "serverError");
                if (callBack == null) {
                    Logcat.e(AIConfig.TAG, "requestImageOptimization onFailure callBack is null");
                    return;
                }
                String errCode = AiErrorCodeMsg.CODE_HTTP_ERROR;
                if (t instanceof SocketTimeoutException) {
                    errCode = EduAIErrorConfig.EduAIErrorCode.CODE_HTTP_TIME_OUT;
                }
                callBack.onFailure(new EduAIError(errCode, t != null ? t.getMessage() : ""));
            }
        });
    }

    @Deprecated
    public void requestHomeWorkCombination(EduAIHomeWorkCombinationParams params, final EduAICommonCallBack<EduAIHomeWorkCombinationResponse> callBack) {
        if (callBack == null) {
            Logcat.e(AIConfig.TAG, "requestHomeWorkCombination callback is null");
            return;
        }
        // subjectCode, phaseCode and a non-empty candidatePageIdList are required. A second check
        // below then demands at least one non-empty image list. Both failures use
        // REQUEST_PARAMETER_MISSING through onFailure.
        if (params == null || params.getSubjectCode() == null || params.getPhaseCode() == null
                || params.getCandidatePageIdList() == null || params.getCandidatePageIdList().size() == 0) {
            callBack.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_REQUEST_PARAMETER_MISSING, EduAIErrorConfig.EduAIErrorMsg.FAIL_REQUEST_PARAMETER_MISSING));
            return;
        }
        // At least one of imageUrlList and imageBase64List must be non-empty; the request still
        // carries both lists exactly as given.
        if (BaseUtils.isEmptyList(params.getImageUrlList()) && BaseUtils.isEmptyList(params.getImageBase64List())) {
            callBack.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_REQUEST_PARAMETER_MISSING, EduAIErrorConfig.EduAIErrorMsg.FAIL_REQUEST_PARAMETER_MISSING));
            return;
        }
        EduAIHomeWorkCombinationRequest request = new EduAIHomeWorkCombinationRequest();
        Base base = createBase(mContext);
        request.setBase(base);
        request.setCandidatePageIdList(params.getCandidatePageIdList());
        request.setExt(params.getExt());
        request.setImageBase64List(params.getImageBase64List());
        request.setImageUrlList(params.getImageUrlList());
        request.setPhaseCode(params.getPhaseCode());
        request.setSubjectCode(params.getSubjectCode());
        request.setReturnImageUrl(params.isReturnImageUrl());

        // The recorded copy replaces the base64 list with an empty ArrayList, keeping the URL list
        // and the other fields, under "ocr_homework_combination".
        EduAIHomeWorkCombinationParams sumbitParam = new EduAIHomeWorkCombinationParams();
        sumbitParam.setExt(params.getExt());
        sumbitParam.setCandidatePageIdList(params.getCandidatePageIdList());
        sumbitParam.setPhaseCode(params.getPhaseCode());
        sumbitParam.setSubjectCode(params.getSubjectCode());
        sumbitParam.setImageBase64List(new ArrayList<>());
        sumbitParam.setImageUrlList(params.getImageUrlList());
        sumbitParam.setReturnImageUrl(params.isReturnImageUrl());
        setEduAIParams(sumbitParam, "ocr_homework_combination");
        setBasicParams(base);
        IHomeWorkService homeWorkService = ServiceGenerator.createService(BASEURL, IHomeWorkService.class);
        Call<EduAIHomeWorkCombinationResponse> resultFuture = homeWorkService.homeworkCombination(request);
        resultFuture.enqueue(new Callback<EduAIHomeWorkCombinationResponse>() {
            @Override
            public void onResponse(@NotNull Call<EduAIHomeWorkCombinationResponse> call, @NotNull Response<EduAIHomeWorkCombinationResponse> response) {
                if (callBack == null) {
                    Logcat.w(AIConfig.TAG, "requestImageOptimization callBack is null");
                    return;
                }
                if (response == null) {
                    callBack.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA));
                    return;
                }
                EduAIHomeWorkCombinationResponse combinationResponse = response.body();
                if (combinationResponse != null) {
                    if (EduAIErrorConfig.EduAIErrorCode.CODE_SUCCESS.equals(combinationResponse.getCode())) {
                        callBack.onSuccess(combinationResponse);
                    } else {
                        refreshToken(response.body().getCode());
                        setErrorInfo(String.valueOf(combinationResponse.getCode()), combinationResponse.getDesc(), combinationResponse.getTraceId(), "serverError");
                        callBack.onFailure(new EduAIError(combinationResponse.getCode(), combinationResponse.getDesc(), combinationResponse.getTraceId()));
                    }
                } else {
                    try {
                        setErrorInfo(String.valueOf(response.code()), response.raw().message(), "", "serverError");
                        callBack.onFailure(new EduAIError(String.valueOf(response.code()), response.raw().message()));
                        Logcat.e(AIConfig.TAG, response.raw().code() + " ---  " + response.raw().message());
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onFailure(@NotNull Call<EduAIHomeWorkCombinationResponse> call, @NotNull Throwable t) {
                setErrorInfo(EduAIErrorConfig.EduAIErrorCode.CODE_HTTP_ERROR, t == null ? "" : t.getMessage(), "", "serverError");
                if (callBack == null) {
                    Logcat.e(AIConfig.TAG, "requestImageOptimization onFailure callBack is null");
                    return;
                }
                // Every transport failure is reported as CODE_HTTP_ERROR; timeouts are not singled
                // out in this method.
                callBack.onFailure(new EduAIError(AiErrorCodeMsg.CODE_HTTP_ERROR, t != null ? t.getMessage() : ""));
            }
        });
    }

    public void requestMultiVerify(EduAIMultiVerifyParams params, final EduAICommonCallBack<EduAIMultiVerifyResponse> callBack) {
        if (params == null) {
            if (callBack == null) {
                Logcat.w(AIConfig.TAG, " callBack is null");
            } else {
                callBack.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_REQUEST_PARAMETER_MISSING, EduAIErrorConfig.EduAIErrorMsg.FAIL_REQUEST_PARAMETER_MISSING));
            }
            return;
        }
        // Validation runs in order: face request with an image, face score, face topN, voice
        // request with audio, voice topN. The first failed check answers and returns. Only the
        // score and topN checks pair FAIL_PARAM_IS_INVALID with the parameter-missing code.
        EduAIMultiFaceRequest faceRequest = params.getFaceRequest();
        EduAIMultiVoiceRequest voiceRequest = params.getVoiceRequest();
        if (faceRequest == null
                || (TextUtils.isEmpty(faceRequest.getImageUrl()) && TextUtils.isEmpty(faceRequest.getImageBase64()))) {
            if (callBack == null) {
                Logcat.w(AIConfig.TAG, " callBack is null");
            } else {
                Logcat.w(AIConfig.TAG, " faceRequest is null");
                callBack.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_REQUEST_PARAMETER_MISSING, EduAIErrorConfig.EduAIErrorMsg.FAIL_REQUEST_PARAMETER_MISSING));
            }
            return;
        }
        // 分数需在 (0,1] 内
        if (0.0F >= faceRequest.getScore() || faceRequest.getScore() > 1.0F) {
            if (callBack == null) {
                Logcat.w(AIConfig.TAG, " callBack is null");
            } else {
                Logcat.w(AIConfig.TAG, " faceRequest score is not in [0,1]");
                callBack.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_REQUEST_PARAMETER_MISSING, EduAIErrorConfig.EduAIErrorMsg.FAIL_PARAM_IS_INVALID));
            }
            return;
        }
        // topN must be at least 1; 0 or a negative value is rejected with the invalid-parameter
        // message.
        if (faceRequest.getTopN() <= 0) {
            if (callBack == null) {
                Logcat.w(AIConfig.TAG, " callBack is null");
            } else {
                Logcat.w(AIConfig.TAG, " faceRequest topN is not than 0");
                callBack.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_REQUEST_PARAMETER_MISSING, EduAIErrorConfig.EduAIErrorMsg.FAIL_PARAM_IS_INVALID));
            }
            return;
        }
        // The voice side needs one of audioBase64, audioUrl or audioBytes. A non-null byte array
        // counts even when it is empty.
        if (voiceRequest == null || (TextUtils.isEmpty(voiceRequest.getAudioBase64())
                && TextUtils.isEmpty(voiceRequest.getAudioUrl()) && voiceRequest.getAudioBytes() == null)) {
            if (callBack == null) {
                Logcat.w(AIConfig.TAG, " callBack is null");
            } else {
                Logcat.w(AIConfig.TAG, " voiceRequest is null");
                callBack.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_REQUEST_PARAMETER_MISSING, EduAIErrorConfig.EduAIErrorMsg.FAIL_REQUEST_PARAMETER_MISSING));
            }
            return;
        }
        if (voiceRequest.getTopN() <= 0) {
            if (callBack == null) {
                Logcat.w(AIConfig.TAG, " callBack is null");
            } else {
                Logcat.w(AIConfig.TAG, " faceRequest topN is not than 0");
                callBack.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_REQUEST_PARAMETER_MISSING, EduAIErrorConfig.EduAIErrorMsg.FAIL_PARAM_IS_INVALID));
            }
            return;
        }
        // Both sides are copied field by field into the wire types. The voice side carries dbName,
        // the audio fields, encoding and topN. No parameters are recorded for this call.
        EduAIMultiVerifyRequest request = new EduAIMultiVerifyRequest();
        Base base = createBase(mContext);
        MultiFaceRequest multiFaceRequest = new MultiFaceRequest();
        multiFaceRequest.setDbName(faceRequest.getDbName());
        multiFaceRequest.setEnableLive(faceRequest.isEnableLive());
        multiFaceRequest.setEnableQA(faceRequest.isEnableQA());
        multiFaceRequest.setScore(faceRequest.getScore());
        multiFaceRequest.setImageUrl(faceRequest.getImageUrl());
        multiFaceRequest.setImageBase64(faceRequest.getImageBase64());
        multiFaceRequest.setTopN(faceRequest.getTopN());
        MultiVoiceRequest multiVoiceRequest = new MultiVoiceRequest();
        multiVoiceRequest.setDbName(voiceRequest.getDbName());
        multiVoiceRequest.setAudioBase64(voiceRequest.getAudioBase64());
        multiVoiceRequest.setAudioBytes(voiceRequest.getAudioBytes());
        multiVoiceRequest.setAudioUrl(voiceRequest.getAudioUrl());
        multiVoiceRequest.setEncoding(voiceRequest.getEncoding());
        multiVoiceRequest.setTopN(voiceRequest.getTopN());
        multiVoiceRequest.setEncoding(voiceRequest.getEncoding());
        request.setFaceRequest(multiFaceRequest);
        request.setVoiceRequest(multiVoiceRequest);
        request.setBase(base);
        IFaceService faceService = ServiceGenerator.createService(BASEURL, IFaceService.class);
        Call<EduAIMultiVerifyResponse> multiVerify = faceService.multiVerify(request);
        multiVerify.enqueue(new Callback<EduAIMultiVerifyResponse>() {
            @Override
            public void onResponse(@NotNull Call<EduAIMultiVerifyResponse> call, @NotNull Response<EduAIMultiVerifyResponse> response) {
                if (callBack == null) {
                    Logcat.w(AIConfig.TAG, "requestImageOptimization callBack is null");
                    return;
                }
                if (response == null) {
                    callBack.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA));
                    return;
                }
                EduAIMultiVerifyResponse verifyResponse = response.body();
                if (verifyResponse != null) {
                    if (EduAIErrorConfig.EduAIErrorCode.CODE_SUCCESS.equals(verifyResponse.getCode())) {
                        callBack.onSuccess(verifyResponse);
                    } else {
                        refreshToken(response.body().getCode());
                        callBack.onFailure(new EduAIError(verifyResponse.getCode(), verifyResponse.getDesc(), verifyResponse.getTraceId()));
                    }
                } else {
                    // A missing body is reported with the HTTP status and status text; nothing in
                    // this method is recorded through setErrorInfo.
                    callBack.onFailure(new EduAIError(String.valueOf(response.code()), response.raw().message()));
                }
            }

            @Override
            public void onFailure(@NotNull Call<EduAIMultiVerifyResponse> call, @NotNull Throwable t) {
                if (callBack == null) {
                    Logcat.e(AIConfig.TAG, "requestImageOptimization onFailure callBack is null");
                    return;
                }
                String errCode = AiErrorCodeMsg.CODE_HTTP_ERROR;
                if (t instanceof SocketTimeoutException) {
                    errCode = EduAIErrorConfig.EduAIErrorCode.CODE_HTTP_TIME_OUT;
                }
                callBack.onFailure(new EduAIError(errCode, t == null ? "" : t.getMessage()));
            }
        });
    }

    public void requestPageCut(final EduAIPageCutParams params, final EduAICommonCallBack<EduAITeachingResponse> callBack) {

        // Either imageBase64 or imageUrl must be non-blank. subjectCode, topic types, page info
        // and segmentation type are copied unchecked.
        if (params == null || (BaseUtils.isEmptyStr(params.getImageBase64()) && BaseUtils.isEmptyStr(params.getImageUrl()))) {
            if (callBack == null) {
                Logcat.w(AIConfig.TAG, " callBack is null");
            } else {
                callBack.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_REQUEST_PARAMETER_MISSING, EduAIErrorConfig.EduAIErrorMsg.FAIL_REQUEST_PARAMETER_MISSING));
            }
            return;
        }
        EduAIPageCutRequest request = new EduAIPageCutRequest();
        Base base = createBase(mContext);
        request.setBase(base);
        request.setImageBase64(params.getImageBase64());
        request.setImageUrl(params.getImageUrl());
        request.setOutputFormatNew(params.isOutputFormatNew());
        request.setSubjectCode(params.getSubjectCode());
        request.setTopicTypeList(params.getTopicTypeList());
        request.setPageInfo(params.getPageInfo());
        request.setSegmentationType(params.getSegmentationType());

        // The recorded copy blanks the image. It also carries recentSegmentationResult, which the
        // outgoing request is built without, so the record and the request differ in that field.
        EduAIPageCutParams sumbitParam = new EduAIPageCutParams();
        sumbitParam.setImageBase64("");
        sumbitParam.setImageUrl(params.getImageUrl());
        sumbitParam.setTopicTypeList(params.getTopicTypeList());
        sumbitParam.setOutputFormatNew(params.isOutputFormatNew());
        sumbitParam.setSubjectCode(params.getSubjectCode());
        sumbitParam.setRecentSegmentationResult(params.getRecentSegmentationResult());
        sumbitParam.setPageInfo(params.getPageInfo());
        sumbitParam.setSegmentationType(params.getSegmentationType());

        setEduAIParams(sumbitParam, "pagecut");
        setBasicParams(base);
        ITeachService teachService = ServiceGenerator.createService(BASEURL, ITeachService.class);
        // The request goes to ITeachService.pageCutNew, and the reply is an EduAITeachingResponse.
        Call<EduAITeachingResponse> resultFuture = teachService.pageCutNew(request);
        // 页面切割
        resultFuture.enqueue(new Callback<EduAITeachingResponse>() {
            @Override
            public void onResponse(@NotNull Call<EduAITeachingResponse> call, @NotNull Response<EduAITeachingResponse> response) {

                if (callBack == null) {
                    Logcat.w(AIConfig.TAG, "requestPageCut callBack is null");
                    return;
                }
                if (response == null) {
                    setErrorInfo(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA, "", "serverError");
                    callBack.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA));
                    return;
                }
                EduAITeachingResponse res = response.body();
                if (res != null) {
                    if (EduAIErrorConfig.EduAIErrorCode.CODE_SUCCESS.equals(res.getCode())) {
                        callBack.onSuccess(res);
                    } else {
                        refreshToken(response.body().getCode());
                        setErrorInfo(String.valueOf(res.getCode()), res.getDesc(), res.getTraceId(), "serverError");
                        callBack.onFailure(new EduAIError(res.getCode(), res.getDesc(), res.getTraceId()));
                    }
                } else {
                    setErrorInfo(String.valueOf(response.code()), response.raw().message(), "", "serverError");
                    callBack.onFailure(new EduAIError(String.valueOf(response.code()), response.raw().message()));
                    Logcat.e(AIConfig.TAG, response.raw().code() + " ---  " + response.raw().message());
                }
            }

            @Override
            public void onFailure(@NotNull Call<EduAITeachingResponse> call, @NotNull Throwable t) {
                setErrorInfo(EduAIErrorConfig.EduAIErrorCode.CODE_HTTP_ERROR, t == null ? "" : t.getMessage(), "", "serverError");
                if (callBack == null) {
                    Logcat.e(AIConfig.TAG, "requestPageCut onFailure callBack is null");
                    return;
                }
                String errCode = AiErrorCodeMsg.CODE_HTTP_ERROR;
                if (t instanceof SocketTimeoutException) {
                    errCode = EduAIErrorConfig.EduAIErrorCode.CODE_HTTP_TIME_OUT;
                }
                callBack.onFailure(new EduAIError(errCode, t.getMessage()));
            }
        });

    }

    public void requestPageDetect(final EduAIPageDetectParams params, final EduAICommonCallBack<EduAIPageDetectResponse> callBack) {

        // Either imageBase64 or imageUrl must be non-blank; ext is copied unchecked.
        if (params == null || (BaseUtils.isEmptyStr(params.getImageBase64()) && BaseUtils.isEmptyStr(params.getImageUrl()))) {
            if (callBack == null) {
                Logcat.w(AIConfig.TAG, " callBack is null");
            } else {
                callBack.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_REQUEST_PARAMETER_MISSING, EduAIErrorConfig.EduAIErrorMsg.FAIL_REQUEST_PARAMETER_MISSING));
            }
            return;
        }
        EduAIPageDetectRequest request = new EduAIPageDetectRequest();
        Base base = createBase(mContext);
        request.setBase(base);
        request.setImageBase64(params.getImageBase64());
        request.setImageUrl(params.getImageUrl());
        request.setExt(params.getExt());
        // The recorded copy keeps ext and imageUrl and blanks imageBase64, under "page detect".
        EduAIPageDetectParams sumbitParam = new EduAIPageDetectParams();
        sumbitParam.setExt(params.getExt());
        sumbitParam.setImageBase64("");
        sumbitParam.setImageUrl(params.getImageUrl());

        setEduAIParams(sumbitParam, "page detect");
        setBasicParams(base);
        ITeachService teachService = ServiceGenerator.createService(BASEURL, ITeachService.class);
        // The request goes to ITeachService.PageDetect.
        Call<EduAIPageDetectResponse> resultFuture = teachService.PageDetect(request);
        // 页面检测
        resultFuture.enqueue(new Callback<EduAIPageDetectResponse>() {
            @Override
            public void onResponse(@NotNull Call<EduAIPageDetectResponse> call, @NotNull Response<EduAIPageDetectResponse> response) {
                if (callBack == null) {
                    Logcat.w(AIConfig.TAG, "requestPageCut callBack is null");
                    return;
                }
                if (response == null) {
                    setErrorInfo(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA, "", "serverError");
                    callBack.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA));
                    return;
                }
                EduAIPageDetectResponse res = response.body();
                if (res != null) {
                    if (EduAIErrorConfig.EduAIErrorCode.CODE_SUCCESS.equals(res.getCode())) {
                        callBack.onSuccess(res);
                    } else {
                        refreshToken(response.body().getCode());
                        setErrorInfo(String.valueOf(res.getCode()), res.getDesc(), res.getTraceId(), "serverError");
                        callBack.onFailure(new EduAIError(res.getCode(), res.getDesc(), res.getTraceId()));
                    }
                } else {
                    String message = response.raw() != null ? response.raw().message() : "";
                    setErrorInfo(String.valueOf(response.code()), response.raw().message(), "", "serverError");
                    callBack.onFailure(new EduAIError(String.valueOf(response.code()), message));
                }
            }

            @Override
            public void onFailure(@NotNull Call<EduAIPageDetectResponse> call, @NotNull Throwable t) {
                setErrorInfo(EduAIErrorConfig.EduAIErrorCode.CODE_HTTP_ERROR, t == null ? "" : t.getMessage(), "", "serverError");
                if (callBack == null) {
                    Logcat.e(AIConfig.TAG, "requestPageCut onFailure callBack is null");
                    return;
                }
                // Every transport failure is reported as CODE_HTTP_ERROR, with "" when the
                // throwable is null.
                String message = t != null ? t.getMessage() : "";
                callBack.onFailure(new EduAIError(AiErrorCodeMsg.CODE_HTTP_ERROR, message));

            }
        });

    }

    /**
     * 图片优化
     *
     * @param params
     * @param callBack
     */
    public void requestImageOptimization(final EduAIImageOptimParams params, final EduAICommonCallBack callBack) {
        // imageBase64 and at least one mode are required, and a null or zero-length mode array
        // fails with REQUEST_PARAMETER_MISSING.
        if (params == null || BaseUtils.isEmptyStr(params.getImageBase64()) || params.getMode() == null
                || params.getMode().length == 0
                ) {
            if (callBack == null) {
                Logcat.w(AIConfig.TAG, " callBack is null");
            } else {
                callBack.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_REQUEST_PARAMETER_MISSING, EduAIErrorConfig.EduAIErrorMsg.FAIL_REQUEST_PARAMETER_MISSING));
            }
            return;
        }

        EduAIImageOptimRequest request = new EduAIImageOptimRequest();
        Base baseBean = createBase(mContext);
        request.setBase(baseBean);
        request.setImageBase64(params.getImageBase64());
        // Modes are sent as one comma-joined string: {"a","b"} becomes "a,b". If joining throws,
        // the exception is swallowed and "" is sent.
        String modeStr = "";
        try {
            modeStr = EduAIStringUtils.join(params.getMode(), ",");
        } catch (Exception e) {
        }
        request.setMode(modeStr);
        // The recorded copy keeps the mode array form rather than the joined string, and it blanks
        // the image.
        EduAIImageOptimParams sumbitParam = new EduAIImageOptimParams();
        sumbitParam.setImageBase64("");
        sumbitParam.setMode(params.getMode());
        setEduAIParams(sumbitParam, "image optimization");
        setBasicParams(baseBean);
        // The debug log receives the request object itself, which still holds the image data.
        Logcat.d(AIConfig.TAG, "requestImageOptimization: ", request);
        ITeachService teachService = ServiceGenerator.createService(BASEURL, ITeachService.class);
        Call<EduAIImageOptimResponse> resultFuture = teachService.imageOptimization(request);
        resultFuture.enqueue(new Callback<EduAIImageOptimResponse>() {
            @Override
            public void onResponse(@NotNull Call<EduAIImageOptimResponse> call, @NotNull Response<EduAIImageOptimResponse> response) {
                if (callBack == null) {
                    Logcat.w(AIConfig.TAG, "requestImageOptimization callBack is null");
                    return;
                }
                if (response == null) {
                    setErrorInfo(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA, "", "serverError");
                    callBack.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA));
                    return;
                }
                EduAIImageOptimResponse topicResponse = response.body();
                if (topicResponse != null) {
                    if (EduAIErrorConfig.EduAIErrorCode.CODE_SUCCESS.equals(topicResponse.getCode())) {
                        callBack.onSuccess(topicResponse);
                    } else {
                        refreshToken(response.body().getCode());
                        setErrorInfo(String.valueOf(topicResponse.getCode()), topicResponse.getDesc(), topicResponse.getTraceId(), "serverError");
                        callBack.onFailure(new EduAIError(topicResponse.getCode(), topicResponse.getDesc(), topicResponse.getTraceId()));
                    }
                } else {
                    setErrorInfo(String.valueOf(response.code()), response.raw().message(), "", "serverError");
                    callBack.onFailure(new EduAIError(String.valueOf(response.code()), response.raw().message()));
                    Logcat.e(AIConfig.TAG, response.raw().code() + " ---  " + response.raw().message());
                }
            }

            @Override
            public void onFailure(@NotNull Call<EduAIImageOptimResponse> call, @NotNull Throwable t) {
                setErrorInfo(EduAIErrorConfig.EduAIErrorCode.CODE_HTTP_ERROR, t == null ? "" : t.getMessage(), "", "serverError");
                if (callBack == null) {
                    Logcat.e(AIConfig.TAG, "requestImageOptimization onFailure callBack is null");
                    return;
                }
                String errCode = AiErrorCodeMsg.CODE_HTTP_ERROR;
                if (t instanceof SocketTimeoutException) {
                    errCode = EduAIErrorConfig.EduAIErrorCode.CODE_HTTP_TIME_OUT;
                }
                // A timeout is reported as CODE_HTTP_TIME_OUT, other throwables as
                // CODE_HTTP_ERROR, and the recorded error is CODE_HTTP_ERROR in both cases.
                callBack.onFailure(new EduAIError(errCode, t.getMessage()));
            }
        });
    }


    /**
     * 页面预处理
     *
     * @param params
     * @param callBack
     */
    public void requestPhotoPreprocess(final EduAIPhotoPreprocessParams params, final EduAICommonCallBack callBack) {
        // Only a null callBack stops this call. params must be non-null and none of its fields is
        // checked, so a request without any image is still sent.
        if (callBack == null) {
            return;
        }
        EduAIPhotoPreprocessRequest prepReq = new EduAIPhotoPreprocessRequest();
        Base base = createBase(mContext);
        prepReq.setBase(base);
        prepReq.setImageBase64(params.getImageBase64());
        prepReq.setImageUrl(params.getImageUrl());
        prepReq.setPreprocessList(params.getPreprocessList());
        prepReq.setExt(params.getExt());

        // The recorded copy blanks imageBase64 and keeps the URL, the preprocess list and ext,
        // under "photo_preprocess".
        EduAIPhotoPreprocessParams sumbitParam = new EduAIPhotoPreprocessParams();
        sumbitParam.setImageBase64("");
        sumbitParam.setImageUrl(params.getImageUrl());
        sumbitParam.setPreprocessList(params.getPreprocessList());
        sumbitParam.setExt(params.getExt());

        setEduAIParams(sumbitParam, "photo_preprocess");
        setBasicParams(base);

        IOCRService service = ServiceGenerator.createService(BASEURL, IOCRService.class);
        // The request goes through IOCRService.eduAiPhotoPreprocessOCR even though the request and
        // response types belong to the teaching package.
        Call<EduAIPhotoPreprocessResponse> result = service.eduAiPhotoPreprocessOCR(prepReq);
        result.enqueue(new Callback<EduAIPhotoPreprocessResponse>() {
            @Override
            public void onResponse(@NotNull Call<EduAIPhotoPreprocessResponse> call, @NotNull Response<EduAIPhotoPreprocessResponse> response) {
                if (callBack == null) {
                    Logcat.e(AIConfig.TAG, "onResponse: callBack is null");
                    return;
                }
                if (response == null) {
                    setErrorInfo(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA, "", "serverError");
                    callBack.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA));
                    return;
                }
                EduAIPhotoPreprocessResponse resp = response.body();
                if (resp != null) {
                    if (EduAIErrorConfig.EduAIErrorCode.CODE_SUCCESS.equals(resp.getCode())) {
                        callBack.onSuccess(resp);
                    } else {
                        refreshToken(response.body().getCode());
                        setErrorInfo(String.valueOf(resp.getCode()), resp.getDesc(), resp.getTraceId(), "serverError");
                        callBack.onFailure(new EduAIError(resp.getCode(), resp.getDesc()));
                    }
                } else {
                    String message = response.raw() == null ? "" : response.raw().message();
                    setErrorInfo(String.valueOf(response.code()), message, "", "serverError");
                    // When response.raw() is null the recorded message falls back to "", while the
                    // callback text comes from response.message().
                    callBack.onFailure(new EduAIError(String.valueOf(response.code()), response.message()));
                    Logcat.e(AIConfig.TAG, response.raw().code() + " ---  " + response.raw().message());
                }
            }

            @Override
            public void onFailure(@NotNull Call<EduAIPhotoPreprocessResponse> call, @NotNull Throwable t) {
                setErrorInfo(EduAIErrorConfig.EduAIErrorCode.CODE_HTTP_ERROR, t == null ? "" : t.getMessage(), "", "serverError");
                if (callBack != null) {
                    callBack.onFailure(new EduAIError(AiErrorCodeMsg.CODE_HTTP_ERROR, t != null ? t.getMessage() : ""));
                }
            }
        });
    }

    /**
     * 图片拒识
     *
     * @param params
     * @param callBack
     */
    public void requestPhotoReject(final EduAIPhotoRejectParams params, final EduAICommonCallBack callBack) {
        // Only imageBase64 is accepted as the image source; unlike page detect, there is no URL
        // alternative.
        if (params == null || BaseUtils.isEmptyStr(params.getImageBase64())) {
            if (callBack == null) {
                Logcat.w(AIConfig.TAG, "requestPhotoReject callBack is null");
            } else {
                callBack.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_REQUEST_PARAMETER_MISSING, EduAIErrorConfig.EduAIErrorMsg.FAIL_REQUEST_PARAMETER_MISSING));
            }
            return;
        }

        EduAIPhotoRejectRequest request = new EduAIPhotoRejectRequest();
        Base baseBean = createBase(mContext);
        request.setBase(baseBean);
        request.setImageBase64(params.getImageBase64());
        request.setExt(params.getExt());
        // The recorded copy blanks the image and keeps ext, under "photo reject".
        EduAIPhotoRejectParams sumbitParam = new EduAIPhotoRejectParams();
        sumbitParam.setImageBase64("");
        sumbitParam.setExt(params.getExt());

        setEduAIParams(sumbitParam, "photo reject");
        setBasicParams(baseBean);
        ITeachService service = ServiceGenerator.createService(BASEURL, ITeachService.class);
        Call<EduAIPhotoRejectResponse> eduAIPhotoReject = service.photoReject(request);
        eduAIPhotoReject.enqueue(new Callback<EduAIPhotoRejectResponse>() {
            @Override
            public void onResponse(@NotNull Call<EduAIPhotoRejectResponse> call, @NotNull Response<EduAIPhotoRejectResponse> response) {
                if (callBack == null) {
                    Logcat.w(AIConfig.TAG, "requestPhotoReject callBack is null");
                    return;
                }
                if (response == null) {
                    setErrorInfo(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA, "", "serverError");
                    callBack.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA));
                    return;
                }
                EduAIPhotoRejectResponse topicResponse = response.body();
                if (topicResponse != null) {
                    if (EduAIErrorConfig.EduAIErrorCode.CODE_SUCCESS.equals(topicResponse.getCode())) {
                        callBack.onSuccess(topicResponse);
                    } else {
                        refreshToken(response.body().getCode());
                        setErrorInfo(String.valueOf(topicResponse.getCode()), topicResponse.getDesc(), topicResponse.getTraceId(), "serverError");
                        callBack.onFailure(new EduAIError(topicResponse.getCode(), topicResponse.getDesc(), topicResponse.getTraceId()));
                    }
                } else {
                    setErrorInfo(String.valueOf(response.code()), response.raw().message(), "", "serverError");
                    callBack.onFailure(new EduAIError(String.valueOf(response.code()), response.raw().message()));
                    Logcat.e(AIConfig.TAG, response.raw().code() + " ---  " + response.raw().message());
                }
            }

            @Override
            public void onFailure(@NotNull Call<EduAIPhotoRejectResponse> call, @NotNull Throwable t) {
                setErrorInfo(EduAIErrorConfig.EduAIErrorCode.CODE_HTTP_ERROR, t == null ? "" : t.getMessage(), "", "serverError");
                if (callBack == null) {
                    Logcat.e(AIConfig.TAG, "requestPhotoReject onFailure callBack is null");
                    return;
                }
                String errCode = AiErrorCodeMsg.CODE_HTTP_ERROR;
                if (t instanceof SocketTimeoutException) {
                    errCode = EduAIErrorConfig.EduAIErrorCode.CODE_HTTP_TIME_OUT;
                }
                callBack.onFailure(new EduAIError(errCode, t.getMessage()));
            }
        });
    }

    public void requestVoiceDelete(EduAIVoiceDeleteParams params, final EduAICommonCallBack<EduAIVoiceDeleteResponse> callBack) {
        // Both dbName and featureId must be non-empty. No parameters are recorded for voice calls.
        if (params == null || TextUtils.isEmpty(params.getDbName()) || TextUtils.isEmpty(params.getFeatureId())) {
            if (callBack == null) {
                Logcat.w(AIConfig.TAG, " callBack is null");
            } else {
                callBack.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_REQUEST_PARAMETER_MISSING, EduAIErrorConfig.EduAIErrorMsg.FAIL_REQUEST_PARAMETER_MISSING));
            }
            return;
        }
        EduAIVoiceDeleteRequest request = new EduAIVoiceDeleteRequest();
        request.setBase(createBase(mContext));
        request.setDbName(params.getDbName());
        request.setFeatureId(params.getFeatureId());
        IVoiceService voiceService = ServiceGenerator.createService(BASEURL, IVoiceService.class);
        Call<EduAIVoiceDeleteResponse> voiceDelete = voiceService.voiceDelete(request);
        voiceDelete.enqueue(new Callback<EduAIVoiceDeleteResponse>() {
            @Override
            public void onResponse(@NotNull Call<EduAIVoiceDeleteResponse> call, @NotNull Response<EduAIVoiceDeleteResponse> response) {
                if (callBack == null) {
                    Logcat.w(AIConfig.TAG, "requestImageOptimization callBack is null");
                    return;
                }
                if (response == null) {
                    callBack.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA));
                    return;
                }
                EduAIVoiceDeleteResponse deleteResponse = response.body();
                if (deleteResponse != null) {
                    if (EduAIErrorConfig.EduAIErrorCode.CODE_SUCCESS.equals(deleteResponse.getCode())) {
                        callBack.onSuccess(deleteResponse);
                    } else {
                        refreshToken(response.body().getCode());
                        // Error codes trigger refreshToken and are reported with traceId but are
                        // not recorded through setErrorInfo.
                        callBack.onFailure(new EduAIError(deleteResponse.getCode(), deleteResponse.getDesc(), deleteResponse.getTraceId()));
                    }
                } else {
                    callBack.onFailure(new EduAIError(String.valueOf(response.code()), response.raw().message()));
                }
            }

            @Override
            public void onFailure(@NotNull Call<EduAIVoiceDeleteResponse> call, @NotNull Throwable t) {
                if (callBack == null) {
                    Logcat.e(AIConfig.TAG, "requestImageOptimization onFailure callBack is null");
                    return;
                }
                String errCode = AiErrorCodeMsg.CODE_HTTP_ERROR;
                if (t instanceof SocketTimeoutException) {
                    errCode = EduAIErrorConfig.EduAIErrorCode.CODE_HTTP_TIME_OUT;
                }
                callBack.onFailure(new EduAIError(errCode, t == null ? "" : t.getMessage()));
            }
        });
    }

    public void requestVoiceEnroll(EduAIVoiceEnrollParams params, final EduAICommonCallBack<EduAIVoiceEnrollResponse> callBack) {
        // One of audioBase64, audioUrl or audioBytes is required; a non-null byte array counts
        // even when empty.
        if (params == null || (TextUtils.isEmpty(params.getAudioBase64()) && TextUtils.isEmpty(params.getAudioUrl())
                && params.getAudioBytes() == null)) {
            if (callBack == null) {
                Logcat.w(AIConfig.TAG, " callBack is null");
            } else {
                callBack.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_REQUEST_PARAMETER_MISSING, EduAIErrorConfig.EduAIErrorMsg.FAIL_REQUEST_PARAMETER_MISSING));
            }
            return;
        }
        EduAIVoiceEnrollRequest request = new EduAIVoiceEnrollRequest();
        request.setBase(createBase(mContext));
        // Every audio field and encoding is copied unconditionally, so empty strings are sent as
        // they are, unlike requestVoiceVerify, which omits them.
        request.setAudioBase64(params.getAudioBase64());
        request.setAudioBytes(params.getAudioBytes());
        request.setAudioUrl(params.getAudioUrl());
        request.setEncoding(params.getEncoding());
        request.setDbName(params.getDbName());
        request.setExtParams(params.getExtParams());
        request.setProps(params.getProps());
        IVoiceService voiceService = ServiceGenerator.createService(BASEURL, IVoiceService.class);
        Call<EduAIVoiceEnrollResponse> voiceEnroll = voiceService.voiceEnroll(request);
        voiceEnroll.enqueue(new Callback<EduAIVoiceEnrollResponse>() {
            @Override
            public void onResponse(@NotNull Call<EduAIVoiceEnrollResponse> call, @NotNull Response<EduAIVoiceEnrollResponse> response) {
                if (callBack == null) {
                    Logcat.w(AIConfig.TAG, "requestImageOptimization callBack is null");
                    return;
                }
                if (response == null) {
                    callBack.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA));
                    return;
                }
                EduAIVoiceEnrollResponse enrollResponse = response.body();
                if (enrollResponse != null) {
                    if (EduAIErrorConfig.EduAIErrorCode.CODE_SUCCESS.equals(enrollResponse.getCode())) {
                        callBack.onSuccess(enrollResponse);
                    } else {
                        refreshToken(response.body().getCode());
                        callBack.onFailure(new EduAIError(String.valueOf(enrollResponse.getCode()), enrollResponse.getDesc(), enrollResponse.getTraceId()));
                    }
                } else {
                    callBack.onFailure(new EduAIError(String.valueOf(response.code()), response.raw().message()));
                }
            }

            @Override
            public void onFailure(@NotNull Call<EduAIVoiceEnrollResponse> call, @NotNull Throwable t) {
                if (callBack == null) {
                    Logcat.e(AIConfig.TAG, "requestImageOptimization onFailure callBack is null");
                    return;
                }
                String errCode = AiErrorCodeMsg.CODE_HTTP_ERROR;
                if (t instanceof SocketTimeoutException) {
                    errCode = EduAIErrorConfig.EduAIErrorCode.CODE_HTTP_TIME_OUT;
                }
                callBack.onFailure(new EduAIError(errCode, t == null ? "" : t.getMessage()));
            }
        });
    }

    public void requestVoiceVerify(EduAIVoiceVerifyParams params, final EduAICommonCallBack<EduAIVoiceVerifyResponse> callBack) {
        if (params == null || (TextUtils.isEmpty(params.getAudioBase64()) && TextUtils.isEmpty(params.getAudioUrl())
                && params.getAudioBytes() == null)) {
            if (callBack == null) {
                Logcat.w(AIConfig.TAG, " callBack is null");
            } else {
                callBack.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_REQUEST_PARAMETER_MISSING, EduAIErrorConfig.EduAIErrorMsg.FAIL_REQUEST_PARAMETER_MISSING));
            }
            return;
        }
        EduAIVoiceVerifyRequest request = new EduAIVoiceVerifyRequest();
        request.setBase(createBase(mContext));
        // Audio fields and encoding are set only when present, so empty strings and null bytes are
        // left off the request. dbName, extParams, score and topN are always copied, without range
        // checks.
        if (!TextUtils.isEmpty(params.getAudioBase64())) {
            request.setAudioBase64(params.getAudioBase64());
        }
        if (params.getAudioBytes() != null) {
            request.setAudioBytes(params.getAudioBytes());
        }
        if (!TextUtils.isEmpty(params.getAudioUrl())) {
            request.setAudioUrl(params.getAudioUrl());
        }
        if (!TextUtils.isEmpty(params.getEncoding())) {
            request.setEncoding(params.getEncoding());
        }
        request.setDbName(params.getDbName());
        request.setExtParams(params.getExtParams());
        request.setScore(params.getScore());
        request.setTopN(params.getTopN());
        IVoiceService voiceService = ServiceGenerator.createService(BASEURL, IVoiceService.class);
        Call<EduAIVoiceVerifyResponse> voiceVerify = voiceService.voiceVerify(request);
        voiceVerify.enqueue(new Callback<EduAIVoiceVerifyResponse>() {
            @Override
            public void onResponse(@NotNull Call<EduAIVoiceVerifyResponse> call, @NotNull Response<EduAIVoiceVerifyResponse> response) {
                if (callBack == null) {
                    Logcat.w(AIConfig.TAG, "requestImageOptimization callBack is null");
                    return;
                }
                if (response == null) {
                    callBack.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA));
                    return;
                }
                EduAIVoiceVerifyResponse verifyResponse = response.body();
                if (verifyResponse != null) {
                    if (EduAIErrorConfig.EduAIErrorCode.CODE_SUCCESS.equals(verifyResponse.getCode())) {
                        callBack.onSuccess(verifyResponse);
                    } else {
                        refreshToken(response.body().getCode());
                        callBack.onFailure(new EduAIError(verifyResponse.getCode(), verifyResponse.getDesc(), verifyResponse.getTraceId()));
                    }
                } else {
                    callBack.onFailure(new EduAIError(String.valueOf(response.code()), response.raw().message()));
                }
            }

            @Override
            public void onFailure(@NotNull Call<EduAIVoiceVerifyResponse> call, @NotNull Throwable t) {
                if (callBack == null) {
                    Logcat.e(AIConfig.TAG, "requestImageOptimization onFailure callBack is null");
                    return;
                }
                // A timeout becomes CODE_HTTP_TIME_OUT and other throwables CODE_HTTP_ERROR, and
                // nothing is recorded on this path.
                String errCode = AiErrorCodeMsg.CODE_HTTP_ERROR;
                if (t instanceof SocketTimeoutException) {
                    errCode = EduAIErrorConfig.EduAIErrorCode.CODE_HTTP_TIME_OUT;
                }
                callBack.onFailure(new EduAIError(errCode, t == null ? "" : t.getMessage()));
            }
        });
    }

}
