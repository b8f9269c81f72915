/*
 * Runs a streaming chat with the large-model gRPC service. startChatService turns caller params
 * into a GPTSessionRequest, opens one bidirectional generate stream on the first call and writes
 * each later message into that same stream. Replies arrive in a single StreamObserver, which sorts
 * them by code and forwards them to the current BaseEduAICallback. Before each send, a timer on
 * the main-thread Handler is armed for streamTimeout milliseconds, and any reply cancels it. If
 * the timer fires, the stream errors or closeChatService is called, the channel is shut down and
 * releaseResource clears the stub, streams, callback and cached header. Teardown always comes
 * after reporting, because it clears the callback.
 */
package com.iflytek.serivces.grpc.aichat;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

import zennorio.AiChatUniversal;
import zennorio.GPTSessionServiceGrpc;

import com.iflytek.api.base.BaseEduAICallback;
import com.iflytek.api.callback.exception.EduAIError;
import com.iflytek.api.grpc.aichat.EduAIChatUniversalBean;
import com.iflytek.api.grpc.aichat.EduAIChatUniversalParams;
import com.iflytek.config.AIConfig;
import com.iflytek.logging.Logcat;
import com.iflytek.mode.request.Base;
import com.iflytek.serivces.AIService;
import com.iflytek.serivces.GrpcStatusRuntimeExceptionUtil;
import com.iflytek.serivces.base.BaseService;
import com.iflytek.serivces.base.EduAIErrorConfig;
import com.iflytek.thread.ThreadUtils;
import com.iflytek.utils.BaseUtils;
import com.iflytek.utils.EduAINetUtils;
import com.iflytek.utils.EduAIStringUtils;

import io.grpc.stub.StreamObserver;

import java.util.ArrayList;
import java.util.List;

public class EduAIChatUniversalService extends BaseService {

