/*
 * Singleton client for one streaming gRPC dictation session. registerListenWriteService turns a
 * RecognizerRequest into a request message and, on first use, creates the stub, the response
 * observer and the request stream, firing onStart once for each stream it opens. It then sends one
 * message for each call. The response observer turns server messages into onProgress, onFail and
 * onComplete callbacks. stopListenWriteService sends a last chunk with the end flag set and clears
 * the session fields under the instance lock. On a worker thread, after a 2 second wait, it
 * completes the old stream, can shut down the channel, and drops the callback.
 */
package com.iflytek.serivces.grpc.listenwrite;

import selledor.ChineseListenWrite;
import selledor.IatServiceGrpc;

import com.google.protobuf.ByteString;
import com.iflytek.api.base.SpeechConstant;
import com.iflytek.api.callback.exception.AiError;
import com.iflytek.api.speech.RecognizerResult;
import com.iflytek.logging.Logcat;
import com.iflytek.mode.request.Base;
import com.iflytek.serivces.AIService;
import com.iflytek.serivces.base.AiErrorCodeMsg;
import com.iflytek.serivces.base.BaseService;
import com.iflytek.thread.ThreadUtils;
import com.iflytek.utils.BaseUtils;
import com.iflytek.utils.EduAINetUtils;

import io.grpc.stub.StreamObserver;

import java.util.HashMap;
import java.util.Map;

/**
 * 听写服务
 */
public class AIListenWriteService extends BaseService {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile AIListenWriteService instance = null;
    private StreamObserver<ChineseListenWrite.IatResponseStreaming> listenWriteResponseStream;
    private StreamObserver<ChineseListenWrite.IatRequestStreaming> listenWriteRequestStream;
    /**
     * Read by getListenWriteParam as the message's end flag; only the stop path sets it to true,
     * and it is reset once the session fields are cleared.
     */
    private boolean isListenWriteEndFlag;
    private AIListenWriteCallback callback;
    private IatServiceGrpc.IatServiceStub listenWriteService;
    private RecognizerRequest listenWriteRequest;

    public static AIListenWriteService getInstance() {
        if (instance == null) {
            synchronized (AIListenWriteService.class) {
                if (instance == null)
                    instance = new AIListenWriteService();
            }
        }
        return instance;
    }


    /**
     * Builds a fresh Base for every message with an empty device id. The message's end flag comes
     * from the isListenWriteEndFlag field, not from the request.
     */
    private ChineseListenWrite.IatRequestStreaming getListenWriteParam(RecognizerRequest request) {
        Base base = createBase(AIService.getInstance().getContext());
        ChineseListenWrite.Base channelBase = ChineseListenWrite.Base.newBuilder().setUid(base.getUid())
                .setVersion(base.getVersion())
                .setDf(base.getDf())
                .setRequestId(base.getRequestId())
                .setAppId(base.getAppId())
                .setDeviceId("")
                .setAccessToken(base.getAccessToken())
                .build();
        // If extParams is null or has no "eos" key, it is replaced by a new map holding the
        // caller's entries plus the default "eos".
        if (request.getExtParams() == null || !request.getExtParams().containsKey("eos")
        ) {
            Map<String, String> extras = new HashMap<String, String>();
            if (request.getExtParams() != null) {
                extras.putAll(request.getExtParams());
            }
            extras.put("eos", SpeechConstant.Value.TIME_OUT_LIMIT);
            Logcat.i("设定默认超时：" + SpeechConstant.Value.TIME_OUT_LIMIT);
            // Storing the merged map back on the request means later chunks sent with the same
            // request already contain "eos" and skip this branch.
            request.setExtParams(extras);
        }

        // extParams is non-null at this point, because the branch above replaces a null map.
        ChineseListenWrite.IatRequestStreaming param = ChineseListenWrite.IatRequestStreaming.newBuilder().setBase(channelBase)
                .setSampleRate(request.getSmapleRate())
                .setAudioContent(request.getAudioContent())
                .setEndFlag(isListenWriteEndFlag)
                .setHotWordId(request.getHotWordId())
                .setFormat(request.getAudioFormat())
                .setLanguage(request.getLanguage())
                .setIsDwa(request.isDwa())
                .putAllExtParams(request.getExtParams())
                .build();

        return param;
    }

