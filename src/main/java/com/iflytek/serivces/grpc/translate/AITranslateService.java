/*
 * Streams text translation through a process-wide singleton over a bidirectional gRPC stream.
 * registerTranslateService checks the network and the content, stores the request and callback,
 * builds the stub, the response observer and the request stream when they are missing (calling
 * onStart when the stream opens), and sends one frame per call. stopTranslateService sends a frame
 * with empty content and the end flag set. It then waits 2 s on another thread and clears the
 * stream state under the same lock, unless a newer session has replaced the stream. Both public
 * methods synchronize on the instance, so frames and resets do not interleave.
 */
package com.iflytek.serivces.grpc.translate;

import android.content.Context;

import renlatia.ItsServiceGrpc;
import renlatia.Translate;

import com.iflytek.api.callback.exception.AiError;
import com.iflytek.config.AIConfig;
import com.iflytek.logging.Logcat;
import com.iflytek.mode.request.Base;
import com.iflytek.serivces.AIService;
import com.iflytek.serivces.base.AiErrorCodeMsg;
import com.iflytek.serivces.base.BaseService;
import com.iflytek.thread.ThreadUtils;
import com.iflytek.utils.BaseUtils;
import com.iflytek.utils.EduAINetUtils;

import io.grpc.stub.StreamObserver;

public class AITranslateService extends BaseService {

    /**
     * volatile makes the double-checked creation in getInstance publish a fully constructed
     * instance to other threads.
     */
    private volatile static AITranslateService instance;
    private ItsServiceGrpc.ItsServiceStub translateService;
    private StreamObserver<Translate.ItsRequestStreaming> translateRequestStream;
    private StreamObserver<Translate.ItsResponseStreaming> translateResponseStream;
    /**
     * Set only by stopTranslateService; it is sent in each frame and passed to onProgress.
     */
    private boolean isTranslateEndFlag;//识别是否结束标志
    private TranslateInfoRequest translateRequest;
    private AITranslateCallback callback;

    public static AITranslateService getInstance() {
        if (instance == null) {
            synchronized (AITranslateService.class) {
                if (instance == null) {
                    instance = new AITranslateService();
                }
            }
        }
        return instance;
    }

    public synchronized void registerTranslateService(final TranslateInfoRequest request,
                                         final AITranslateCallback callback) {

        // The condition needs a non-null callback, so with a null callback the offline check is
        // skipped and the frame is still sent.
        if (!EduAINetUtils.isNetworkAvailable(AIService.getInstance().getContext()) && callback != null) {
            callback.onFail(new AiError(AiErrorCodeMsg.CODE_FAIL_NET_MSG, AiErrorCodeMsg.FAIL_NET_MSG));
            return;
        }
        // Empty content sends nothing and only reports an empty progress carrying the current end
        // flag.
        if (BaseUtils.isEmptyStr(request.getContent()) && callback != null) {
            callback.onProgress("", isTranslateEndFlag);
            return;
        }

        this.callback = callback;
        this.translateRequest = request;
        // The flag is still true when a new session starts within the 2 s before the delayed
        // reset.
        if (isTranslateEndFlag) {
            // The previous stream was ended by stopTranslateService; open a new one for this session.
            isTranslateEndFlag = false;
            translateRequestStream = null;
            translateResponseStream = null;
        }

        Translate.ItsRequestStreaming translateParam = getTranslateParam(request);
        if (translateService == null) {
            translateService = ItsServiceGrpc.newStub(getChannel());
        }

        Logcat.d(AIConfig.TAG, translateParam);

        if (translateResponseStream == null) {
            // The observer captures the request and callback parameters of the call that built it,
            // not the fields. Later calls on the same stream therefore report to that first
            // callback, while isTranslateEndFlag is read from the field at event time.
            translateResponseStream = new StreamObserver<Translate.ItsResponseStreaming>() {
                @Override
                public void onNext(Translate.ItsResponseStreaming value) {
                    Logcat.d(AIConfig.TAG, value);
                    if (callback == null) {
                        return;
                    }
                    if (value != null && value.getData() != null) {
                        if (value.getCode().equals("000000")) {
                            callback.onProgress(BaseUtils.getString(value.getData().getTransData()), isTranslateEndFlag);
                        } else {
                            // Error codes are ignored while the captured request has empty
                            // content, as it does once stopTranslateService has cleared that same
                            // request object.
                            if (BaseUtils.isEmptyStr(request.getContent())) {
                                return;
                            }
                            callback.onFail(new AiError(value.getCode(), value.getDesc()));
                        }
                    } else {
                        callback.onFail(new AiError(AiErrorCodeMsg.CODE_NO_DATA, AiErrorCodeMsg.FAIL_NO_DATA));
                    }
                }

                @Override
                public void onError(Throwable t) {
                    Logcat.e(AIConfig.TAG, BaseUtils.getJson(t));
                    if (callback != null) {
                        callback.onFail(new AiError(AiErrorCodeMsg.CODE_TRANSLATE_ERROR, t.getMessage()));
                    }

                }

                @Override
                public void onCompleted() {
                    if (callback != null) {
                        callback.onComplete();
                    }
                    Logcat.i("onCompleted");
                }
            };
        }

        // onStart fires only when a new stream is opened, not on each frame.
        if (translateRequestStream == null) {
            translateRequestStream = translateService
                    .streamingRecognize(translateResponseStream);
            if (callback != null) {
                callback.onStart();
            }
        }

        translateRequestStream.onNext(translateParam);
    }

