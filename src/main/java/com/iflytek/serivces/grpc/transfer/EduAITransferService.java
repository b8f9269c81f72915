/*
 * Manages one bidirectional gRPC streaming session at a time to the IstService recognizer and
 * delivers results to a BaseEduAICallback. The expected order is: registerTransferService opens
 * the call, startTransferService sends each audio frame, and stopTransferService sends a final
 * frame carrying the end flag. Responses reach onSuccessStreaming, which turns them into
 * EduAITransferBean results. It ends the session on the last result, and on error codes that are
 * not skipped for the end frame. When streamTimeout is positive, each pushed frame rearms a
 * main-looper timer that fails and releases the session if no response arrives in time.
 * releaseResource clears the session fields, after which pushed frames are dropped.
 */
package com.iflytek.serivces.grpc.transfer;

import android.os.Handler;
import android.os.Looper;

import dortavik.IstServiceGrpc;
import dortavik.Transfer;

import com.google.protobuf.ByteString;
import com.iflytek.api.base.BaseEduAICallback;
import com.iflytek.api.callback.exception.EduAIError;
import com.iflytek.api.grpc.transfer.EduAITransferBean;
import com.iflytek.api.param.EduAITransferParams;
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

import io.grpc.stub.StreamObserver;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * [Transfer vertical]:
 */

public class EduAITransferService extends BaseService {

    private static final String TAG = "AI_Service_EduAITransferService";
    /**
     * Built once per session by getTransferParam and reused for every frame until releaseResource
     * clears it, so all frames of a session share one request id.
     */
    private Transfer.Base base;
    private IstServiceGrpc.IstServiceStub transferService;
    private BaseEduAICallback eduAICallback;
    private StreamObserver<Transfer.IstResponseStreaming> responseStream;
    private StreamObserver<Transfer.IstRequestStreaming> requestStream;
    /**
     * Atomic because startTransferService and stopTransferService read it without the lock. Once
     * set, later start and stop calls return at once until releaseResource resets it.
     */
    private AtomicBoolean isTransferEndFlag = new AtomicBoolean(false);
    private TransferRequest transferRequest;
    /**
     * Bound to the main looper, so the timeout task fires on the main thread whichever thread
     * pushed the frame.
     */
    private Handler handler = new Handler(Looper.getMainLooper());


    /**
     * Streaming msg
     */
    private Transfer.IstRequestStreaming getTransferParam(TransferRequest transferRequest) {
        if (base == null) {
            Base input = createBase(mContext);
            base = Transfer.Base.newBuilder()
                    .setUid(input.getUid())
                    .setVersion(input.getVersion())
                    .setDf(input.getDf())
                    .setRequestId(input.getRequestId())
                    .setAppId(input.getAppId())
                    .setDeviceId("")
                    .setAccessToken(input.getAccessToken()).build();
            Logcat.i(AIConfig.TAG, "input" + input.getRequestId());

        }

        Transfer.IstRequestStreaming.Builder streamingRequestBuilder = Transfer.IstRequestStreaming.newBuilder();
        // Generated protobuf setters reject null, so the request's audio content and ext params
        // map must be set before a frame is built.
        Transfer.IstRequestStreaming istRequestStreaming = streamingRequestBuilder
                .setBase(base)
                .setSampleRate(transferRequest.getSampleRate())
                .setAudioContent(transferRequest.getAudioContent())
                .setEndFlag(isTransferEndFlag.get())
                .setHotWordId(transferRequest.getHotWordId())
                .setFormat(transferRequest.getAudioFormat())
                .setLanguage(transferRequest.getLanguage())
                .setTransLanguage(transferRequest.getTransLanguage())
                .putAllExtParams(transferRequest.getExtParams())
                .build();

        return istRequestStreaming;
    }

    /**
     * Timeout task: reports CODE_EVALUATING_TIMEOUT_ERROR and releases the session on the UI
     * thread. The callback is checked again inside the inner runnable, so if a release happens
     * between posting and running, the report is suppressed.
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
                    releaseResource();
                }
            });
        }
    };

    /**
     * Check the abnormal situation:
     */
    private boolean isAbandonStream() {
        // Any of the three being null counts as no live session. registerTransferService sets all
        // three and releaseResource clears all three.
        if (requestStream == null || transferService == null || responseStream == null) {
            return true;
        } else {
            return false;
        }
    }