    /**
     * 注册听写服务
     */
    public synchronized void registerListenWriteService(final RecognizerRequest request, final AIListenWriteCallback callback) {
        // With no network and a callback present, the failure is reported and the method returns
        // before any session state is stored or changed.
        if (!EduAINetUtils.isNetworkAvailable(AIService.getInstance().getContext()) && null != callback) {
            callback.onFail(new AiError(AiErrorCodeMsg.CODE_FAIL_NET_MSG
                    , AiErrorCodeMsg.FAIL_NET_MSG));
            return;
        }
        // The request and callback are kept so that stopListenWriteService can resend the request
        // with end-of-audio content.
        this.callback = callback;
        listenWriteRequest = request;
        ChineseListenWrite.IatRequestStreaming param = getListenWriteParam(request);
        // The stub and the observer are reused across calls until stopListenWriteService sets them
        // back to null.
        if (listenWriteService == null) {
            listenWriteService = IatServiceGrpc.newStub(getChannel());
        }
        if (listenWriteResponseStream == null) {
            // Inside this observer, callback and request are the parameters of the call that
            // created it. Responses therefore keep going to that first callback even if later
            // calls pass another one.
            listenWriteResponseStream = new StreamObserver<ChineseListenWrite.IatResponseStreaming>() {
                @Override
                public void onCompleted() {
                    if (null != callback) {
                        callback.onComplete();
                    }
                    Logcat.i("onCompleted");
                }

                @Override
                public void onError(Throwable error) {
                    if (null != callback) {
                        callback.onFail(new AiError(AiErrorCodeMsg.CODE_RECOGNIZER_ERROR
                                , error.getMessage()));
                    }
                }

                @Override
                public void onNext(ChineseListenWrite.IatResponseStreaming value) {
                    if (callback == null)
                        return;
                    if (value != null && value.getData() != null) {
                        // "000000" is the only code treated as success; the content and the
                        // server's end flag are forwarded through onProgress.
                        if (value.getCode().equals("000000")) {
                            if (value.getData().getContent() == null) return;
                            RecognizerResult result = new RecognizerResult();
                            result.setData(BaseUtils.getString(value.getData().getContent()));
                            callback.onProgress(result, value.getData().getEndFlag());
                        } else {
                            // When the captured request's audio, read as UTF-8, equals "" and the
                            // server has set the end flag, the error code is dropped instead of
                            // reported.
                            if (BaseUtils.isEquals(request.getAudioContent().toStringUtf8(), "")) {
                                if (value.getData().getEndFlag()) {
                                    return;
                                }
                            }
                            callback.onFail(new AiError(value.getCode(), value.getDesc()));
                        }
                    } else {
                        // A null message or null data is reported as a no-data failure.
                        callback.onFail(new AiError(AiErrorCodeMsg.CODE_NO_DATA, AiErrorCodeMsg.FAIL_NO_DATA));
                    }

                }
            };
        }
        // A request stream is opened only when none is open, so onStart fires once for each stream
        // and not once for each chunk.
        if (listenWriteRequestStream == null) {
            listenWriteRequestStream = listenWriteService.streamingRecognize(listenWriteResponseStream);
            if (null != callback) {
                callback.onStart();
            }
        }
        listenWriteRequestStream.onNext(param);
    }

    /**
     * 停止听写服务
     */
    public void stopListenWriteService(final boolean isShutDownChannel) {
        // The final chunk replaces the stored request's audio with DEFAULT_END_VOICE_DATA and sets
        // the end flag first, so getListenWriteParam marks the message as the last one.
        if (listenWriteRequest != null && callback != null) {
            listenWriteRequest.setAudioContent(ByteString.copyFrom(DEFAULT_END_VOICE_DATA));
            isListenWriteEndFlag = true;
            registerListenWriteService(listenWriteRequest, callback);
        }
        final StreamObserver<ChineseListenWrite.IatRequestStreaming> endingStream;
        // Snapshotting and clearing under the same lock that registerListenWriteService holds
        // means a registration after this point opens a new stream instead of writing to the
        // ending one.
        synchronized (this) {
            endingStream = listenWriteRequestStream;
            listenWriteRequestStream = null;
            listenWriteService = null;
            listenWriteResponseStream = null;
            isListenWriteEndFlag = false;
        }
        ThreadUtils.getInstance().getSingleThreadRun(new ThreadUtils.DealWithRunnable() {
            @Override
            public void dealWithCallBack() {
                try {
                    // The old stream is completed 2000 ms after the end chunk. Until then, the
                    // response observer still delivers server messages.
                    Thread.sleep(2000);
                    if (endingStream != null) {
                        endingStream.onCompleted();
                    }
                    if (isShutDownChannel) {
                        channelShutDown();
                    }
                    synchronized (AIListenWriteService.this) {
                        // The callback is cleared only if no new stream was opened during the
                        // wait, so a session started in the meantime keeps its callback.
                        if (listenWriteRequestStream == null) {
                            callback = null;
                        }
                    }
                } catch (Exception | Error e) {
                    if (callback != null) {
                        callback.onFail(new AiError(AiErrorCodeMsg.CODE_RECOGNIZER_ERROR
                                , e.getMessage()));
                    }
                }
            }
        });
    }
}
