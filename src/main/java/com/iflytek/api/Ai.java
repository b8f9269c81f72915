/*
 * Singleton facade an Android app uses to set up and call a group of remote education AI services.
 * Initialisation stores the application context, starts MMKV and the offline services, checks the
 * endpoint addresses, and copies endpoints and credentials into static fields of BaseService. It
 * then watches network availability and requests an access token. A successful token response arms
 * a timer that refreshes the token shortly before it expires, and a network that returns after the
 * token has outlived its lifetime triggers a new request. Most public request methods hand their
 * arguments straight to the AIService singleton, so an initEduAIAbility overload has to run first.
 */
package com.iflytek.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;

import com.getkeepsafe.relinker.ReLinker;
import com.google.gson.reflect.TypeToken;
import com.iflytek.api.base.EduAIAuthParams;
import com.iflytek.api.base.EduAICallBack;
import com.iflytek.api.base.EduAICommonCallBack;
import com.iflytek.api.base.EduAIInitParams;
import com.iflytek.api.callback.EduAIInitCallback;
import com.iflytek.api.callback.exception.AIException;
import com.iflytek.api.callback.exception.AiError;
import com.iflytek.api.param.EduAIAfterClassTopicParams;
import com.iflytek.api.param.EduAIArCompositionOCRParams;
import com.iflytek.api.param.EduAIChineseCompositionCorrectParams;
import com.iflytek.api.param.EduAICommonOCRParams;
import com.iflytek.api.param.EduAICompositionCorrectionParams;
import com.iflytek.api.param.EduAICorrectionParams;
import com.iflytek.api.param.EduAIFaceDeleteParams;
import com.iflytek.api.param.EduAIFaceDetectParams;
import com.iflytek.api.param.EduAIFaceEnrollParams;
import com.iflytek.api.param.EduAIFaceLiveVerifyParams;
import com.iflytek.api.param.EduAIFaceVerifyParams;
import com.iflytek.api.param.EduAIHomeWorkCombinationParams;
import com.iflytek.api.param.EduAIHttpImageTranslateParams;
import com.iflytek.api.param.EduAIImageOptimParams;
import com.iflytek.api.param.EduAIMultiVerifyParams;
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
import com.iflytek.logging.Logcat;
import com.iflytek.mode.request.auth.BaseBean;
import com.iflytek.mode.request.report.EduAIEngineReportRequest;
import com.iflytek.mode.request.report.EduAIUploadLogRequest;
import com.iflytek.mode.request.teaching.EduAIBatchOCRParams;
import com.iflytek.mode.request.teaching.EduAIPhotoPreprocessParams;
import com.iflytek.mode.response.auth.AuthResponse;
import com.iflytek.mode.response.face.EduAIFaceDeleteResponse;
import com.iflytek.mode.response.face.EduAIFaceDetectResponse;
import com.iflytek.mode.response.face.EduAIFaceEnrollResponse;
import com.iflytek.mode.response.face.EduAIFaceLiveVerifyResponse;
import com.iflytek.mode.response.face.EduAIFaceVerifyResponse;
import com.iflytek.mode.response.face.EduAIMultiVerifyResponse;
import com.iflytek.mode.response.fanyi.TranslateResponse;
import com.iflytek.mode.response.guiji.EduAIHWRCNResponse;
import com.iflytek.mode.response.guiji.EduAIHWRResponse;
import com.iflytek.mode.response.guiji.TrajectoryResponse;
import com.iflytek.mode.response.homework.EduAIHomeWorkCombinationResponse;
import com.iflytek.mode.response.ocr.EduAIOCRResponse;
import com.iflytek.mode.response.ocr.OcrResponse;
import com.iflytek.mode.response.pigai.ChineseCorrectionResponse;
import com.iflytek.mode.response.pigai.CorrectiongResponse;
import com.iflytek.mode.response.pigai.DetectLineResponse;
import com.iflytek.mode.response.pigai.EduAIChineseCompositionCorrectResponse;
import com.iflytek.mode.response.pigai.EduAICompositionCorrectResponse;
import com.iflytek.mode.response.pigai.EduAICorrectionResponse;
import com.iflytek.mode.response.route.EduAIRouteResponse;
import com.iflytek.mode.response.teaching.EduAIPageDetectResponse;
import com.iflytek.mode.response.voice.EduAIVoiceDeleteResponse;
import com.iflytek.mode.response.voice.EduAIVoiceEnrollResponse;
import com.iflytek.mode.response.voice.EduAIVoiceVerifyResponse;
import com.iflytek.model.request.correctiong.CorrectionChineseRequest;
import com.iflytek.model.request.correctiong.CorrectiongRequest;
import com.iflytek.model.request.wr.WrRequest;
import com.iflytek.serivces.AIService;
import com.iflytek.serivces.base.BaseService;
import com.iflytek.serivces.base.EduAIErrorConfig;
import com.iflytek.uplog.service.EduAIOfflineService;
import com.iflytek.utils.BaseUtils;
import com.iflytek.utils.EduAIGsonUtils;
import com.iflytek.utils.EduAIMatchesUtils;
import com.iflytek.utils.FileUtils;
import com.iflytek.utils.SharedPreferenceUtil;
import com.tencent.mmkv.MMKV;