    private void onSuccessStreaming(Transfer.IstResponseStreaming result) {
        // The local copy keeps the callback usable for the whole method even if releaseResource
        // nulls the field from another thread meanwhile.
        BaseEduAICallback eduAICallback = this.eduAICallback;
        if (eduAICallback == null) {
            return;
        }

        if (result == null || result.getData() == null) {
            setErrorInfo(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA,"","serverError");
            eduAICallback.onStreamFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA));
            return;
        }

        // Only "000000" is handled as a result. The bean gets the trace id, the last flag, the
        // content and the type.
        if (result.getCode().equals("000000")) {
            if (result.getData().getContent() == null) {
                return;
            }

            EduAITransferBean transferResult = new EduAITransferBean();
            Transfer.Data data = result.getData();
            transferResult.setTraceId(result.getTraceId());
            transferResult.setLast(data.getEndFlag());
            transferResult.setContent(data.getContent());
            transferResult.setType(data.getType());
            eduAICallback.onStreamResponse(result.getCode(), result.getDesc(), transferResult);
            // On the last result, the request side is completed and the session released, so any
            // frame pushed afterwards is dropped by isAbandonStream.
            if (data.getEndFlag()) {
                if (requestStream != null) {
                    requestStream.onCompleted();
                }
                releaseResource();
            }
        } else {
            // For any other code, the token refresh is given the code and the error info is
            // recorded before deciding whether to report it.
            AIService.getInstance().refreshToken(result.getCode());
            setErrorInfo(result.getCode(), result.getDesc(), result.getTraceId(), "serverError");
            //Prevent the finished flag from returning the error code to the top level
            if (transferRequest != null && BaseUtils.isEquals(transferRequest.getAudioContent().toStringUtf8(), "") && result.getData().getEndFlag()) {
                return;
            }
            eduAICallback.onStreamFailure(new EduAIError(result.getCode(), result.getDesc(), result.getTraceId()));
            releaseResource();
        }
    }

    /**
     * Streaming upload audio
     */
    private synchronized void pushTransferService(final TransferRequest transferRequest) {
        // Frames pushed before registration or after a release are only logged and dropped.
        if (isAbandonStream()) {
            Logcat.i(AIConfig.TAG, "startTransferService isAbandonOnlineStream is null");
            return;
        }

        if (!EduAINetUtils.isNetworkAvailable(mContext) && (eduAICallback != null)) {
            eduAICallback.onStreamFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_FAIL_NET_MSG, EduAIErrorConfig.EduAIErrorMsg.FAIL_NET_MSG));
            return;
        }

        this.transferRequest = transferRequest;
        Transfer.IstRequestStreaming transferParam = getTransferParam(transferRequest);
        try {
            if (requestStream != null) {
                // With streamTimeout 5000, each frame cancels the pending timeout and schedules a
                // new one 5000 ms later, and onNext cancels it on any response. The end frame
                // cancels it without rearming it, because the flag is already set.
                if(streamTimeout > 0){
                    //Streaming pass trigger timeout
                    removeCallbacks();
                    if (!isTransferEndFlag.get()) {
                        handler.postDelayed(onlineRunnable, streamTimeout);
                    }
                }
                Logcat.i(AIConfig.TAG, "pushTransferService:  isTransferEndFlag is " + isTransferEndFlag);
                requestStream.onNext(transferParam);
            }
        } catch (Throwable e) {
            removeCallbacks();
            if (eduAICallback != null) {
                eduAICallback.onStreamFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_GRPC_ERROR, e.getMessage()));
            }
        }
    }

    private void removeCallbacks() {
        Logcat.i(TAG, "removeCallbacks");
        if (handler != null && onlineRunnable != null) {
            handler.removeCallbacks(onlineRunnable);
        }
    }

    /**
     * Close the service
     */
    public synchronized void closeListenWriteService() {
        // Cancels the timer first so it cannot fire against cleared state, then drops the session,
        // then shuts down the channel.
        removeCallbacks();
        releaseResource();
        channelShutDown();
    }

    /**
     * Initialize the service
     */
    public synchronized void registerTransferService(BaseEduAICallback baseEduAICallback) {
        // A leftover timer is cancelled and any live session released, so only one call is open at
        // a time.
        removeCallbacks();
        //Initialize in advance and then initialize and release all states
        if (!isAbandonStream()) {
            releaseResource();
        }

        // Without a network, the failure goes to the given callback and nothing is opened.
        if (!EduAINetUtils.isNetworkAvailable(mContext)) {
            Logcat.i(AIConfig.TAG, "startEvaluationService 1001");
            if (baseEduAICallback != null) {
                baseEduAICallback.onStreamFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_FAIL_NET_MSG, EduAIErrorConfig.EduAIErrorMsg.FAIL_NET_MSG));
            }
            releaseResource();
            return;
        }

        this.eduAICallback = baseEduAICallback;
        // Every registration builds a new stub on the channel from getChannel.
        transferService = IstServiceGrpc.newStub(getChannel());
        responseStream = new StreamObserver<Transfer.IstResponseStreaming>() {
            @Override
            public void onNext(Transfer.IstResponseStreaming result) {
                Logcat.d(AIConfig.TAG, "output", result);
                // Any response cancels the pending timeout before it is handled.
                removeCallbacks();
                onSuccessStreaming(result);
            }

            @Override
            public void onError(Throwable t) {
                BaseEduAICallback eduAICallback = EduAITransferService.this.eduAICallback;
                Logcat.e("zsh", t);
                removeCallbacks();
                // The error info is always recorded. The failure is reported, and the session
                // released, only while a callback is still set.
                setErrorInfo(EduAIErrorConfig.EduAIErrorCode.CODE_GRPC_ERROR, t == null ? "" : t.getMessage(),"","rpcError");
                if (eduAICallback != null) {

                    eduAICallback.onStreamFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_GRPC_ERROR, GrpcStatusRuntimeExceptionUtil.getGrpcErrorMsg(t)));
                    releaseResource();
                }
            }

            @Override
            public void onCompleted() {
                // Only reports completion; the session is not released here.
                BaseEduAICallback eduAICallback = EduAITransferService.this.eduAICallback;
                if (eduAICallback != null) {
                    eduAICallback.onStreamComplete();
                }
                Logcat.i("onCompleted");
            }
        };

        if (transferService != null && responseStream != null) {
            requestStream = transferService.streamingRecognize(responseStream);
        }

        setBasicParams(createBase(mContext));
    }

    /**
     * Release Resources
     */
    public void releaseResource() {
        // Clears every session field and lowers the end flag. The timer is left alone, so callers
        // that need it stopped call removeCallbacks first, as closeListenWriteService and
        // registerTransferService do.
        requestStream = null;
        transferService = null;
        responseStream = null;
        isTransferEndFlag.set(false);
        eduAICallback = null;
        base = null;
        transferRequest = null;
    }

    /**
     * Initialize Grpc Thread Exception Pass-Through
     */
    public void setEduAIErrorInfo(String error, String msg){
        setErrorInfo(error, msg, "", "serverError");
    }

    /**
     * Passing Initialization Params Data
     */
    public void setEduAIParams(EduAITransferParams eduAITransferParams) {
        try {
            // The params are serialized to JSON and stored under "transfer" through the base
            // class. A serialization failure is only logged.
            String params = EduAIGsonUtils.toJson(eduAITransferParams);
            setRequestParams(params, "transfer", "");
        } catch (Exception e) {
            Logcat.e(AIConfig.TAG, "startEvaluationService  e=" + BaseUtils.getJson(e));
        }
    }

    /**
     * Start an online transfer
     */
    public void startTransferService(final TransferRequest transferRequest) {
        // Once the end frame has been sent, further frames are ignored until releaseResource.
        if (isTransferEndFlag.get()) {
            return;
        }
        pushTransferService(transferRequest);
    }

    /**
     * Close the online translation service:
     */
    public void stopTransferService(final TransferRequest transferRequestParam) {
        Logcat.i("stopTransferService  isTransferEndFlag=" + isTransferEndFlag);
        if (isTransferEndFlag.get()) {
            return;
        }

        // If no frame was pushed yet, the given request supplies the settings for the end frame.
        if (transferRequest == null) {
            Logcat.i("close grpc to server");
            transferRequest = transferRequestParam;
        }

        try {
            if (transferRequest != null && eduAICallback != null) {
                // Replaces the audio on the request object itself with the end data. The flag is
                // raised before the push so that getTransferParam puts it into the message and the
                // push skips rearming the timeout. Nothing is sent unless a callback is set.
                transferRequest.setAudioContent(ByteString.copyFrom(DEFAULT_END_VOICE_DATA));
                isTransferEndFlag.set(true);
                pushTransferService(transferRequest);
            }
        } catch (Throwable e) {
        }
    }

}
