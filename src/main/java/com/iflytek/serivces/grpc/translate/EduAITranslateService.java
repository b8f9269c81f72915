/*
 * Keeps one bidirectional gRPC translation stream per session and reports its replies through a
 * BaseEduAICallback of EduAITranslateBean. There are two ways in: registerTranslateService opens
 * the stream, after which startTranslateService(request) and stopTranslateService push messages;
 * or startTranslateService(request, callback) opens the stream and sends in one call. When
 * streamTimeout is positive, each send arms a timeout runnable on the main looper, and any reply
 * cancels it. Streams, stub, callback, end flag and cached base are shared by both paths and
 * cleared by releaseAllResource after a final reply, an error, a timeout or closeTranslateService.
 */
package com.iflytek.serivces.grpc.translate;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

import renlatia.ItsServiceGrpc;
import renlatia.Translate;

import com.iflytek.api.base.BaseEduAICallback;
import com.iflytek.api.callback.exception.EduAIError;
import com.iflytek.api.grpc.translate.EduAITranslateBean;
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

import io.grpc.StatusRuntimeException;
import io.grpc.stub.StreamObserver;

/**
 * Streams text translation requests over gRPC.
 */
public class EduAITranslateService extends BaseService {

    private static final String TAG = "AI_Service_EduAITranslateService";

    /**
     * Bound to the main looper, so the timeout runnable is queued there, and removeCallbacks must
     * use this same handler to cancel it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Set only by stopTranslateService and copied into every message's endFlag by
     * getTranslateParam. While it is true, startTranslateService(request) does nothing until
     * releaseAllResource resets it.
     */
    private boolean isTranslateEndFlag;

    private BaseEduAICallback<EduAITranslateBean> eduAICallback;

    private ItsServiceGrpc.ItsServiceStub translateService;

    /**
     * Last request pushed. stopTranslateService resends it as the final message, and the
     * register-path observer checks its content before reporting a server failure.
     */
    private TranslateInfoRequest translateRequest;

    private Translate.Base base;

    /**
     * Request side of the streamingRecognize call
     */
    private StreamObserver<Translate.ItsRequestStreaming> requestStream;

    /**
     * Receives the streamingRecognize responses
     */
    private StreamObserver<Translate.ItsResponseStreaming> responseStream;

