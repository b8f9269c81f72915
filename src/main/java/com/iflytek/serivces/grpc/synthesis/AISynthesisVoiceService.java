/*
 * Runs one gRPC text-to-speech stream for each call to registerSynthesizerVoiceService, which
 * checks the network, resets the buffers, sends a single request and answers through the callback.
 * Each successful response adds its audio chunk to voiceDataList; on the chunk with the end flag,
 * the audio is saved if requested and the request side is closed. stopSynthesisVoiceService shuts
 * the channel and clears the buffers.
 */
package com.iflytek.serivces.grpc.synthesis;

import ixlebex.ChineseTextToVoice;
import ixlebex.TtsServiceGrpc;

import com.google.common.primitives.Bytes;
import com.iflytek.api.callback.exception.AiError;
import com.iflytek.logging.Logcat;
import com.iflytek.mp3recorder.VoiceUtils;
import com.iflytek.serivces.AIService;
import com.iflytek.serivces.GrpcStatusRuntimeExceptionUtil;
import com.iflytek.serivces.base.AiErrorCodeMsg;
import com.iflytek.utils.BaseUtils;
import com.iflytek.utils.EduAINetUtils;

import io.grpc.stub.StreamObserver;

import org.jetbrains.annotations.NotNull;

/**
 * Speech synthesis of the older API: one text per stream; the audio chunks are reported as they
 * come, and on the last one the audio is saved in the requested formats.
 */
public class AISynthesisVoiceService extends BaseSynthesisVoiceService {
    private static final String TAG = "AISynthesisVoiceService";
    private static volatile AISynthesisVoiceService instance;

    private StreamObserver<ChineseTextToVoice.TtsRequestStreaming> requestStream;
    private SynthesisVoiceRequest request;

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static AISynthesisVoiceService getInstance() {
        if (instance == null) {
            synchronized (AISynthesisVoiceService.class) {
                if (instance == null) {
                    instance = new AISynthesisVoiceService();
                }
            }
        }
        return instance;
    }

    public synchronized void registerSynthesizerVoiceService(@NotNull SynthesisVoiceRequest param,
                                                             @NotNull final AISynthesisVoiceCallback callback) {
        init(AIService.getInstance().getContext());
        // Without a network the call fails at once and onStart is never sent.
        if (!EduAINetUtils.isNetworkAvailable(mContext)) {
            callback.onFail(new AiError(AiErrorCodeMsg.CODE_FAIL_NET_MSG, AiErrorCodeMsg.FAIL_NET_MSG));
            return;
        }
        request = param;
        clearData(param.getSampleRate());
        // outPathsMap is emptied before onStart, so paths from an earlier text are not reported
        // again.
        outPathsMap.clear();
        callback.onStart();
        requestStream = TtsServiceGrpc.newStub(getChannel()).streamingSpeech(
                new StreamObserver<ChineseTextToVoice.TtsResponseStreaming>() {
                    @Override
                    public void onNext(ChineseTextToVoice.TtsResponseStreaming response) {
                        if (response == null || response.getData() == null) {
                            callback.onFail(new AiError(AiErrorCodeMsg.CODE_NO_DATA, AiErrorCodeMsg.FAIL_NO_DATA));
                        } else if ("000000".equals(response.getCode())) {
                            onSuccess(response, callback);
                        } else {
                            // Any code other than "000000" is an engine error: refreshToken gets
                            // the code first, then the engine's own code and description go to the
                            // caller.
                            AIService.getInstance().refreshToken(response.getCode());
                            callback.onFail(new AiError(response.getCode(), response.getDesc()));
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        callback.onFail(new AiError(AiErrorCodeMsg.CODE_HTTP_ERROR,
                                GrpcStatusRuntimeExceptionUtil.getGrpcErrorMsg(t)));
                    }

                    @Override
                    public void onCompleted() {
                        // onComplete gets the shared outPathsMap, not a copy, so the next
                        // registration's clear empties it too.
                        callback.onComplete(outPathsMap);
                    }
                });
        try {
            // The whole text goes in this one message; the request side is closed in onSuccess
            // once the last chunk arrives.
            requestStream.onNext(getSynthesisVoiceParam(param).build());
        } catch (Throwable t) {
            callback.onFail(new AiError(AiErrorCodeMsg.CODE_HTTP_ERROR, t.getMessage()));
        }
    }

    @Override
    protected void onSuccess(ChineseTextToVoice.TtsResponseStreaming respStream, AISynthesisVoiceCallback callBack) {
        ChineseTextToVoice.Data data = respStream.getData();
        byte[] audio = data.getData().toByteArray();
        voiceDataList.addAll(Bytes.asList(audio));
        boolean isLast = data.getEndFlag();
        // On the last chunk the whole accumulated list, not just this chunk, is saved, and only if
        // the request asked for it.
        if (isLast && request.isSaveAudio()) {
            putListVoiceToLocal(voiceDataList, request, callBack);
        }
        callBack.onProgress(outPathsMap, audio, isLast);
        if (isLast) {
            // The lock and the null check make sure the request side is completed at most once,
            // even while stopSynthesisVoiceService clears requestStream.
            synchronized (this) {
                if (requestStream != null) {
                    requestStream.onCompleted();
                    requestStream = null;
                }
            }
        }
    }

    public synchronized void stopSynthesisVoiceService() {
        Logcat.i(TAG, "stopSynthesisVoiceService");
        channelShutDown();
        // requestStream is dropped without onCompleted once the channel is shut down.
        requestStream = null;
        if (!BaseUtils.isEmptyList(voiceDataList)) {
            voiceDataList.clear();
        }
        if (!BaseUtils.isEmptyList(saveLastVoice)) {
            saveLastVoice.clear();
        }
        VoiceUtils.getInstance().unRegister();
    }
}