import java.io.ObjectStreamException;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.jetbrains.annotations.NotNull;

public class Ai {

    /**
     * Set when the class is constructed and set again from AIService.getInstance() in initCommon.
     * getTokenV3 sends its token request through this field, while the public forwarders call
     * AIService.getInstance() directly.
     */
    private AIService aiService = AIService.getInstance();

    /**
     * Application context stored by initCommon. It stays null until an initEduAIAbility overload
     * has run, and updateChannelNo reads it.
     */
    private Context mContext;

    /**
     * Timer and task for the periodic token refresh. scheduledRefreshToken cancels both before it
     * creates new ones, so at most one refresh schedule is active.
     */
    private Timer mRefreshTokenTimer;

    private TimerTask mTimerTask;

    /**
     * Set to true just before the network callback is registered, so the onAvailable that
     * registration delivers for the network already up does not trigger a refresh. It is cleared
     * after every onAvailable.
     */
    private boolean mIsFirstBindNetworkChange;

    /**
     * Kept so that a repeated initialisation can unregister the earlier callback before it
     * registers a new one.
     */
    private ConnectivityManager.NetworkCallback mNetworkCallback;

    /**
     * Puts the MMKV store in an mmkv folder under the app's files directory and loads its native
     * library through ReLinker.
     */
    private void MMKVInitialize(Context context) {
        MMKV.initialize(context.getFilesDir().getAbsolutePath() + "/mmkv", new MMKV.LibLoader() {
            @Override
            public void loadLibrary(String libName) {
                ReLinker.loadLibrary(context, libName);
            }
        });
    }