    private Translate.ItsRequestStreaming getTranslateParam(TranslateInfoRequest request) {
        Context mContext = AIService.getInstance().getContext();

        // A new Base comes from createBase for every frame rather than being cached.
        Base base = createBase(mContext);

        Translate.Base base1 = Translate.Base.newBuilder().setUid(base.getUid())
                .setVersion(base.getVersion())
                .setDf(base.getDf())
                .setRequestId(base.getRequestId())
                .setAppId(base.getAppId())
                .setDeviceId("")
                .setAccessToken(base.getAccessToken())
                .build();
        // The end flag comes from the field, so it is true only between stopTranslateService and
        // its delayed reset or the next session.
        return Translate.ItsRequestStreaming.newBuilder()
                .setBase(base1)
                .setContent(request.getContent())
                .setType(request.getType())
                .setEndFlag(isTranslateEndFlag)
                .build();
    }

    /**
     * 结束上传转写识别流
     */
    public synchronized void stopTranslateService(final boolean isShutDownChannel) {

        // Clears the content and sets the end flag, reports an empty progress with the end flag
        // true, then sends the end frame on the open stream.
        if (translateRequest != null && callback != null && translateRequestStream != null) {
            translateRequest.setContent("");
            isTranslateEndFlag = true;
            callback.onProgress("", isTranslateEndFlag);
            translateRequestStream.onNext(getTranslateParam(translateRequest));
        }
        // Kept so the delayed task can tell whether the stream it is about to clear is still the
        // one this call ended.
        final StreamObserver<Translate.ItsRequestStreaming> endedStream = translateRequestStream;

        ThreadUtils.getInstance().getSingleThreadRun(new ThreadUtils.DealWithRunnable() {
            @Override
            public void dealWithCallBack() {
                try {
                    // The wait happens before the lock is taken, so registrations are not blocked
                    // during the 2 s.
                    Thread.sleep(2000);
                    synchronized (AITranslateService.this) {
                        if (translateRequestStream != endedStream) {
                            // A new session opened its own stream meanwhile; leave its state.
                            return;
                        }
                        // After this reset, the next registration builds a new stub, observer and
                        // stream.
                        translateRequestStream = null;
                        translateResponseStream = null;
                        translateService = null;
                        isTranslateEndFlag = false;
                        callback = null;
                        if (isShutDownChannel) {
                            channelShutDown();
                        }
                    }
                } catch (Exception | Error e) {
                    // This reads the callback field outside the lock, and it may already be null
                    // if the reset had run before the failure.
                    if (callback != null) {
                        callback.onFail(new AiError(AiErrorCodeMsg.CODE_TRANSLATE_ERROR, e.getMessage()));
                    }
                }
            }
        });

    }
}
