/*
 * Runs one shared bidirectional gRPC streaming session that sends audio frames to the IstService
 * recognizer and reports results through an AITransferCallback. Each call to
 * registerTransferService sends one frame once it passes the network check; the first call of a
 * session also creates the stub, the response observer and the request stream. stopTransferService
 * sends a final frame with the end flag raised and detaches the stream fields at once. After a
 * delay on a ThreadUtils task, it completes the old stream and clears the remaining state unless a
 * new session has begun. Both methods lock this instance, so a frame, a stop and the delayed reset
 * do not interleave.
 */
package com.iflytek.serivces.grpc.transfer;

import dortavik.IstServiceGrpc;
import dortavik.Transfer;

import com.google.protobuf.ByteString;
import com.iflytek.api.callback.exception.AiError;
import com.iflytek.api.transfer.TransferResult;
import com.iflytek.logging.Logcat;
import com.iflytek.mode.request.Base;
import com.iflytek.serivces.AIService;
import com.iflytek.serivces.base.AiErrorCodeMsg;
import com.iflytek.serivces.base.BaseService;
import com.iflytek.thread.ThreadUtils;
import com.iflytek.utils.BaseUtils;
import com.iflytek.utils.EduAINetUtils;

import io.grpc.stub.StreamObserver;

/**
 * [Transfer vertical]:
 */

public class AITransferService extends BaseService {
    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile AITransferService instance;
    private IstServiceGrpc.IstServiceStub transferService;
    private AITransferCallback callback;
    private StreamObserver<Transfer.IstResponseStreaming> transferResponseStream;
    private StreamObserver<Transfer.IstRequestStreaming> transferRequestStream;
    /**
     * Read by getTransferParam. It is true only while stopTransferService builds and sends the end
     * frame.
     */
    private boolean isTransferEndFlag = false;
    private TransferRequest transferRequest;

    public static AITransferService getInstance() {
        if (instance == null) {
            synchronized (AITransferService.class) {
                if (instance == null) {
                    instance = new AITransferService();
                }
            }
        }
        return instance;
    }

    /**
     * Builds one message from the request's current fields and the end flag. The Base header is
     * rebuilt from createBase on every call, so each frame carries whatever uid, token and request
     * id createBase gives at that moment.
     */
    private Transfer.IstRequestStreaming getTransferParam(TransferRequest transferRequest) {
        Base input = createBase(AIService.getInstance().getContext());
        Transfer.Base base = Transfer.Base.newBuilder()
                .setUid(input.getUid())
                .setVersion(input.getVersion())
                .setDf(input.getDf())
                .setRequestId(input.getRequestId())
                .setAppId(input.getAppId())
                .setDeviceId("")
                .setAccessToken(input.getAccessToken()).build();
        Transfer.IstRequestStreaming.Builder streamingRequestBuilder = Transfer.IstRequestStreaming.newBuilder();
        // Generated protobuf setters reject null, so the request's audio content and ext params
        // map must be non-null when a frame is built.
        Transfer.IstRequestStreaming istRequestStreaming = streamingRequestBuilder
                .setBase(base)
                .setSampleRate(transferRequest.getSampleRate())
                .setAudioContent(transferRequest.getAudioContent())
                .setEndFlag(isTransferEndFlag)
                .setHotWordId(transferRequest.getHotWordId())
                .setFormat(transferRequest.getAudioFormat())
                .setLanguage(transferRequest.getLanguage())
                .setTransLanguage(transferRequest.getTransLanguage())
                .putAllExtParams(transferRequest.getExtParams())
                .build();

        return istRequestStreaming;
    }

