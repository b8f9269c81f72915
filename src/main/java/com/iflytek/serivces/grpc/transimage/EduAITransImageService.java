/*
 * Sends image-translation requests over one bidirectional gRPC stream and turns the streamed
 * results into EduAITransImageBean callbacks. transImage creates the stub, a shared response
 * observer and the request stream only when they are missing, then sends one request per call. The
 * stub, the streams and the cached ImageBase persist across calls until a terminal event clears
 * them. A main-looper Handler runs sessionDelayRun if no response arrives within streamTimeout,
 * and every response cancels that timeout. A gRPC error, the timeout, a result with the end flag
 * set (through releaseItrans) or a direct releaseItrans call shut the channel down and null the
 * state, so the next transImage call rebuilds everything.
 */
package com.iflytek.serivces.grpc.transimage;

import android.os.Handler;
import android.os.Looper;

import obbenor.ItransImage;
import obbenor.ItransImageGrpc;

import com.google.protobuf.ByteString;
import com.iflytek.api.base.BaseEduAICallback;
import com.iflytek.api.callback.exception.EduAIError;
import com.iflytek.api.grpc.transimage.EduAITransImageBean;
import com.iflytek.api.grpc.transimage.EduAITransImageParam;
import com.iflytek.config.AIConfig;
import com.iflytek.logging.Logcat;
import com.iflytek.mode.request.Base;
import com.iflytek.serivces.AIService;
import com.iflytek.serivces.GrpcStatusRuntimeExceptionUtil;
import com.iflytek.serivces.base.BaseService;
import com.iflytek.serivces.base.EduAIErrorConfig;
import com.iflytek.thread.ThreadUtils;

import io.grpc.stub.StreamObserver;

public class EduAITransImageService extends BaseService {
    private static final String TAG = "EduAITransImageService";
    /**
     * Created on demand from getChannel in transImage and nulled by releaseResource, so each
     * session after a release gets a fresh stub.
     */
    private ItransImageGrpc.ItransImageStub serviceGrpc;
    private StreamObserver<ItransImage.ItransImageRequest> requestStream;
    private StreamObserver<ItransImage.ItransResponse> responseStream;

    /**
     * Built once per session in getRequest, so every request in a session carries the same uid,
     * request id and access token until releaseResource clears it.
     */
    private ItransImage.ImageBase base;

    /**
     * Replaced on every transImage call; the timeout task, the response observer and the send
     * error path all read it at event time.
     */
    private BaseEduAICallback<EduAITransImageBean> eduAICallback;

