/*
 * Runs composition correction over a bidirectional gRPC stream. startCorrect checks the network,
 * builds an Analysis request with a Base64 composition body and a per-session ClientInfo, creates
 * the stub, the response observer and the request stream when they are missing, arms an optional
 * timeout and writes the request. Each server response passes through the observer's onNext to
 * parseData, which deserializes the JSON result into a CMG, GED, AES or DETECT result and hands it
 * to the callback. The end flag, a detect code, a failure code, a gRPC error or the timeout each
 * end the session by shutting down the channel and nulling the shared fields, so the next
 * startCorrect starts over.
 */
package com.iflytek.serivces.grpc.tcecomposition;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.iflytek.api.base.BaseEduAICallback;
import com.iflytek.api.callback.exception.EduAIError;
import com.iflytek.api.grpc.comm.DetectResult;
import com.iflytek.api.grpc.tcecomposition.AESResult;
import com.iflytek.api.grpc.tcecomposition.CMGResult;
import com.iflytek.api.grpc.tcecomposition.EduAITceCompositionBean;
import com.iflytek.api.grpc.tcecomposition.EduAITceCompositionParam;
import com.iflytek.api.grpc.tcecomposition.GEDResult;
import com.iflytek.config.AIConfig;
import com.iflytek.logging.Logcat;
import com.iflytek.mode.request.Base;
import com.iflytek.serivces.AIService;
import com.iflytek.serivces.GrpcStatusRuntimeExceptionUtil;
import com.iflytek.serivces.base.BaseService;
import com.iflytek.serivces.base.EduAIErrorConfig;
import com.iflytek.thread.ThreadUtils;
import com.iflytek.utils.BaseUtils;
import com.iflytek.utils.EduAIGsonUtils;
import com.iflytek.utils.EduAINetUtils;

import api_tce_composition.TceComposition;
import api_tce_composition.TceCompositionServiceGrpc;

import io.grpc.stub.StreamObserver;

import java.util.ArrayList;
import java.util.HashMap;