    /**
     * Holder idiom: the instance is created the first time SingletonHolder is used, and JVM class
     * initialisation makes this thread safe without locks.
     */
    public static Ai getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final Ai instance = new Ai();
    }

    private Ai() {

    }

    //防止反序列化破坏单例模式
    private Object readResolve() throws ObjectStreamException {
        return SingletonHolder.instance;
    }

    /**
     * Asks AIService for a token with the given credentials. On failure, the error's code and
     * message are wrapped in an AIException. On success, the refresh timer is armed before the
     * caller gets onSuccess. A null callback is allowed, and the background refreshes pass one
     * when they report to no one.
     */
    private void getTokenV3(String appId, String appKey, String uid, String df, EduAIInitCallback callback) {
        aiService.getAccessTokenV3(appId, appKey, uid, df, new AICallBack<AuthResponse>() {
            @Override
            public void onFailure(AiError error) {
                if (callback != null) {
                    callback.onError(new AIException(error.getCode(), error.getMessage()));
                }
            }

            @Override
            public void onResponse(AuthResponse response) {
                // The lifetime is read from AIService, not from the response, so this relies on
                // AIService having stored the new token's expiry before it calls onResponse.
                scheduledRefreshToken(AIService.getInstance().getTokenExpiresIn());
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * expires is the token lifetime in seconds; the conversion below multiplies it by 1000 to get
     * milliseconds. A zero or negative lifetime returns at once and leaves any existing schedule
     * running.
     */
    private void scheduledRefreshToken(long expires) {
        if (0 >= expires) {
            return;
        }

        if (null != mTimerTask) {
            mTimerTask.cancel();
        }
        if (null != mRefreshTokenTimer) {
            mRefreshTokenTimer.cancel();
        }
        // The refresh margin is a random 30 to 89 seconds before expiry. Example: expires 7200 and
        // sec 45 give a delay of 7155000 ms. When the margin is longer than the lifetime, say
        // expires 40 and sec 70, sec is redrawn from nextInt(round(40 / 2)), which gives 0 to 19.
        int sec = 30 + new Random().nextInt(60);
        if (sec > expires) {
            sec = new Random().nextInt(Math.round(expires / 2));
        }

        // The same value is both the first delay and the period, so the timer keeps firing every
        // delay milliseconds. Each successful refresh passes through getTokenV3 again and replaces
        // this schedule with one built from the new lifetime.
        long delay = (expires - sec) * 1000;

        mRefreshTokenTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                Logcat.i(AIConfig.TAG, " scheduled Refresh Token ");
                // Uses the credentials that initEduAIAbility stored in BaseService. If this
                // attempt fails, one more attempt is made with no callback. That retry still
                // reschedules on success, but a second failure is not reported.
                getTokenV3(BaseService.appId, BaseService.appKey, BaseService.uid, BaseService.df, new EduAIInitCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(AIException e) {
                        getTokenV3(BaseService.appId, BaseService.appKey, BaseService.uid, BaseService.df, null);
                    }
                });

            }
        };
        mRefreshTokenTimer.schedule(mTimerTask, delay, delay);
    }

    private void attachNetworkChange(Context context) {
        // Listens for networks becoming available so a token that expired while offline is renewed
        // when connectivity returns. A missing ConnectivityManager only logs and returns, so no
        // listener is added.
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == connMgr) {
            Logcat.e("attachNetworkChange error");
            return;
        }
        // Drops the callback from an earlier initialisation so that repeated init calls do not
        // stack listeners.
        if (null != mNetworkCallback) {
            connMgr.unregisterNetworkCallback(mNetworkCallback);
        }
        mNetworkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                super.onAvailable(network);
                if (!mIsFirstBindNetworkChange) {
                    Logcat.i(AIConfig.TAG, "attachNetworkChange onNetworkActive");
                    // The token start time is measured against System.nanoTime, and the lifetime
                    // in seconds is scaled to nanoseconds. Example: a 7200 s token needs 7.2e12 ns
                    // to pass before this path requests a new one.
                    long tokenCost = System.nanoTime() - AIService.getInstance().getTokenStartTime();
                    if (tokenCost >= AIService.getInstance().getTokenExpiresIn() * 1000000000L) {
                        Logcat.i(AIConfig.TAG, "attachNetworkChange onNetworkActive refresh");
                        getTokenV3(BaseService.appId, BaseService.appKey, BaseService.uid, BaseService.df, null);
                    }
                }
                mIsFirstBindNetworkChange = false;
            }
        };
        mIsFirstBindNetworkChange = true;
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        // Any throwable from registration is only logged. Init still goes on to request a token,
        // but without refreshes triggered by the network.
        try {
            connMgr.registerNetworkCallback(builder.build(), mNetworkCallback);
        } catch (Throwable t) {
            Logcat.e(AIConfig.TAG, "registerNetworkCallback " + t.getMessage());
        }
    }


    public void hwr(final EduAITrajectoryParams model, final AICallBack<EduAIHWRResponse> callBack) {
        AIService.getInstance().hwr(model, callBack);
    }

    public void shutDownAi() {
        AIService.getInstance().channelShutDown();
    }

    /**
     * Requests a token with explicit credentials but does not store them in BaseService. Later
     * scheduled or network refreshes therefore use whatever BaseService already holds.
     */
    public void getToken(String appId, String appKey, String uid, String df,
                         final EduAIInitCallback callback) {
        getTokenV3(appId, appKey, uid, df, callback);
    }

    public Context getmContext() {
        return mContext;
    }

    /**
     * @param request  筆迹
     * @param callBack 結果回調
     */
    public void handWriting(final WrRequest request, final AICallBack<TrajectoryResponse> callBack) {
        AIService.getInstance().handWriting(request, callBack);
    }

    public void itrans(final String engineType, final String from, final String to,
                       final AICallBack<TranslateResponse> callBack) {
    }

    public void ocr(final String engineType, final String from, final int to,
                    final AICallBack<OcrResponse> callBack) {
        AIService.getInstance().ocr(engineType, from, to, callBack);
    }

    public void correctComposition(final EduAICompositionCorrectionParams params,
                                   @NotNull final AICallBack<EduAICompositionCorrectResponse> callBack) {
        AIService.getInstance().correctComposition(params, callBack);

    }

    /**
     * 圖像預處理圖片質量評估 (IQA)
     */
    public void requestImageOptimization(EduAIImageOptimParams params, EduAICommonCallBack callBack) {
        AIService.getInstance().requestImageOptimization(params, callBack);
    }

    public void requestBatchOCR(EduAIBatchOCRParams params, @NotNull EduAICallBack callBack) {
        AIService.getInstance().requestBatchOCR(params, callBack);
    }

    /**
     * 檢測積分筆信息
     */
    public void requestLineDetect(@NotNull final String subject, @NotNull final String category, final Map<String, Object> params, @NotNull final AICallBack<DetectLineResponse> callBack) {
        AIService.getInstance().requestLineDetect(subject, category, params, callBack);

    }

    /**
     * 作文批改
     *
     * @param request      request
     * @param aiCallBack   ai回調
     */
    public void correctiong(final CorrectiongRequest request, final AICallBack<CorrectiongResponse> aiCallBack) {
        AIService.getInstance().correctiong(request, aiCallBack);
    }

    public void correctChineseComposition(final CorrectionChineseRequest request,
                                          @NotNull final AICallBack<ChineseCorrectionResponse> callBack) {
        AIService.getInstance().correctChineseComposition(request, callBack);
    }

    public void requestEngineReportList(List<EduAIEngineReportRequest> mList, String requestUrl,
                                       EduAICommonCallBack callBack) {
        AIService.getInstance().requestEngineReportList(mList, requestUrl, callBack);
    }

    public void requestEngineReport(EduAIEngineReportRequest body, String requestUrl,
                                    EduAICommonCallBack callBack) {
        AIService.getInstance().requestEngineReport(body, requestUrl, callBack);
    }

    /**
     * Rewrites only the df value inside the BaseBean JSON cached in shared preferences under
     * EDU_AI_INIT_BASE_JSON. BaseService.df, which token requests use, is not changed. If the
     * cache yields no BaseBean, nothing is written. It uses mContext, which is set during
     * initialisation.
     */
    public void updateChannelNo(String url) {
        String cacheBaseStr = SharedPreferenceUtil.getInstance(mContext).getString("EDU_AI_INIT_BASE_JSON");
        cacheBaseStr = BaseUtils.getString(cacheBaseStr);
        BaseBean base = EduAIGsonUtils.fromJson(cacheBaseStr, new TypeToken<BaseBean>() {
        }.getType());
        if (base != null) {
            base.setDf(url);
            SharedPreferenceUtil.getInstance(mContext).putString("EDU_AI_INIT_BASE_JSON", EduAIGsonUtils.toJson(base));
        }
    }

    /**
     * Shared first step of both init overloads. It keeps the application context rather than the
     * caller's, starts MMKV, and then initialises AIService and the two offline services in that
     * order.
     */
    private void initCommon(Context context) {
        mContext = context.getApplicationContext();
        MMKVInitialize(mContext);
        aiService = AIService.getInstance();
        aiService.init(mContext);
        AIOffline.getInstance().initOffline(mContext);
        EduAIOfflineService.getInstance().init(mContext);

    }

    /**
     * Android 特有初始化接口
     *
     * @param context
     * @param callback
     */
    public void initEduAIAbility(Context context, EduAIAuthParams params, EduAIInitCallback callback) {
        // Runs before any argument is checked, so the services start even when this call is then
        // rejected.
        initCommon(context);

        // A null callback stops here with only a log line, because there would be nowhere to
        // report errors or success.
        if (callback == null) {
            Logcat.e(AIConfig.TAG, "initEduAIAbility callback is null");
            return;
        }
        if (params == null) {
            callback.onError(new AIException(EduAIErrorConfig.EduAIErrorCode.CODE_REQUEST_PARAMETER_MISSING, EduAIErrorConfig.EduAIErrorMsg.FAIL_REQUEST_PARAMETER_MISSING));
            return;
        }

        // In this overload the gRPC value carries its own port and is checked as one string with
        // isGrpcPort. The auth and HTTP addresses must pass isBaseurl. Any failure is reported as
        // FAIL_GRPC_ADDRESS.
        if (!EduAIMatchesUtils.isGrpcPort(params.getgRPCUrl()) ||
                !EduAIMatchesUtils.isBaseurl(params.getAuthUrl()) ||
                !EduAIMatchesUtils.isBaseurl(params.getHttpUrl())
        ) {
            callback.onError(new AIException(EduAIErrorConfig.EduAIErrorCode.CODE_REQUEST_PARAMETER_MISSING, EduAIErrorConfig.EduAIErrorMsg.FAIL_GRPC_ADDRESS));
            return;
        }

        // These statics are the endpoints the services use. This overload also sets the big-model
        // gRPC address, which the EduAIInitParams overload leaves as it was.
        BaseService.AUTHURL = params.getAuthUrl();
        BaseService.BASEURL = params.getHttpUrl();
        BaseService.IS_OPENTLS = params.isEncryption();
        BaseService.BASEAIGRPCURL = params.getgRPCUrl();
        BaseService.BIGMODELGRPCURL = params.getBigModelGRPCUrl();

        Logcat.i(AIConfig.TAG, "初始化本地参数完成!");

        // An empty channel number falls back to the app's package name, and that value is both
        // stored and sent with the token request.
        String df = params.getChannelNo();
        if (BaseUtils.isEmptyStr(df)) {
            df = context.getPackageName();
        }

        // Stored so that scheduled and network-triggered refreshes can ask for tokens without the
        // caller.
        BaseService.appId = params.getAppId();
        BaseService.appKey = params.getAppKey();
        BaseService.uid = params.getUid();
        BaseService.df = df;

        // The network listener is attached before the token request. The callback's onSuccess or
        // onError then comes from getTokenV3.
        attachNetworkChange(context);

        getTokenV3(params.getAppId(), params.getAppKey(), params.getUid(), df, callback);
    }

    public void initEduAIAbility(Context context, EduAIInitParams params, EduAIInitCallback callback) {
        initCommon(context);

        // Same order as the other overload: initCommon has already run, and a null callback only
        // logs.
        if (callback == null) {
            Logcat.e(AIConfig.TAG, "initEduAIAbility callback is null");
            return;
        }
        if (params == null) {
            callback.onError(new AIException(EduAIErrorConfig.EduAIErrorCode.CODE_REQUEST_PARAMETER_MISSING, EduAIErrorConfig.EduAIErrorMsg.FAIL_REQUEST_PARAMETER_MISSING));
            return;
        }

        // This overload first rejects empty addresses with a missing-parameter error. Only then
        // does it check format, testing host and port together with isGRPCUrl.
        if (BaseUtils.isEmptyStr(params.getgRPCUrl()) ||
                BaseUtils.isEmptyStr(params.getAuthUrl()) ||
                BaseUtils.isEmptyStr(params.getHttpUrl())
        ) {
            callback.onError(new AIException(EduAIErrorConfig.EduAIErrorCode.CODE_REQUEST_PARAMETER_MISSING, EduAIErrorConfig.EduAIErrorMsg.FAIL_REQUEST_PARAMETER_MISSING));
            return;
        }

        if (!EduAIMatchesUtils.isGRPCUrl(params.getgRPCUrl(), params.getGRPCPort()) ||
                !EduAIMatchesUtils.isBaseurl(params.getAuthUrl()) ||
                !EduAIMatchesUtils.isBaseurl(params.getHttpUrl())
        ) {
            callback.onError(new AIException(EduAIErrorConfig.EduAIErrorCode.CODE_REQUEST_PARAMETER_MISSING, EduAIErrorConfig.EduAIErrorMsg.FAIL_GRPC_ADDRESS));
            return;
        }

        BaseService.AUTHURL = params.getAuthUrl();
        BaseService.BASEURL = params.getHttpUrl();
        BaseService.IS_OPENTLS = params.isEncryption();
        // Host and port arrive separately here and are joined with a colon. For example, host h
        // and port 443 give h:443.
        BaseService.BASEAIGRPCURL = params.getgRPCUrl() + ":" + params.getGRPCPort();


        Logcat.i(AIConfig.TAG, "初始化本地参数完成!");

        String df = params.getChannelNo();
        if (BaseUtils.isEmptyStr(df)) {
            df = context.getPackageName();
        }

        BaseService.appId = params.getAppId();
        BaseService.appKey = params.getAppKey();
        BaseService.uid = params.getUid();
        BaseService.df = df;

        attachNetworkChange(context);

        getTokenV3(params.getAppId(), params.getAppKey(), params.getUid(), df, callback);
    }

    /**
     * @param model    請求參數
     * @param callBack 結果回調
     */
    public void hwrCN(final EduAITrajectoryCNParams model, final AICallBack<EduAIHWRCNResponse> callBack) {
        AIService.getInstance().hwrCN(model, callBack);
    }

    /**
     * @param params   請求參數
     * @param callBack 結果回調
     */
    public void correctChineseComposition(final EduAIChineseCompositionCorrectParams params,
                                          @NotNull final AICallBack<EduAIChineseCompositionCorrectResponse> callBack) {
        // Overload picked by parameter type: EduAIChineseCompositionCorrectParams goes here, and
        // CorrectionChineseRequest goes to the earlier method.
        AIService.getInstance().correctChineseComposition(params, callBack);
    }

    public boolean deleteAllAudio(String filePath) {
        // Deletes a whole directory through FileUtils and returns its result; nothing checks that
        // the path holds audio.
        return FileUtils.deleteDirection(filePath);
    }

    public boolean deleteItemAudio(String filePath) {
        // Deletes a single file through FileUtils and returns whether it succeeded.
        return FileUtils.deleteFile(filePath);
    }

    /*----------------------------        課後學習                   -------------------------*/

    /**
     * 作文題目 ocr
     *
     * @param params
     * @param callBack
     */
    public void requestArCompositionOCR(EduAIArCompositionOCRParams params,
                                        EduAICommonCallBack callBack) {
        AIService.getInstance().requestArCompositionOCR(params, callBack);
    }

    /**
     * 課後題目採集 ocr
     *
     * @param params
     * @param callBack
     */
    public void requestCommonOCR(EduAICommonOCRParams params,
                                 EduAICommonCallBack callBack) {
        AIService.getInstance().requestCommonOCR(params, callBack);
    }

    /**
     * 題目正確性評估
     *
     * @param params
     * @param callBack
     */
    public void requestAfterClassCorrect(EduAIAfterClassTopicParams params,
                                         @NotNull EduAICommonCallBack callBack) {
        AIService.getInstance().requestAfterClassCorrect(params, callBack);
    }

    /**
     * 課後題目識別二值化 RGB
     *
     * @param params
     * @param callBack
     */
    public void requestAfterClassTopic(EduAIAfterClassTopicParams params,
                                       @NotNull EduAICommonCallBack callBack) {
        AIService.getInstance().requestAfterClassTopic(params, callBack);
    }


    /*----------------------------        課後作業接口       start          -------------------------*/
    /**
     * 聲紋註冊
     *
     * @param params
     * @param callBack
     */
    public void requestVoiceEnroll(EduAIVoiceEnrollParams params,
                                   EduAICommonCallBack<EduAIVoiceEnrollResponse> callBack) {
        AIService.getInstance().requestVoiceEnroll(params, callBack);
    }

    /**
     * 聲紋驗證
     *
     * @param params
     * @param callBack
     */
    public void requestVoiceVerify(EduAIVoiceVerifyParams params,
                                   EduAICommonCallBack<EduAIVoiceVerifyResponse> callBack) {
        AIService.getInstance().requestVoiceVerify(params, callBack);
    }

    /**
     * 聲紋刪除
     *
     * @param params
     * @param callBack
     */
    public void requestVoiceDelete(EduAIVoiceDeleteParams params,
                                   EduAICommonCallBack<EduAIVoiceDeleteResponse> callBack) {
        AIService.getInstance().requestVoiceDelete(params, callBack);
    }

    public void requestFaceDetect(EduAIFaceDetectParams params,
                                  EduAICommonCallBack<EduAIFaceDetectResponse> callBack) {
        AIService.getInstance().requestFaceDetect(params, callBack);
    }

    /**
     * 人臉註冊
     *
     * @param params
     * @param callBack
     */
    public void requestFaceEnroll(EduAIFaceEnrollParams params,
                                  EduAICommonCallBack<EduAIFaceEnrollResponse> callBack) {
        AIService.getInstance().requestFaceEnroll(params, callBack);
    }

    /**
     * 人臉驗證
     *
     * @param params
     * @param callBack
     */
    public void requestFaceVerify(EduAIFaceVerifyParams params,
                                  EduAICommonCallBack<EduAIFaceVerifyResponse> callBack) {
        AIService.getInstance().requestFaceVerify(params, callBack);
    }

    /**
     * 多模態驗證
     *
     * @param params
     * @param callBack
     */
    public void requestMultiVerify(EduAIMultiVerifyParams params,
                                   EduAICommonCallBack<EduAIMultiVerifyResponse> callBack) {
        AIService.getInstance().requestMultiVerify(params, callBack);
    }

    /**
     * 人臉驗證(活體)
     *
     * @param params
     * @param callBack
     */
    public void requestFaceLiveVerify(EduAIFaceLiveVerifyParams params,
                                      EduAICommonCallBack<EduAIFaceLiveVerifyResponse> callBack) {
        AIService.getInstance().requestFaceLiveVerify(params, callBack);
    }

    /**
     * 拍照圖像說明文件
     *
     * @param params
     * @param callBack
     */
    public void requestPhotoReject(EduAIPhotoRejectParams params,
                                   EduAICommonCallBack callBack) {
        AIService.getInstance().requestPhotoReject(params, callBack);
    }

    /**
     * 人臉刪除
     *
     * @param params
     * @param callBack
     */
    public void requestFaceDelete(EduAIFaceDeleteParams params,
                                  EduAICommonCallBack<EduAIFaceDeleteResponse> callBack) {
        AIService.getInstance().requestFaceDelete(params, callBack);
    }

    /**
     * 拍照結果不合格第二次處理
     *
     * @param params
     * @param callBack
     */
    public void requestPhotoPreprocess(EduAIPhotoPreprocessParams params,
                                       EduAICommonCallBack callBack) {
        AIService.getInstance().requestPhotoPreprocess(params, callBack);
    }

    /**
     * 作答後圖片裁剪
     *
     * @param params
     * @param callBack
     */
    public void requestPageCut(EduAIPageCutParams params, @NotNull EduAICommonCallBack callBack) {
        AIService.getInstance().requestPageCut(params, callBack);
    }

    /**
     * 拍照結果不合格第二次識別
     *
     * @param params
     * @param callBack
     */
    public void requestPageDetect(EduAIPageDetectParams params,
                                  EduAICommonCallBack<EduAIPageDetectResponse> callBack) {
        AIService.getInstance().requestPageDetect(params, callBack);
    }

    /**
     * 保底拍照
     *
     * @param params
     * @param callBack
     */
    public void requestHomeWorkCombination(EduAIHomeWorkCombinationParams params,
                                           EduAICommonCallBack<EduAIHomeWorkCombinationResponse> callBack) {
        AIService.getInstance().requestHomeWorkCombination(params, callBack);
    }

    /*----------------------------        課後作業接口    end          -------------------------*/


    /**
     * http_路由
     *
     * @param accessKeyId
     * @param accessKeySecret
     * @param baseRoute
     */
    public void getAIBaseRoute(String accessKeyId, String accessKeySecret, String baseRoute,
                               @NotNull AICallBack<EduAIRouteResponse> callBack) {
        // The access key pair and base route are passed unchanged; the route answer arrives
        // through the AICallBack.
        AIService.getInstance().getAIBaseRoute(accessKeyId, accessKeySecret, baseRoute, callBack);
    }

    /**
     * 教育通用ocr
     *
     * @param params
     * @param callBack
     */
    public void eduAiOcr(EduAIOCRParams params, AICallBack<EduAIOCRResponse> callBack) {
        AIService.getInstance().eduAiOcr(params, callBack);
    }

    /**
     * 新版批改
     *
     * @param params
     */

    public void correctiong(final EduAICorrectionParams params, final AICallBack<EduAICorrectionResponse> callBack) {
        // Overload picked by parameter type: EduAICorrectionParams goes here, and
        // CorrectiongRequest goes to the earlier correctiong.
        AIService.getInstance().correctiong(params, callBack);

    }

    /**
     * 上报日志
     *
     * @param body
     */
    public void uploadLogReport(EduAIUploadLogRequest body, String requestUrl,
                                EduAICommonCallBack callBack) {
        // The caller supplies the target URL, so this report does not depend on the endpoints
        // stored in BaseService.
        AIService.getInstance().uploadLogReport(body, requestUrl, callBack);
    }

}