    //使用handle处理流超时
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 会话延时任务 释放资源
     */
    private Runnable sessionDelayRun = new Runnable() {
        // Posted by transImage with streamTimeout as the delay; removeCallbacks cancels it when a
        // response arrives or a send fails.
        public void run() {
            ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logcat.i(TAG, "stream connect timeout callback =" + (eduAICallback == null));
                    if (eduAICallback != null) {
                        eduAICallback.onStreamFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_EVALUATING_TIMEOUT_ERROR, "FAIL_STREAM_TIME_OUT"));
                    }
                    // Tears down the channel and nulls the state, so the next transImage call
                    // opens a new stream instead of writing to the timed-out one.
                    channelShutDown();
                    releaseResource();
                }
            });
        }
    };

    /**
     * Drops references only: it completes no stream and leaves eduAICallback set, so a late event
     * can still reach the last callback.
     */
    private void releaseResource() {
        Logcat.i(TAG, "release Resource");
        serviceGrpc = null;
        requestStream = null;
        responseStream = null;
        base = null;
    }

    private void removeCallbacks() {
        Logcat.i(TAG, "remove timeout callbacks");
        if (handler != null && sessionDelayRun != null) {
            handler.removeCallbacks(sessionDelayRun);
        }
    }

    /**
     * Any exception or Error thrown while completing the streams or shutting the channel down is
     * swallowed, so callers get no failure signal from this method.
     */
    public void releaseItrans() {
        try {
            Logcat.i(TAG, "releaseItrans");
            // Closes the request side first, then completes the local response observer, which
            // calls onStreamComplete on the latest caller's callback.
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

    public void transImage(EduAITransImageParam param, final BaseEduAICallback<EduAITransImageBean> eduAICallback) {
        // init runs on every call, before the request and the stub are built.
        init(mContext);
        // Built before the stub is checked, so the first call of a session also fills the cached
        // base.
        ItransImage.ItransImageRequest request = getRequest(param);
        if (serviceGrpc == null) {
            serviceGrpc = ItransImageGrpc.newStub(getChannel());
        }
        this.eduAICallback = eduAICallback;
        if (requestStream == null) {
            // Built only when no request stream exists, so later calls in the same session reuse
            // this observer. Inside it, eduAICallback is read from the field, so responses go to
            // the latest caller's callback.
            responseStream = new StreamObserver<ItransImage.ItransResponse>() {
                @Override
                public void onError(Throwable throwable) {
                    final BaseEduAICallback<EduAITransImageBean> eduAICallback = EduAITransImageService.this.eduAICallback;
                    if (eduAICallback != null) {
                        eduAICallback.onStreamFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_GRPC_ERROR,
                                GrpcStatusRuntimeExceptionUtil.getGrpcErrorMsg(throwable)));
                    }
                    channelShutDown();
                    releaseResource();
                }

                @Override
                public void onCompleted() {
                    final BaseEduAICallback<EduAITransImageBean> eduAICallback = EduAITransImageService.this.eduAICallback;
                    Logcat.i("onCompleted");
                    if (eduAICallback != null) {
                        eduAICallback.onStreamComplete();
                    }
                }

                @Override
                public void onNext(ItransImage.ItransResponse itransResponse) {
                    final BaseEduAICallback<EduAITransImageBean> eduAICallback = EduAITransImageService.this.eduAICallback;
                    // Cancels the pending timeout first, even when the callback or the data turns
                    // out to be missing.
                    removeCallbacks();
                    if (eduAICallback == null) {
                        Logcat.w(AIConfig.TAG, "StreamObserver output", "eduAICallback is null");
                        return;
                    }
                    if (itransResponse != null && itransResponse.getData() != null) {
                        // Only the code "000000" counts as success; any other code becomes a
                        // stream failure carrying the server's description and trace id.
                        if (itransResponse.getCode().equals("000000")) {

                            ItransImage.ImageResult imageResult = itransResponse.getData();

                            EduAITransImageBean eduAITransImageBean = new EduAITransImageBean();
                            eduAITransImageBean.setType(imageResult.getType());
                            eduAITransImageBean.setBlockId(imageResult.getBlockId());
                            eduAITransImageBean.setBlocks(imageResult.getBlocksList());
                            eduAITransImageBean.setResult(imageResult.getResult());
                            eduAITransImageBean.setDetectImage(imageResult.getDetectImage());
                            eduAITransImageBean.setDetectData(imageResult.getDetectData());
                            eduAITransImageBean.setEndFlag(imageResult.getEndFlag());

                            eduAICallback.onStreamResponse(itransResponse.getCode(), itransResponse.getDesc(), eduAITransImageBean);

                            // On the final result, releaseItrans completes the request stream and
                            // then calls this observer's onCompleted directly, so the caller gets
                            // onStreamComplete right after the last response and the state is
                            // cleared.
                            if (imageResult.getEndFlag()) {
                                releaseItrans();
                            }
                        } else {
                            Logcat.i(AIConfig.TAG, "StreamObserver onStreamFailure");
                            // The failing code is passed to refreshToken before the failure is
                            // reported.
                            AIService.getInstance().refreshToken(itransResponse.getCode());
                            eduAICallback.onStreamFailure(new EduAIError(itransResponse.getCode(), itransResponse.getDesc(), itransResponse.getTraceId()));
                        }
                        removeCallbacks();
                    } else {
                        setErrorInfo(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA, "", "serverError");
                        eduAICallback.onStreamFailure(
                                new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA));
                    }
                }
            };
        }


        // The stream is opened once per session; later calls send on it through the same response
        // observer.
        if (requestStream == null && serviceGrpc != null) {
            Logcat.i(TAG, "refine: generate stream");
            requestStream = serviceGrpc.streamingRecognize(responseStream);
        }

        try {
            if (requestStream != null) {
                // The timeout is re-armed on each send, and a value of zero or less disables it.
                // For example, with streamTimeout 5000 the failure fires 5 s after the latest
                // request unless a response arrives first. The preceding removeCallbacks keeps at
                // most one pending timeout.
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
            if (eduAICallback != null) {
                eduAICallback.onStreamFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_GRPC_ERROR, e.getMessage()));
            }
            removeCallbacks();
        }

    }

    /**
     * 创建请求参数
     */
    private ItransImage.ItransImageRequest getRequest(EduAITransImageParam param) {
        // createBase is consulted only when no cached base exists for the session.
        if (base == null) {
            Base commonBase = createBase(mContext);
            base = ItransImage.ImageBase.newBuilder().setUid(commonBase.getUid())
                    .setVersion(commonBase.getVersion())
                    .setDf(commonBase.getDf())
                    .setRequestId(commonBase.getRequestId())
                    .setAppId(commonBase.getAppId())
                    .setDeviceId("")
                    .setAccessToken(commonBase.getAccessToken())
                    .build();
        }
        ItransImage.ItransImageRequest.Builder builder = ItransImage.ItransImageRequest.newBuilder()
                .setBase(base)
                .setFrom(param.getFrom())
                .setTo(param.getTo())
                .setFormat(param.getFormat());
        // The image bytes are copied into a ByteString; when they are absent, the field is left
        // unset.
        if (param.getImageByte() != null) {
            builder.setImageByte(ByteString.copyFrom(param.getImageByte()));
        }

        // Extra parameters are merged only when the map is non-empty.
        if (param.getExt() != null && !param.getExt().isEmpty()) {
            builder.putAllExt(param.getExt());
        }

        return builder.build();
    }

}