    /**
     * Timeout action: runs streamTimeout ms after the latest send if no reply has cancelled it. It
     * hops to the UI thread, reports CODE_EVALUATING_TIMEOUT_ERROR and then clears all state, so a
     * late reply finds a null callback and onNext returns early.
     */
    private Runnable onlineRunnable = new Runnable() {
        @Override
        public void run() {
            Logcat.i(TAG, "offlineRunnable =" + (eduAICallback == null));
            ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (eduAICallback != null) {
                        eduAICallback.onStreamFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_EVALUATING_TIMEOUT_ERROR, "FAIL_STREAM_TIME_OUT"));
                    }
                    releaseCallback();
                    releaseAllResource();
                }
            });
        }
    };

    /**
     * The returned message takes its endFlag from isTranslateEndFlag at build time, so the flag
     * must be set before this call for the final message to carry true.
     */
    private Translate.ItsRequestStreaming getTranslateParam(TranslateInfoRequest translate) {
        // Base is built once per session and releaseAllResource clears it, so every message of one
        // stream carries the same request id and access token, and the next stream takes new ones.
        if (this.base == null) {
            Base base = createBase(mContext);
            this.base = Translate.Base.newBuilder()
                    .setUid(base.getUid())
                    .setVersion(base.getVersion())
                    .setDf(base.getDf())
                    .setRequestId(base.getRequestId())
                    .setAppId(base.getAppId())
                    .setDeviceId("")
                    .setAccessToken(base.getAccessToken())
                    .build();
            Logcat.i(AIConfig.TAG, "input" + base.getRequestId());
        }

        return Translate.ItsRequestStreaming.newBuilder()
                .setBase(base)
                .setContent(translate.getContent())
                .setType(translate.getType())
                .setEndFlag(isTranslateEndFlag)
                .build();
    }

    /**
     * True before registerTranslateService has opened a stream, or after releaseAllResource has
     * cleared it.
     */
    private boolean isAbandonOnlineStream() {
        return requestStream == null || responseStream == null;
    }

    /**
     * Also requires the stub, and guards the onCompleted calls that half-close the request side.
     */
    private boolean isAbandonStream() {
        return requestStream == null || translateService == null || responseStream == null;
    }

    @SuppressLint("LongLogTag")
    private synchronized void pushTranslateService(TranslateInfoRequest translateRequest) {
        if (isAbandonOnlineStream()) {
            Logcat.i(AIConfig.TAG, "startEvaluationService isAbandonOnlineStream is null");
            return;
        }

        Logcat.i(TAG, "pushTranslateService: ");

        if (BaseUtils.isEmptyStr(translateRequest.getContent()) && eduAICallback != null) {
            eduAICallback.onStreamFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_FAIL_NET_MSG, "no content"));
            return;

        }

        // Stored so stopTranslateService can resend it with the end flag set.
        this.translateRequest = translateRequest;
        Translate.ItsRequestStreaming message = getTranslateParam(translateRequest);
        try {
            if (requestStream != null) {
                // Removing before posting keeps at most one timeout pending. For example, with
                // streamTimeout 5000 the failure fires 5 s after the most recent send unless a
                // reply arrives first.
                if (streamTimeout > 0L) {
                    removeCallbacks();
                    handler.postDelayed(onlineRunnable, streamTimeout);
                }
                requestStream.onNext(message);
            }
        } catch (Throwable e) {
            removeCallbacks();
            if (eduAICallback != null) {
                eduAICallback.onStreamFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_GRPC_ERROR, e.getMessage()));
            }
        }


    }

    /**
     * Clears the streams, the service stub, the end flag, the callback and the base
     */
    private void releaseAllResource() {
        // Only references are dropped; the request stream is not completed here, so callers that
        // want the server to see the end must call onCompleted first.
        requestStream = null;
        responseStream = null;
        translateService = null;
        isTranslateEndFlag = false;
        eduAICallback = null;
        base = null;
    }

    /**
     * releaseCallback the callback value
     */
    private synchronized void releaseCallback() {
        eduAICallback = null;

    }

    /**
     * Runs on the ThreadUtils single-thread runner and clears state only after a 2 s sleep. During
     * that wait the callback is still set, so replies arriving after closeTranslateService can
     * still reach it. If the sleep is interrupted, CODE_TRANSLATE_ERROR is reported, and finally
     * clears the state in either case.
     */
    private void releaseResource() {
        ThreadUtils.getInstance().getSingleThreadRun(new ThreadUtils.DealWithRunnable() {
            @Override
            public void dealWithCallBack() {
                try {
                    Thread.sleep(2000);
                } catch (Exception | Error e) {
                    if (eduAICallback != null) {
                        eduAICallback.onStreamFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_TRANSLATE_ERROR, e.getMessage()));
                    }
                } finally {
                    releaseAllResource();
                }

            }
        });
    }

    /**
     * 移除线程执行，避免服务报错还依然被执行
     */
    private void removeCallbacks() {
        // Called before every rearm, on every reply and error, and on close.
        Logcat.i(TAG, "removeCallbacks");
        /**
         * 移除线程执行，避免服务报错还依然被执行
         */
        if (handler != null && onlineRunnable != null) {
            handler.removeCallbacks(onlineRunnable);
        }
    }


    /**
     * Order: cancel the timer, half-close the request side if a full stream exists, shut the
     * channel, then schedule the delayed release. Exceptions from onCompleted are only logged, so
     * the channel shutdown still runs.
     */
    public void closeTranslateService() {

        removeCallbacks();
        try {
            if (!isAbandonStream()) {
                requestStream.onCompleted();
            }
        } catch (Exception e) {
            Logcat.w(AIConfig.TAG, e);
        }
        channelShutDown();
        releaseResource();
    }

    /**
     * registerTranslateService
     *
     * @param eduAICallback receives the translation results and failures
     */
    public synchronized void registerTranslateService(BaseEduAICallback<EduAITranslateBean> eduAICallback) {
        if (!EduAINetUtils.isNetworkAvailable(mContext) && eduAICallback != null) {
            eduAICallback.onStreamFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_FAIL_NET_MSG, EduAIErrorConfig.EduAIErrorMsg.FAIL_NET_MSG));
            return;
        }

        this.eduAICallback = eduAICallback;
        setBasicParams(createBase(mContext));
        if (translateService == null) {
            translateService = ItsServiceGrpc.newStub(getChannel());
        }
        if (responseStream == null) {
            // Observer for the register path; it is created only when none exists, so the first
            // one stays attached to the open stream.
            responseStream = new StreamObserver<Translate.ItsResponseStreaming>() {
                @Override
                public void onCompleted() {
                    Logcat.i("onCompleted");
                    if (EduAITranslateService.this.eduAICallback != null) {
                        EduAITranslateService.this.eduAICallback.onStreamComplete();
                    }
                }

                @Override
                public void onError(Throwable t) {
                    Logcat.e(AIConfig.TAG, BaseUtils.getJson(t));
                    boolean isRpcError = (t instanceof StatusRuntimeException);
                    setErrorInfo(EduAIErrorConfig.EduAIErrorCode.CODE_GRPC_ERROR, t == null ? "" : t.getMessage(), "", "rpcError");
                    if (EduAITranslateService.this.eduAICallback != null) {
                        EduAITranslateService.this.eduAICallback.onStreamFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_GRPC_ERROR, t.getMessage()));
                    }
                    // After a transport error the timer is cancelled and all state cleared, so the
                    // next registerTranslateService opens a new stream.
                    removeCallbacks();
                    releaseAllResource();
                }

                @Override
                public void onNext(Translate.ItsResponseStreaming message) {
                    Logcat.d(AIConfig.TAG, "output", message);
                    // Copied to a local so a release running on another thread cannot null it
                    // between the check and the calls below.
                    BaseEduAICallback<EduAITranslateBean> eduAICallback = EduAITranslateService.this.eduAICallback;
                    if (eduAICallback == null) {
                        return;
                    }
                    // Any reply, success or failure, cancels the pending timeout.
                    removeCallbacks();
                    if (message == null || message.getData() == null) {
                        setErrorInfo(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA, "", "serverError");
                        eduAICallback.onStreamFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA));
                        return;
                    }
                    // Partial results are delivered until a reply carries endFlag true, which also
                    // releases state. For example, replies with endFlag false then true give two
                    // onStreamResponse calls, and only the second clears the session.
                    if (message.getCode().equals("000000")) {
                        EduAITranslateBean mTranslateBean = new EduAITranslateBean();
                        mTranslateBean.setTransData(message.getData().getTransData());
                        mTranslateBean.setTraceId(message.getTraceId());
                        mTranslateBean.setLast(message.getData().getEndFlag());
                        eduAICallback.onStreamResponse(message.getCode(),message.getDesc(), mTranslateBean);
                        if (message.getData().getEndFlag()) {
                            releaseCallback();
                            releaseAllResource();
                        }
                    } else {
                        // Non-success codes are passed to AIService.refreshToken before the error
                        // is recorded.
                        AIService.getInstance().refreshToken(message.getCode());
                        setErrorInfo(message.getCode(), message.getDesc(), message.getTraceId(), "serverError");
                        // When the last pushed request had empty content, the failure is not
                        // reported and the session state is kept.
                        if (translateRequest != null && BaseUtils.isEmptyStr(translateRequest.getContent())) {
                            return;
                        }
                        eduAICallback.onStreamFailure(new EduAIError(message.getCode(), message.getDesc(), message.getTraceId()));
                        releaseCallback();
                        releaseAllResource();
                    }
                }
            };
        }
        // The request stream is created only once both stub and observer exist; streamingRecognize
        // attaches the observer that will receive the replies.
        if (requestStream == null && translateService != null && responseStream != null) {
            requestStream = translateService.streamingRecognize(responseStream);
        }
    }

    public void setEduAIParams(TranslateInfoRequest translate) {
        try {
            // Serializes the request with Gson and hands it over under the "translate" tag; any
            // exception is logged, not thrown.
            setRequestParams(EduAIGsonUtils.toJson(translate), "translate", "");
        } catch (Exception e) {
            Logcat.e(AIConfig.TAG, "startEvaluationService  e=" + BaseUtils.getJson(e));
        }
    }

    /**
     * Sends the request on the registered stream unless the stream has already been ended.
     *
     * @param translateRequest the content to translate
     */
    public synchronized void startTranslateService(TranslateInfoRequest translateRequest) {
        // Once stopTranslateService has ended the stream, further sends are dropped until a
        // release resets the flag.
        if (isTranslateEndFlag) {
            Logcat.i(AIConfig.TAG, "startEvaluationService isEvaluationEndFlag is true");
            return;
        }
        pushTranslateService(translateRequest);
    }

    /**
     * Not synchronized, though the pushTranslateService it calls is.
     */
    public void stopTranslateService() {
        Logcat.i(AIConfig.TAG, " stopTranslateService isTranslateEndFlag " + isTranslateEndFlag);
        if (isTranslateEndFlag) {
            //结束过入什么都不做
            return;
        }
        // Needs a previously pushed request, a callback and an open request stream; otherwise
        // there is nothing to end.
        if (translateRequest == null || eduAICallback == null || requestStream == null) {
            //未配置不做处理
            return;
        }
        // Set before the push so getTranslateParam builds the resent request with endFlag true.
        // For example, after pushing "hello", this sends "hello" again as the final message and
        // then half-closes the request side.
        isTranslateEndFlag = true;
        pushTranslateService(translateRequest);
        try {
            if (!isAbandonStream()) {
                requestStream.onCompleted();
            }
        } catch (Exception e) {
            Logcat.w(AIConfig.TAG, e);
        }
    }

    /**
     * One-call path: validates network and content, stores callback and request, builds the
     * message, opens the stream if needed, arms the timer and sends. Unlike the register path, it
     * does not check isTranslateEndFlag.
     */
    public void startTranslateService(final TranslateInfoRequest translate, BaseEduAICallback<EduAITranslateBean> eduAICallback) {
        if (!EduAINetUtils.isNetworkAvailable(mContext) && eduAICallback != null) {
            eduAICallback.onStreamFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_FAIL_NET_MSG, EduAIErrorConfig.EduAIErrorMsg.FAIL_NET_MSG));
            return;
        }
        if (BaseUtils.isEmptyStr(translate.getContent()) && eduAICallback != null) {
            eduAICallback.onStreamFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_FAIL_NET_MSG, "no content"));
            return;
        }
        this.eduAICallback = eduAICallback;
        this.translateRequest = translate;
        // Built before the stream exists; this is where a new session's base is created and
        // cached.
        Translate.ItsRequestStreaming message = getTranslateParam(translate);
        setBasicParams(createBase(mContext));
        if (translateService == null) {
            translateService = ItsServiceGrpc.newStub(getChannel());
        }
        // access token left out of the log
        Logcat.d(AIConfig.TAG, message.toBuilder().setBase(message.getBase().toBuilder().clearAccessToken()).build());
        if (responseStream == null) {
            // Differs from the register-path observer: errors go through
            // GrpcStatusRuntimeExceptionUtil, non-success codes trigger no token refresh, and
            // release relies on releaseAllResource alone.
            responseStream = new StreamObserver<Translate.ItsResponseStreaming>() {
                @Override
                public void onCompleted() {
                    Logcat.i("onCompleted");
                    if (EduAITranslateService.this.eduAICallback != null) {
                        EduAITranslateService.this.eduAICallback.onStreamComplete();
                    }
                }

                @Override
                public void onError(Throwable t) {
                    Logcat.e(AIConfig.TAG, BaseUtils.getJson(t));
                    setErrorInfo(EduAIErrorConfig.EduAIErrorCode.CODE_GRPC_ERROR, t == null ? "" : t.getMessage(), "", "rpcError");
                    removeCallbacks();
                    if (EduAITranslateService.this.eduAICallback != null) {
                        EduAITranslateService.this.eduAICallback.onStreamFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_GRPC_ERROR, GrpcStatusRuntimeExceptionUtil.getGrpcErrorMsg(t)));
                    }
                    releaseAllResource();
                }

                @Override
                public void onNext(Translate.ItsResponseStreaming message) {
                    Logcat.d(AIConfig.TAG, "output", message);
                    BaseEduAICallback<EduAITranslateBean> eduAICallback = EduAITranslateService.this.eduAICallback;
                    // Here the timer is cancelled before the callback check, so it stops even when
                    // no callback is set.
                    removeCallbacks();
                    if (eduAICallback == null) {
                        return;
                    }
                    if (message == null || message.getData() == null) {
                        setErrorInfo(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA, "", "serverError");
                        eduAICallback.onStreamFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA));
                        return;
                    }
                    if (message.getCode().equals("000000")) {
                        EduAITranslateBean mTranslateBean = new EduAITranslateBean();
                        mTranslateBean.setTransData(message.getData().getTransData());
                        mTranslateBean.setTraceId(message.getTraceId());
                        mTranslateBean.setLast(message.getData().getEndFlag());
                        eduAICallback.onStreamResponse(message.getCode(), message.getDesc(), mTranslateBean);
                        if (message.getData().getEndFlag()) {
                            releaseAllResource();
                        }
                    } else {
                        setErrorInfo(message.getCode(), message.getDesc(), message.getTraceId(), "serverError");
                        removeCallbacks();
                        // translate is the argument captured when this observer was created.
                        // Because an existing observer is reused, later calls are checked against
                        // the first call's request.
                        if (BaseUtils.isEmptyStr(translate.getContent())) {
                            return;
                        }
                        eduAICallback.onStreamFailure(new EduAIError(message.getCode(), message.getDesc(), message.getTraceId()));
                        releaseAllResource();
                    }
                }
            };
        }
        // Same rule as the register path: the request stream is opened only when stub and observer
        // exist.
        if (requestStream == null && translateService != null && responseStream != null) {
            requestStream = translateService.streamingRecognize(responseStream);
        }
        try {
            if (requestStream != null) {
                if (streamTimeout > 0L) {
                    removeCallbacks();
                    handler.postDelayed(onlineRunnable, streamTimeout);
                }
                requestStream.onNext(message);
            }
        } catch (Exception e) {
            removeCallbacks();
            if (this.eduAICallback != null) {
                this.eduAICallback.onStreamFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_GRPC_ERROR, e.getMessage()));
            }
        }
    }
}
