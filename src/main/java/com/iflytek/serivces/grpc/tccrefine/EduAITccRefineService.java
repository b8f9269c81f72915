/*
 * Sends text-refinement requests over a bidirectional gRPC stream and turns each server response
 * into an EduAITccRefineBean for the caller's callback. refine builds a request around a
 * per-session BaseInfo, creates the async stub, the response observer and the request stream when
 * they are missing, arms an optional timeout on the main-thread handler and writes the request.
 * The observer, the timeout runnable and releaseTccRefine share the stub, stream, callback and
 * base fields. releaseResource nulls all of them, so the next refine call starts a fresh session
 * with a new base and a new stream.
 */
package com.iflytek.serivces.grpc.tccrefine;

import android.os.Handler;
import android.os.Looper;

import elrevio.TccRefine;
import elrevio.TccRefineServiceGrpc;

import com.iflytek.api.base.BaseEduAICallback;
import com.iflytek.api.callback.exception.EduAIError;
import com.iflytek.api.grpc.tccrefine.EduAITccRefineBean;
import com.iflytek.api.grpc.tccrefine.EduAITccRefineParam;
import com.iflytek.config.AIConfig;
import com.iflytek.logging.Logcat;
import com.iflytek.mode.request.Base;
import com.iflytek.serivces.AIService;
import com.iflytek.serivces.GrpcStatusRuntimeExceptionUtil;
import com.iflytek.serivces.base.BaseService;
import com.iflytek.serivces.base.EduAIErrorConfig;
import com.iflytek.thread.ThreadUtils;
import com.iflytek.utils.BaseUtils;

import io.grpc.stub.StreamObserver;

public class EduAITccRefineService extends BaseService {