public class EduAITceCompositionService extends BaseService {
    /**
     * Result-type labels. CMG, GED and AES are matched against the server's result type in
     * parseData, and all four are set on the bean so callers can tell which result class it
     * carries.
     */
    public static final String      AES             = "AES";
    public static final String      CMG             = "CMG";
    public static final String      GED             = "GED";
    public static final String      DETECT          = "DETECT";
    private static final String     TAG             = "AI_Service_EduAITceCompositionService";
    /**
     * Main-looper handler that holds the pending stream timeout.
     */
    private              Handler    handler         = new Handler(Looper.getMainLooper());
    /**
     * Fires when no response arrives within streamTimeout after the latest write. It reports
     * CODE_EVALUATING_TIMEOUT_ERROR, then shuts the channel down before clearing the shared
     * fields.
     */
    private              Runnable   sessionDelayRun = new Runnable() {
        @Override
        public void run() {
            ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logcat.i(TAG, "stream connect timeout callback =" + (eduAICallback == null));
                    // stream 超时回调
                    if (null != eduAICallback) {
                        eduAICallback.onStreamFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_EVALUATING_TIMEOUT_ERROR, "FAIL_STREAM_TIME_OUT"));
                    }
                    channelShutDown();
                    releaseResource();
                }
            });

        }
    };
    private BaseEduAICallback<EduAITceCompositionBean> eduAICallback;
    private StreamObserver<TceComposition.Analysis>    requestStream;
    private StreamObserver<TceComposition.ApiResponse> responseStream;

    /**
     * Async stub, kept across calls until releaseResource.
     */
    private TceCompositionServiceGrpc.TceCompositionStub tceService;
    /**
     * Per-session client info; its requestId, token and businessId are fixed when it is first
     * built.
     */
    private                                                     TceComposition.ClientInfo base;

    /*******************************************************文章纠错 服务 **************************************************/

    private TceComposition.Analysis getTceParams(EduAITceCompositionParam param) {
        // Built only when no session info exists, so a businessId passed in a later call of the
        // same session is ignored. A missing businessId falls back to the current epoch time in
        // milliseconds as a decimal string.
        if (base == null) {
            Base setBase = createBase(mContext);
            base = TceComposition.ClientInfo.newBuilder().setUid(setBase.getUid())
                    .setVersion(setBase.getVersion()).setDf(setBase.getDf())
                    .setRequestId(setBase.getRequestId()).setAppId(setBase.getAppId())
                    .setPlatform("").setAccessToken(setBase.getAccessToken())
                    .setBusinessId(TextUtils.isEmpty(param.getBusinessId())
                            ? String.valueOf(System.currentTimeMillis())
                            : param.getBusinessId())
                    .build();
            Logcat.i(AIConfig.TAG, "base input" + setBase.getRequestId());
            Logcat.i(AIConfig.TAG, BaseUtils.getJson(base));
        }

        // The body is sent Base64-encoded from its bytes in the default charset, on one line
        // because NO_WRAP omits line breaks; for example "ab" becomes "YWI=".
        String compositionBody = Base64.encodeToString(param.getCompositionBody().getBytes(), Base64.NO_WRAP);
        TceComposition.Analysis.Builder paramBuilder = TceComposition.Analysis.newBuilder().setBase(base)
                .setCorrectCategory(param.getCorrectCategory())
                .setInputType(param.getInputType())
                .setCompositionBody(compositionBody)
                .setPhase(param.getPhase())
                .setScoreCategory(param.getScoreCategory())
                .addAllReferences(param.getReferences() == null ? new ArrayList<String>() : param.getReferences())
                .putAllExt(param.getExt() == null ? new HashMap<String, String>() : param.getExt());

        return paramBuilder.build();
    }

    /**
     * Nulls the shared session fields without closing the streams or the channel; the next
     * startCorrect rebuilds base, stub and streams.
     */
    private void releaseResource() {
        Logcat.i(TAG, "chat release Resource");
        tceService = null;
        requestStream = null;
        responseStream = null;
        eduAICallback = null;
        base = null;
    }

    private void removeCallbacks() {
        Logcat.i(TAG, "remove timeout callbacks");
        if (null != handler && null != sessionDelayRun) {
            handler.removeCallbacks(sessionDelayRun);
        }
    }

    // 解析返回的数据
    private void parseData(TceComposition.ApiResponse response) {
        // Snapshot of the callback; a response that arrives after a release is dropped here.
        final BaseEduAICallback<EduAITceCompositionBean> callback = eduAICallback;
        if (null == callback) {
            return;
        }
        if (response.getCode().equals("000000")) {
            TceComposition.ResultPayload result = response.getData();
            // Switch on the result-type string: CMG and GED get their own result classes, while
            // AES and any unknown type both parse as AESResult and are labelled AES.
            switch (result.getResultType()) {
                case CMG:
                    EduAITceCompositionBean<CMGResult> tceCmgBean = new EduAITceCompositionBean<>();
                    // When the parser returns null, an empty result is used instead, so the trace
                    // id, end flag, code and message are still delivered.
                    CMGResult cmgResult = EduAIGsonUtils.fromJson(result.getResultInfo(), CMGResult.class);
                    if (cmgResult == null) {
                        cmgResult = new CMGResult();
                    }
                    cmgResult.setTraceId(response.getTraceId());
                    cmgResult.setLast(result.getEndFlag());
                    cmgResult.setCode(response.getCode());
                    cmgResult.setMessage(response.getDesc());
                    tceCmgBean.setResultInfo(cmgResult);
                    tceCmgBean.setResultType(EduAITceCompositionService.CMG);
                    callback.onStreamResponse(response.getCode(), response.getDesc(), tceCmgBean);
                    break;
                case GED:
                    EduAITceCompositionBean<GEDResult> tceGedBean = new EduAITceCompositionBean<>();
                    GEDResult gedResult = EduAIGsonUtils.fromJson(result.getResultInfo(), GEDResult.class);
                    if (gedResult == null) {
                        gedResult = new GEDResult();
                    }
                    gedResult.setTraceId(response.getTraceId());
                    gedResult.setLast(result.getEndFlag());
                    gedResult.setCode(response.getCode());
                    gedResult.setMessage(response.getDesc());
                    tceGedBean.setResultInfo(gedResult);
                    tceGedBean.setResultType(EduAITceCompositionService.GED);
                    callback.onStreamResponse(response.getCode(), response.getDesc(), tceGedBean);
                    break;
                case AES:
                default:

                    EduAITceCompositionBean<AESResult> tceAesBean = new EduAITceCompositionBean<>();
                    AESResult aesResult = EduAIGsonUtils.fromJson(result.getResultInfo(), AESResult.class);
                    if (aesResult == null) {
                        aesResult = new AESResult();
                    }
                    aesResult.setTraceId(response.getTraceId());
                    aesResult.setLast(result.getEndFlag());
                    aesResult.setCode(response.getCode());
                    aesResult.setMessage(response.getDesc());
                    tceAesBean.setResultInfo(aesResult);
                    tceAesBean.setResultType(EduAITceCompositionService.AES);
                    callback.onStreamResponse(response.getCode(), response.getDesc(), tceAesBean);
                    break;
            }

            // The end flag closes the session. releaseCorrect clears the callback first, so no
            // onStreamComplete follows the last result.
            if (result.getEndFlag()) {
                releaseCorrect();
            }
        } else if (response.getCode().equals("20020")) {
            TceComposition.ResultPayload result = response.getData();
            DetectResult detectResult = EduAIGsonUtils.fromJson(result.getResultInfo(), DetectResult.class);
            EduAITceCompositionBean<DetectResult> tceAesBean = new EduAITceCompositionBean<>();
            if (detectResult == null) {
                detectResult = new DetectResult();
            }
            detectResult.setTraceId(response.getTraceId());
            detectResult.setLast(result.getEndFlag());
            detectResult.setCode(response.getCode());
            detectResult.setMessage(response.getDesc());
            tceAesBean.setResultInfo(detectResult);
            tceAesBean.setResultType(EduAITceCompositionService.DETECT);
            callback.onStreamResponse(response.getCode(), response.getDesc(), tceAesBean);
            releaseCorrect();
        } else {
            Logcat.i(AIConfig.TAG, "StreamObserver onStreamFailure");
            // 刷新 token
            AIService.getInstance().refreshToken(response.getCode());
            callback.onStreamFailure(new EduAIError(response.getCode(), response.getDesc(), response.getTraceId()));
            releaseCorrect();
        }

        // Runs after every branch, including the ones that already released the session.
        removeCallbacks();// 移除超时回调
    }

    /**
     * 关闭矫正服务
     */
    public void releaseCorrect() {
        // The callback is cleared before the streams are completed, so the observer's own
        // onCompleted, called directly below, finds no callback and the caller gets no
        // onStreamComplete on release. Exceptions and Errors are swallowed, so a throw in an
        // earlier step skips the shutdown and the field reset after it.
        try {
            eduAICallback = null;
            Logcat.i(TAG, "closeChatService");
            if (requestStream != null) {
                requestStream.onCompleted();
            }
            if (responseStream != null) {
                responseStream.onCompleted();
            }
            channelShutDown();
            releaseResource();
        } catch (Exception | Error e) {

        }
    }

    /**
     * 文章矫正
     */
    @SuppressLint("LongLogTag")
    public void startCorrect(EduAITceCompositionParam param, final BaseEduAICallback<EduAITceCompositionBean> eduAITceCompositionCallback) {
        // When the network is unavailable and a callback is given, the caller gets
        // CODE_FAIL_NET_MSG and nothing is built or sent.
        if (!EduAINetUtils.isNetworkAvailable(mContext)) {
            Logcat.i(TAG, "startChatService: isNetworkAvailable");
            if (null != eduAITceCompositionCallback) {
                eduAITceCompositionCallback.onStreamFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_FAIL_NET_MSG, EduAIErrorConfig.EduAIErrorMsg.FAIL_NET_MSG));
                return;
            }
        }
        // The callback is stored before the request is built, so it replaces any earlier callback
        // even if building then throws. That throw happens outside the try and reaches the caller
        // of startCorrect.
        eduAICallback = eduAITceCompositionCallback;
        final TceComposition.Analysis analysis = getTceParams(param);

        if (tceService == null) {
            tceService = TceCompositionServiceGrpc.newStub(getChannel());  // 异步对象
        }
        Logcat.d(AIConfig.TAG, analysis);
        // The observer is created once per session and reads the callback field at each event
        // instead of capturing the parameter, so it always reports to the latest caller.
        if (responseStream == null) {
            responseStream = new StreamObserver<TceComposition.ApiResponse>() {
                @Override
                public void onCompleted() {
                    Logcat.i("onCompleted");
                    final BaseEduAICallback<EduAITceCompositionBean> eduAICallback = EduAITceCompositionService.this.eduAICallback;
                    if (null != eduAICallback) {
                        eduAICallback.onStreamComplete();
                    }
                }

                @Override
                public void onError(Throwable t) {
                    Logcat.e("StreamObserver onError,error: ", BaseUtils.getJson(t));
                    final BaseEduAICallback<EduAITceCompositionBean> eduAICallback = EduAITceCompositionService.this.eduAICallback;
                    if (null != eduAICallback) {
                        eduAICallback.onStreamFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_GRPC_ERROR, GrpcStatusRuntimeExceptionUtil.getGrpcErrorMsg(t)));
                    }
                    channelShutDown();
                    releaseResource();
                }

                @Override
                public void onNext(TceComposition.ApiResponse response) {
                    Logcat.d(AIConfig.TAG, "StreamObserver output", response);
                    // Any response cancels the pending timeout, even one that is then dropped.
                    removeCallbacks();// 移除超时回调
                    final BaseEduAICallback<EduAITceCompositionBean> callback = eduAICallback;
                    if (null == callback) {
                        Logcat.w(AIConfig.TAG, "StreamObserver output", "eduAICallback is null");
                        return;
                    }
                    // A missing response or payload is reported as CODE_NO_DATA, while the session
                    // stays open.
                    if (response == null || response.getData() == null) {
                        setErrorInfo(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA, "", "serverError");
                        callback.onStreamFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA));
                    } else {
                        parseData(response);
                    }
                }
            };
        }

        // Opens the bidirectional call once per session; later startCorrect calls reuse it until
        // release.
        if (requestStream == null && tceService != null && responseStream != null) {
            Logcat.i(TAG, "startChatService: generate stream");
            requestStream = tceService.refine(responseStream);
        }
        try {
            if (requestStream != null) {
                // Each write re-arms a single timeout, removing the pending one first. With
                // streamTimeout at or below zero, no timeout is armed.
                if (streamTimeout > 0) {
                    removeCallbacks();
                    Logcat.i(AIConfig.TAG, "requestStream set streamTimeout");
                    handler.postDelayed(sessionDelayRun, streamTimeout);
                }
                Logcat.i(AIConfig.TAG, "requestStream.onNext start");
                requestStream.onNext(analysis);
            }
        } catch (Exception e) {
            Logcat.i(AIConfig.TAG, "requestStream.Exception");
            if (null != eduAICallback) {
                eduAICallback.onStreamFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_GRPC_ERROR, e.getMessage()));
            }
            removeCallbacks();
        }
    }
}