    private static final String TAG = "AI_Service_EduAIChatUniversalService";
    /**
     * These equal DETECT_CODE and OUTPUT_DETECT_CODE from BaseService; the reply handler checks
     * DETECT_CODE for input and DETECT_OUTPUT_FAIL_CODE for output.
     */
    protected static final String DETECT_INPUT_FAIL_CODE = "20020";
    protected static final String DETECT_OUTPUT_FAIL_CODE = "20021";
    /**
     * The stub is built lazily on the big-model channel and cleared by releaseResource, so after a
     * teardown the next start binds to a freshly built channel.
     */
    private GPTSessionServiceGrpc.GPTSessionServiceStub chatService;
    /**
     * Observer and writer of the one open generate stream. Both are null when no stream is open,
     * and onCompleted clears them so the next start opens a new stream.
     */
    private StreamObserver<AiChatUniversal.GPTSessionResponse> responseStream;
    private StreamObserver<AiChatUniversal.GPTSessionRequest> requestStream;
    private EduAIChatUniversalParams chatRequest;
    private BaseEduAICallback eduAICallback;
    /**
     * Request header built once by getChatParams and reused for every message until
     * releaseResource. All turns of one session therefore share the same request id, token and
     * businessId.
     */
    private AiChatUniversal.Base base;
    /**
     * Handler on the main looper that schedules chatRunnable; removeCallbacks cancels it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Timeout task that runs when streamTimeout passes after a send with no reply in between. It
     * reports CODE_EVALUATING_TIMEOUT_ERROR first, because releaseResource later clears the
     * callback. It then completes the request stream while chatRequest and the streams are still
     * set, shuts the channel down and releases state.
     */
    private Runnable chatRunnable = new Runnable() {
        @Override
        public void run() {
            ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logcat.i(TAG, "stream connect timeout callback =" + (eduAICallback == null));
                    if (eduAICallback != null) {
                        eduAICallback.onStreamFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_EVALUATING_TIMEOUT_ERROR, "FAIL_STREAM_TIME_OUT"));
                    }
                    stopChatService();
                    channelShutDown();
                    releaseResource();
                }
            });
        }
    };


    /**
     * Sends one chat message. Without network and with a callback, it reports CODE_FAIL_NET_MSG
     * and returns. Callback and request are stored in fields before anything else because the
     * observer reads those fields when replies arrive, so a second call redirects replies of an
     * open stream to the new callback.
     */
    @SuppressLint("LongLogTag")
    public void startChatService(EduAIChatUniversalParams chatRequest, final BaseEduAICallback callback) {
        if (!EduAINetUtils.isNetworkAvailable(mContext)) {
            Logcat.i(TAG, "startChatService: isNetworkAvailable");
            if (callback != null) {
                callback.onStreamFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_FAIL_NET_MSG, EduAIErrorConfig.EduAIErrorMsg.FAIL_NET_MSG));
                return;
            }
        }
        this.eduAICallback = callback;
        this.chatRequest = chatRequest;
        AiChatUniversal.GPTSessionRequest gptSessionRequest = getChatParams(chatRequest);

        // Created only once per session; the channel comes from getChannelOfBigModel, which reuses
        // any live channel of this instance.
        if (chatService == null) {
            chatService = GPTSessionServiceGrpc.newStub(getChannelOfBigModel());
        }
        Logcat.d(AIConfig.TAG, gptSessionRequest);
        // The observer is built only when no stream is open, so its handlers serve every message
        // sent on that stream.
        if (responseStream == null) {
            responseStream = new StreamObserver<AiChatUniversal.GPTSessionResponse>() {
                @Override
                public void onNext(AiChatUniversal.GPTSessionResponse value) {
                    Logcat.d(AIConfig.TAG, "StreamObserver output", value);
                    // Any reply, success or not, cancels the pending timeout.
                    removeCallbacks();
                    // A local copy, so a concurrent releaseResource clearing the field cannot null
                    // it between the check and the calls below.
                    final BaseEduAICallback currentCallback = eduAICallback;
                    if (currentCallback == null) {
                        return;
                    }
                    if (value == null || value.getData() == null) {
                        setErrorInfo(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA,
                                "", "serverError");

                        currentCallback.onStreamFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA));
                        return;
                    }
                    final EduAIChatUniversalParams currentRequest = EduAIChatUniversalService.this.chatRequest;
                    // SUCCESS_CODE yields a full bean with sn, type, dialog flag and ext map.
                    // DETECT_CODE and DETECT_OUTPUT_FAIL_CODE yield only content, end flag and
                    // trace id, and are still delivered through onStreamResponse rather than as
                    // failures. For example, code 20021 with content "x" reaches the callback as a
                    // response whose sn and type are unset.
                    if (value.getCode().equals(SUCCESS_CODE)) {
                        EduAIChatUniversalBean chatBean = new EduAIChatUniversalBean();
                        chatBean.setContent(value.getData().getContent());
                        chatBean.setSn(value.getData().getSn());
                        chatBean.setType(value.getData().getType());
                        chatBean.setTraceId(value.getTraceId());
                        chatBean.setLast(value.getData().getEndFlag());
                        chatBean.setDialogLast(value.getData().getDialogLast());
                        chatBean.setExt(value.getData().getExtMap());
                        currentCallback.onStreamResponse(value.getCode(), value.getDesc(), chatBean);
                    } else if (value.getCode().equals(DETECT_CODE)) {
                        EduAIChatUniversalBean chatBean = new EduAIChatUniversalBean();
                        chatBean.setContent(value.getData().getContent());
                        chatBean.setLast(value.getData().getEndFlag());
                        chatBean.setTraceId(value.getTraceId());
                        currentCallback.onStreamResponse(value.getCode(), value.getDesc(), chatBean);
                    } else if (value.getCode().equals(DETECT_OUTPUT_FAIL_CODE)) {
                        EduAIChatUniversalBean chatBean = new EduAIChatUniversalBean();
                        chatBean.setContent(value.getData().getContent());
                        chatBean.setLast(value.getData().getEndFlag());
                        chatBean.setTraceId(value.getTraceId());
                        currentCallback.onStreamResponse(value.getCode(), value.getDesc(), chatBean);
                    } else if (currentRequest != null && currentRequest.isEndFlag()) {
                        Logcat.i(AIConfig.TAG, "current chat end, close chat service");
                        closeChatService();
                    } else {
                        Logcat.i(AIConfig.TAG, "StreamObserver onStreamFailure");
                        // Remaining codes go to AIService.refreshToken before the failure is
                        // reported with code, desc and trace id.
                        AIService.getInstance().refreshToken(value.getCode());
                        currentCallback.onStreamFailure(new EduAIError(value.getCode(), value.getDesc(), value.getTraceId()));
                        removeCallbacks();
                    }
                }

                @Override
                public void onError(Throwable error) {
                    // Transport errors are reported as CODE_GRPC_ERROR with the message that
                    // GrpcStatusRuntimeExceptionUtil extracts. Then the channel is shut down and
                    // all session state cleared, so the next start rebuilds everything; the
                    // request stream is not completed here.
                    Logcat.e("StreamObserver onError,error: ", BaseUtils.getJson(error));
                    if (eduAICallback != null) {
                        eduAICallback.onStreamFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_GRPC_ERROR, GrpcStatusRuntimeExceptionUtil.getGrpcErrorMsg(error)));
                    }
                    channelShutDown();
                    releaseResource();
                }

                @Override
                public void onCompleted() {
                    Logcat.i("onCompleted");
                    // A normal end only drops the streams. Stub, callback, request and cached
                    // header stay, so the next start opens a new stream on the same stub with the
                    // same header.
                    requestStream = null;
                    responseStream = null;
                    if (eduAICallback != null) {
                        eduAICallback.onStreamComplete();
                    }
                }
            };
        }
        // generate is called only when no request stream exists; later calls write into the stream
        // already open.
        if (requestStream == null && chatService != null && responseStream != null) {
            Logcat.i(TAG, "startChatService: generate stream");
            requestStream = chatService.generate(responseStream);
        }
        try {
            if (requestStream != null) {
                // A timeout of 0 arms no timer. Otherwise any pending timer is removed first, so
                // only one is queued at a time. It is armed before the write, so a fast reply's
                // removeCallbacks cannot run before postDelayed and leave a stale timer; the
                // default of 60000 ms gives one minute.
                if (streamTimeout > 0) {
                    removeCallbacks();
                    Logcat.i(AIConfig.TAG, "requestStream set streamTimeout");
                    handler.postDelayed(chatRunnable, streamTimeout);
                }
                Logcat.i(AIConfig.TAG, "requestStream.onNext start");
                requestStream.onNext(gptSessionRequest);

            }
        } catch (Exception e) {
            Logcat.i(AIConfig.TAG, "requestStream.Exception");
            if (eduAICallback != null) {
                eduAICallback.onStreamFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_GRPC_ERROR, e.getMessage()));
            }
            removeCallbacks();
        }
    }

    /**
     * Public teardown in the same order as the timeout path, but without reporting anything; every
     * Exception and Error is swallowed.
     */
    public void closeChatService() {
        try {
            Logcat.i(TAG, "closeChatService");
            stopChatService();
            channelShutDown();
            releaseResource();
        } catch (Error | Exception e) {
        }
    }

    /**
     * Half-closes the request stream with onCompleted. It is skipped when no request was stored or
     * either stream is missing, and exceptions are only logged.
     */
    private void stopChatService() {
        try {
            if (chatRequest != null) {
                Logcat.i(TAG, "close current chat, content: " + chatRequest.getContent() + ",endFlag:" + chatRequest.isEndFlag());
                if (!isStreamNotExisted()) {
                    requestStream.onCompleted();
                    Logcat.i(TAG, "close chat stream");
                }
            }
        } catch (Exception e) {
            Logcat.w(TAG, e);
        }
    }

    /**
     * Clears per-session state, with the callback cleared through releaseCallback. The channel
     * itself is left to channelShutDown, which every caller here runs first.
     */
    private void releaseResource() {
        Logcat.i(TAG, "chat release Resource");
        chatService = null;
        chatRequest = null;
        requestStream = null;
        responseStream = null;
        releaseCallback();
        base = null;
    }

    private boolean isStreamNotExisted() {

        return requestStream == null || responseStream == null;
    }

    /**
     * Synchronized on this instance, the same monitor used by getChannel and channelShutDown.
     */
    private synchronized void releaseCallback() {
        eduAICallback = null;
    }

    /**
     * Maps the caller's params onto a GPTSessionRequest that carries the cached header.
     */
    private AiChatUniversal.GPTSessionRequest getChatParams(EduAIChatUniversalParams chatRequest) {
        // Header fields come from createBase, with deviceId empty and businessId taken from the
        // first request; a later request's businessId is ignored until release.
        if (base == null) {
            Base base2 = createBase(mContext);
            base = AiChatUniversal.Base.newBuilder()
                    .setUid(base2.getUid())
                    .setVersion(base2.getVersion())
                    .setDf(base2.getDf())
                    .setRequestId(base2.getRequestId())
                    .setAppId(base2.getAppId())
                    .setDeviceId("")
                    .setAccessToken(base2.getAccessToken())
                    .setBusinessId(chatRequest.getBusinessId()).build();
            Logcat.i(AIConfig.TAG, "base input" + base2.getRequestId());
            Logcat.i(AIConfig.TAG, BaseUtils.getJson(base));
        }

        List<AiChatUniversal.SettingData> dialogHis = new ArrayList<>();
        // History entries with an empty category or content are dropped; of three entries where
        // one has empty content, two are sent.
        if (chatRequest.getDialogHis() != null && !chatRequest.getDialogHis().isEmpty()) {
            for (EduAIChatUniversalParams.SettingData settingData : chatRequest.getDialogHis()) {
                Logcat.i(TAG, "getChatParams: set dialogHis");
                if (!EduAIStringUtils.isEmpty(settingData.getCategory()) && !EduAIStringUtils.isEmpty(settingData.getContent())) {
                    Logcat.i(TAG, "getChatParams: dialogHis category:" + settingData.getCategory() + ", content:" + settingData.getContent());
                    AiChatUniversal.SettingData settingData2 = AiChatUniversal.SettingData.newBuilder()
                            .setCategory(settingData.getCategory())
                            .setContent(settingData.getContent()).build();
                    dialogHis.add(settingData2);
                }
            }
        }

        // The prompt is optional: with one, a PromptData is added; without one, the request is
        // otherwise identical.
        if (chatRequest.getPrompt() != null) {
            AiChatUniversal.PromptData promptData = AiChatUniversal.PromptData.newBuilder()
                    .setPromptId(chatRequest.getPrompt().getPromptId())
                    .setLabel(chatRequest.getPrompt().getLabel())
                    .setScene(chatRequest.getPrompt().getScene())
                    .putAllTemplateParam(chatRequest.getPrompt().getTemplateParam()).build();

            return AiChatUniversal.GPTSessionRequest.newBuilder().setBase(base)
                    .setType(chatRequest.getType())
                    .setCancelFlag(chatRequest.isCancelFlag())
                    .setEndFlag(chatRequest.isEndFlag())
                    .setContent(chatRequest.getContent())
                    .addAllDialogHis(dialogHis)
                    .setPrompt(promptData)
                    .putAllExtParam(chatRequest.getExtParams())
                    .build();
        }

        return AiChatUniversal.GPTSessionRequest.newBuilder().setBase(base)
                .setType(chatRequest.getType())
                .setCancelFlag(chatRequest.isCancelFlag())
                .setEndFlag(chatRequest.isEndFlag())
                .setContent(chatRequest.getContent())
                .addAllDialogHis(dialogHis)
                .putAllExtParam(chatRequest.getExtParams())
                .build();
    }

    /**
     * Cancels the pending timeout task; it does nothing when none is queued.
     */
    private void removeCallbacks() {
        Logcat.i(TAG, "remove timeout callbacks");
        if (handler == null) {
            return;
        }
        if (chatRunnable != null) {
            handler.removeCallbacks(chatRunnable);
        }
    }

}