    private static final String                                 TAG             = "EduAITccRefineService";
    /**
     * Client info reused by every request of a session; built on first use in getRequest and
     * cleared by releaseResource.
     */
    private              TccRefine.BaseInfo                     base;
    /**
     * Async stub; created by the first refine after a release and nulled again by releaseResource.
     */
    private              TccRefineServiceGrpc.TccRefineServiceStub     serviceGrpc;
    /**
     * Bound to the main looper, so the timeout runnable is queued on and removed from the main
     * thread.
     */
    private              Handler                                handler         = new Handler(Looper.getMainLooper());
    /**
     * Stream timeout: posted by refine when streamTimeout is positive and cancelled by every
     * onNext and by a failed write. When it fires it reports CODE_EVALUATING_TIMEOUT_ERROR, then
     * clears the state and shuts the channel down, so later server events find no callback.
     */
    private              Runnable                               sessionDelayRun = new Runnable() {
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
                    releaseResource();
                    channelShutDown();
                }
            });

        }
    };
    private BaseEduAICallback<EduAITccRefineBean>          eduAICallback;
    private StreamObserver<TccRefine.Request>        requestStream;
    private StreamObserver<TccRefine.Response>       responseStream;

    /*******************************************************文本纠错 服务 **************************************************/

    private TccRefine.Request getRequest(EduAITccRefineParam eduAITccRefineParam) {
        // Only the first request after a release builds BaseInfo, so later requests on the same
        // session carry the same requestId and access token.
        if (base == null) {
            Base setBase = createBase(mContext);
            base = TccRefine.BaseInfo.newBuilder().setUid(setBase.getUid())
                    .setVersion(setBase.getVersion()).setDf(setBase.getDf()).setRequestId(setBase.getRequestId()).setAppId(setBase.getAppId())
                    .setDeviceId("").setAccessToken(setBase.getAccessToken()).build();
        }

        // Null refine and write levels become empty strings because protobuf builders reject null
        // in setters; type, category and content are passed through as they are.
        TccRefine.Request.Builder builder = TccRefine.Request.newBuilder().setBase(base)
                .setType(eduAITccRefineParam.getType()).setCategory(eduAITccRefineParam.getCategory())
                .setRefineLevel(eduAITccRefineParam.getRefineLevel() == null ? "" : eduAITccRefineParam.getRefineLevel())
                .setWriteLevel(eduAITccRefineParam.getWriteLevel() == null ? "" : eduAITccRefineParam.getWriteLevel())
                .setContent(eduAITccRefineParam.getContent())
                .setIsAuditInput(true);
        // Ext entries are merged only when the map exists and has entries.
        if (eduAITccRefineParam.getExtParam() !=null &&
                !eduAITccRefineParam.getExtParam().isEmpty()){
            builder.putAllExt(eduAITccRefineParam.getExtParam());
        }

        TccRefine.Request request = builder.build();
        return request;

    }

    /**
     * Drops every per-session reference but neither closes the streams nor the channel, so callers
     * pair it with channelShutDown.
     */
    private void releaseResource() {
        Logcat.i(TAG, "release Resource");
        serviceGrpc = null;
        requestStream = null;
        responseStream = null;
        eduAICallback = null;
        base = null;
    }

    /**
     * 执行文本纠错
     */
    public void refine(EduAITccRefineParam refineParam, final BaseEduAICallback<EduAITccRefineBean> eduAICallback) {
        // init runs on every call. getRequest sits outside the try below, so an exception while
        // building the request propagates to the caller of refine and never reaches
        // onStreamFailure.
        init(mContext);
        TccRefine.Request request = getRequest(refineParam);

        if (serviceGrpc == null) {
            serviceGrpc = TccRefineServiceGrpc.newStub(getChannel());  // 异步对象
        }
        // The stored callback is replaced on each call, even when an existing stream is reused.
        this.eduAICallback = eduAICallback;
        // Inside this observer, eduAICallback is read from the field on each event, so clearing
        // the field silences the observer, and later refine calls on the same stream report to
        // the callback of the latest call.
        if (requestStream == null) {
            responseStream = new StreamObserver<TccRefine.Response>() {
                @Override
                public void onCompleted() {
                    final BaseEduAICallback<EduAITccRefineBean> eduAICallback = EduAITccRefineService.this.eduAICallback;
                    Logcat.i("onCompleted");
                    if (null != eduAICallback) {
                        eduAICallback.onStreamComplete();
                    }
                }

                @Override
                public void onError(Throwable t) {
                    final BaseEduAICallback<EduAITccRefineBean> eduAICallback = EduAITccRefineService.this.eduAICallback;
                    Logcat.e("StreamObserver onError,error: ", BaseUtils.getJson(t));
                    if (null != eduAICallback) {
                        eduAICallback.onStreamFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_GRPC_ERROR, GrpcStatusRuntimeExceptionUtil.getGrpcErrorMsg(t)));
                    }
                    releaseResource();
                    channelShutDown();
                }

                @Override
                public void onNext(TccRefine.Response response) {
                    final BaseEduAICallback<EduAITccRefineBean> eduAICallback = EduAITccRefineService.this.eduAICallback;
                    // Any response cancels the pending timeout, including one that is then dropped
                    // for a missing callback.
                    removeCallbacks();// 移除超时回调
                    if (null == eduAICallback) {
                        Logcat.w(AIConfig.TAG, "StreamObserver output", "eduAICallback is null");
                        return;
                    }
                    if (response != null && response.getData() != null) {
                        // Only code 000000 counts as success; any other code takes the token
                        // refresh and failure path.
                        if (response.getCode().equals("000000")) {
                            TccRefine.Data data = response.getData();
                            EduAITccRefineBean result = new EduAITccRefineBean();
                            result.setType(data.getType());
                            result.setContent(data.getContent());
                            result.setCategory(data.getCategory());
                            result.setRejectType(data.getRejectType());
                            result.setDetectData(data.getDetectData());
                            result.setEndFlag(data.getEndFlag());
                            eduAICallback.onStreamResponse(response.getCode(), response.getDesc(), result);
                            // 类型结束
                            if (data.getEndFlag()) {
                                // releaseTccRefine calls this observer's own onCompleted while the
                                // field still holds the callback, so onStreamComplete follows the
                                // final onStreamResponse before the state is cleared.
                                releaseTccRefine();
                            }
                        } else {
                            Logcat.i(AIConfig.TAG, "StreamObserver onStreamFailure");
                            // 刷新 token
                            com.iflytek.serivces.AIService.getInstance().refreshToken(response.getCode());
                            eduAICallback.onStreamFailure(new EduAIError(response.getCode(), response.getDesc(), response.getTraceId()));
                            releaseTccRefine();
                        }
                        Logcat.d(AIConfig.TAG, "traceId:" + response.getTraceId());
                        Logcat.d(AIConfig.TAG, "Type:" + response.getData().getType());

                        removeCallbacks();// 移除超时回调
                    } else {
                        // A missing response or data is reported as CODE_NO_DATA without releasing
                        // the stream or the channel.
                        setErrorInfo(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA, "", "serverError");
                        eduAICallback.onStreamFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA));
                    }
                }
            };
        }

        // The bidirectional call is opened once per session, and later refine calls write into the
        // same stream until it is released.
        if (requestStream == null && serviceGrpc != null) {
            Logcat.i(TAG, "refine: generate stream");
            requestStream = serviceGrpc.refine(responseStream);
        }

        try {
            if (requestStream != null) {
                // Each write restarts the timeout, and the pending runnable is removed first so
                // only one is ever queued. When streamTimeout is zero or negative, no timeout is
                // armed.
                if (streamTimeout > 0) {
                    removeCallbacks();
                    Logcat.i(TAG, "requestStream set streamTimeout");
                    handler.postDelayed(sessionDelayRun, streamTimeout);
                }
                Logcat.i(TAG, "requestStream.onNext start");
                requestStream.onNext(request);
            }
        } catch (Exception e) {
            Logcat.e(TAG, "requestStream.Exception " + e.getMessage());
            if (null != eduAICallback) {
                eduAICallback.onStreamFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_GRPC_ERROR, e.getMessage()));
            }
            removeCallbacks();
        }
    }

    /**
     * Handler.removeCallbacks does nothing when the runnable is not queued, so this can be called
     * freely.
     */
    private void removeCallbacks() {
        Logcat.i(TAG, "remove timeout callbacks");
        if (null != handler && null != sessionDelayRun) {
            handler.removeCallbacks(sessionDelayRun);
        }
    }

    /**
     * 释放文本纠错
     */
    public void releaseTccRefine() {
        // Half-closes the request stream, then calls the local observer's onCompleted directly, so
        // the caller gets onStreamComplete while the callback is still set; only then are the
        // fields cleared and the channel shut down. Exceptions and Errors are swallowed, so a
        // throw in an earlier step skips the steps after it.
        try {
            Logcat.i(TAG, "releaseTcc");
            if (requestStream != null) {
                requestStream.onCompleted();
            }
            if (responseStream != null) {
                responseStream.onCompleted();
            }
            releaseResource();
            channelShutDown();
        } catch (Exception | Error e) {

        }

    }
}