    /**
     * Online translation:
     */
    public synchronized void registerTransferService(final TransferRequest transferRequest, final AITransferCallback callback) {
        // When there is no network, the frame is not sent and a failure is reported. This check
        // applies only when a callback is given.
        if (!EduAINetUtils.isNetworkAvailable(AIService.getInstance().getContext()) && callback != null) {
            callback.onFail(new AiError(AiErrorCodeMsg.CODE_FAIL_NET_MSG, AiErrorCodeMsg.FAIL_NET_MSG));
            return;
        }

        this.callback = callback;
        this.transferRequest = transferRequest;
        Transfer.IstRequestStreaming transferParam = getTransferParam(transferRequest);
        // The stub is kept across frames and is cleared only by the delayed reset in
        // stopTransferService.
        if (transferService == null) {
            transferService = IstServiceGrpc.newStub(getChannel());
        }

        if (transferResponseStream == null) {
            // Created once per session. It captures the callback and request passed on the call
            // that created it, so later calls with another callback do not change where results
            // go.
            transferResponseStream = new StreamObserver<Transfer.IstResponseStreaming>() {
                @Override
                public void onNext(Transfer.IstResponseStreaming result) {
                    Logcat.d("zsh", result);
                    if (callback == null) {
                        return;
                    }
                    if (result != null && result.getData() != null) {
                        // Only the code "000000" delivers content, through onProgress with the
                        // result type and end flag; any other code goes to onFail unless the
                        // end-frame skip below applies.
                        if (result.getCode().equals("000000")) {
                            if (result.getData().getContent() == null) {
                                return;
                            }
                            TransferResult transferResult = new TransferResult();
                            transferResult.setContent(BaseUtils.getString(result.getData().getContent()));
                            callback.onProgress(transferResult, result.getData().getType(), result.getData().getEndFlag());

                        } else {
                            //Prevent the finish flag from returning the error code to the top level so ignore it
                            if (BaseUtils.isEquals(transferRequest.getAudioContent().toStringUtf8(), "") && result.getData().getEndFlag()) {
                                return;
                            }

                            callback.onFail(new AiError(result.getCode(), result.getDesc()));
                        }
                    } else {
                        // A response with no data object is reported as CODE_NO_DATA.
                        callback.onFail(new AiError(AiErrorCodeMsg.CODE_NO_DATA, AiErrorCodeMsg.FAIL_NO_DATA));
                    }
                }

                @Override
                public void onError(Throwable t) {
                    Logcat.i("zsh", t);
                    if (callback != null) {
                        callback.onFail(new AiError(AiErrorCodeMsg.CODE_TRANSFER_ERROR, t.getMessage()));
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

        if (transferRequestStream == null) {
            // The call is opened and onStart fires only for the first frame of a session.
            // stopTransferService nulls this field, so the next registration opens a new call.
            transferRequestStream = transferService.streamingRecognize(transferResponseStream);
            if (callback != null) {
                callback.onStart();
            }
        }

        // gRPC request observers are not thread-safe; the method lock keeps frames from different
        // threads from overlapping.
        transferRequestStream.onNext(transferParam);
    }

    /**
     * Close the online translation service:
     */
    public void stopTransferService(final boolean isShutDownChannel) {
        final StreamObserver<Transfer.IstRequestStreaming> endedStream;
        synchronized (this) {
            if (transferRequest != null && callback != null && transferRequestStream != null) {
                // The end frame reuses the last request with DEFAULT_END_VOICE_DATA as audio. It
                // is sent through registerTransferService, which re-enters this same lock. The
                // flag is raised only for that one build and lowered right after.
                transferRequest.setAudioContent(ByteString.copyFrom(DEFAULT_END_VOICE_DATA));
                isTransferEndFlag = true;
                registerTransferService(transferRequest, callback);
                isTransferEndFlag = false;
            }
            // The stream is handed to the delayed task so it can still be completed after the
            // fields below are cleared.
            endedStream = transferRequestStream;
            // A session registered before the delayed reset opens its own call.
            transferRequestStream = null;
            transferResponseStream = null;
        }

        ThreadUtils.getInstance().getSingleThreadRun(new ThreadUtils.DealWithRunnable() {
            @Override
            public void dealWithCallBack() {
                try {
                    // The 2-second pause gives the server time to answer the end frame before the
                    // request side is completed and the session fields are reset, unless a new
                    // session has started meanwhile.
                    Thread.sleep(2000);
                    // Taking the lock again keeps the reset from interleaving with a frame that
                    // registerTransferService is sending.
                    synchronized (AITransferService.this) {
                        if (endedStream != null) {
                            endedStream.onCompleted();
                        }

                        if (isShutDownChannel) {
                            channelShutDown();
                        }

                        // Unless a session started meanwhile, clearing these fields makes the next
                        // registerTransferService build a new stub.
                        if (transferRequestStream == null) {
                            transferService = null;
                            isTransferEndFlag = false;
                            callback = null;
                        }
                    }
                } catch (Exception | Error e) {
                    synchronized (AITransferService.this) {
                        if (callback != null) {
                            callback.onFail(new AiError(AiErrorCodeMsg.CODE_TRANSFER_ERROR, e.getMessage()));
                        }
                    }
                }

            }
        });
    }
}
