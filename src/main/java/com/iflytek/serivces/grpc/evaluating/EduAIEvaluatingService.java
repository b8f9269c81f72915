/*
 * Client for a bidirectional gRPC evaluation stream. registerEvaluationService opens the stream
 * and sends the first frame, startEvaluationService sends later frames, and stopEvaluationService
 * sends a final end frame and half-closes the request side. getEvaluationParam builds each frame
 * from the current EduAIEvaluationRequest plus a Base header cached for the session, taking the
 * end flag from isEvaluationEndFlag. Server responses go through onSuccessStreaming, which turns a
 * success code into an EduAIEvaluateBean for streamCallback and maps any other code to an error.
 * releaseResource clears the streams, stub, header, callback and end flag, so the next register
 * starts a fresh session on the same channel; closeEvaluationService also shuts the channel down.
 */
package com.iflytek.serivces.grpc.evaluating;

import android.text.TextUtils;

import fenlalor.ChineseEvaluation;
import fenlalor.IseServiceGrpc;

import com.google.protobuf.ByteString;
import com.iflytek.api.base.BaseEduAICallback;
import com.iflytek.api.callback.exception.EduAIError;
import com.iflytek.api.grpc.evaluate.EduAIEvaluateBean;
import com.iflytek.api.param.EduAIEvaluateParams;
import com.iflytek.config.AIConfig;
import com.iflytek.enums.ErrorCodeEnum;
import com.iflytek.enums.ErrorCodeUtil;
import com.iflytek.logging.Logcat;
import com.iflytek.mode.request.Base;
import com.iflytek.serivces.AIService;
import com.iflytek.serivces.GrpcStatusRuntimeExceptionUtil;
import com.iflytek.serivces.base.BaseService;
import com.iflytek.serivces.base.EduAIErrorConfig;
import com.iflytek.utils.BaseUtils;
import com.iflytek.utils.EduAIGsonUtils;
import com.iflytek.utils.EduAINetUtils;

import io.grpc.stub.StreamObserver;

import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;

public class EduAIEvaluatingService extends BaseService {
    public static final String TAG = AIConfig.TAG + "_EduAIEvaluatingService";

    //在线评测
    private static final String CANCEL_POOL_NAME = "pool_name_evaluating";


    /**
     * The last request pushed. onNext hands it to onSuccessStreaming, and stopEvaluationService
     * reuses it for the end frame. releaseResource clears it, and after that stopEvaluationService
     * sends nothing.
     */
    private EduAIEvaluationRequest evaluationRequest;

    /**
     * 异步双向调用
     */
    private StreamObserver<ChineseEvaluation.IseResponseStreaming> evaluationResponseStream;

    /**
     * 异步双向调用
     */
    private StreamObserver<ChineseEvaluation.IseRequestStreaming> evaluationRequestStream;

    /**
     * 服务
     */
    private IseServiceGrpc.IseServiceStub evaluationService;


    /**
     * 会话结束flag，true：不可以再次发送消息；false:可以重新发送线
     */
    private volatile boolean isEvaluationEndFlag;


    /**
     * 结果的回调
     */
    private BaseEduAICallback<EduAIEvaluateBean> streamCallback;

    /**
     * getEvaluationParam builds this header once per session and reuses it for every frame, so all
     * frames of one stream carry the same request id. releaseResource sets it back to null.
     */
    private ChineseEvaluation.Base base;

    /**
     * Counts the frames built since the request stream was opened. It is reset to 0 there, so the
     * first frame logs 1. The value is only logged, never put into a frame.
     */
    private AtomicInteger mAudioFrameIndex = new AtomicInteger();

    //声明音频帧序列号
    private final String AUDIO_FRAME_INDEX = "audio_frame_index";

    /**
     * 构建请求参数
     *
     * @param evaluationRequest 参数
     * @return 语音评测请求参数
     */
    private ChineseEvaluation.IseRequestStreaming getEvaluationParam(EduAIEvaluationRequest evaluationRequest) {
        // The version is read only when the header is built. A non-empty version on the request
        // wins over the one from createBase, and a version changed mid-session has no effect until
        // releaseResource clears the header.
        if (base == null) {
            Base bt = createBase(mContext);
            base = ChineseEvaluation.Base.
                    newBuilder().
                    setUid(bt.getUid()).
                    setVersion(TextUtils.isEmpty(evaluationRequest.getVersion()) ? bt.getVersion() : evaluationRequest.getVersion()).
                    setDf(bt.getDf()).
                    setRequestId(bt.getRequestId()).
                    setAppId(bt.getAppId()).
                    setDeviceId("").
                    setAccessToken(bt.getAccessToken()).
                    build();
            Logcat.i(TAG, "input " + bt.getRequestId());
        }

        String audio_frame_index = String.valueOf(mAudioFrameIndex.addAndGet(1));
        Logcat.i(TAG, "audio frame index " + audio_frame_index);

        // The two builders differ only in setPaper. Generated protobuf setters reject null, so
        // paper is set only when the request has one. getFormat falls back to pcm when the format
        // is empty.
        if (evaluationRequest.getPaper() == null) {
            return ChineseEvaluation.IseRequestStreaming.
                    newBuilder().
                    setBase(base).
                    setAudioData(evaluationRequest.getAudioData()).
                    setEncrypt(evaluationRequest.isEncrypt()).
                    setEndFlag(isEvaluationEndFlag).
                    setIsPsc(evaluationRequest.isPsc()).
                            setTopicType(evaluationRequest.getTopicType()).
                            putAllEngineParam(evaluationRequest.getEngineParam()).
                            setLanguage(evaluationRequest.getLanguage()).
                            setFormat(evaluationRequest.getFormat()).
                            build();
        } else {
            return ChineseEvaluation.IseRequestStreaming.
                    newBuilder().
                    setBase(base).
                    setAudioData(evaluationRequest.getAudioData()).
                    setEncrypt(evaluationRequest.isEncrypt()).
                    setEndFlag(isEvaluationEndFlag).
                    setIsPsc(evaluationRequest.isPsc()).
                    setPaper(evaluationRequest.getPaper()).
                            setTopicType(evaluationRequest.getTopicType()).
                            putAllEngineParam(evaluationRequest.getEngineParam()).
                            setLanguage(evaluationRequest.getLanguage()).
                            setFormat(evaluationRequest.getFormat()).
                            build();
        }

    }

    /**
     * 是否终止
     *
     * @return true, 终止评测   false 进行中
     */
    private boolean isAbandonOnlineStream() {
        // True before the first register and after releaseResource, because the two streams are
        // created in register and cleared together.
        return evaluationRequestStream == null || evaluationResponseStream == null;
    }

    /**
     * 接收request data
     */
    private void onSuccessStreaming(ChineseEvaluation.IseResponseStreaming data,
                                    BaseEduAICallback<EduAIEvaluateBean> callback,
                                    @NotNull EduAIEvaluationRequest evaluationRequest) {
        if (callback == null) {
            Logcat.i(TAG, "callback is null");
            return;
        }
        if (evaluationRequest != null && evaluationRequest.getAudioData() != null) {
            byte[] audioData = evaluationRequest.getAudioData().toByteArray();
            if (audioData.equals(DEFAULT_END_VOICE_DATA)) {
                Logcat.i(TAG, "end evaluating no deal with");
                setErrorInfo(
                        EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA,
                        EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA,
                        "",
                        "serverError");
                callback.onStreamFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA,
                        EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA));
                return;
            }
        } else {
            Logcat.e(TAG, "数据异常 ，为空");
        }
        // A response with no data reports CODE_NO_DATA and drops the callback through
        // releaseCallback. Unlike the failure branch below, it does not call releaseResource, so
        // the streams and the end flag stay as they are.
        if (data == null || data.getData() == null) {
            callback.onStreamFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA,
                    EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA));
            setErrorInfo(
                    EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA,
                    EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA,
                    "",
                    "serverError");
            releaseCallback();
            return;
        }
        //鉴权成功
        if (!BaseUtils.isEmptyStr(data.getCode()) && data.getCode().equals("000000")) {
            ChineseEvaluation.Data iseData = data.getData();
            EduAIEvaluateBean evaluateBean = new EduAIEvaluateBean();
            evaluateBean.setMode(BaseUtils.getString(iseData.getMode()));
            evaluateBean.setXml(BaseUtils.getString(iseData.getXml()));
            evaluateBean.setTopicType(iseData.getTopicType());
            evaluateBean.setLast(iseData.getEndFlag());
            evaluateBean.setUserModel(iseData.getUserModel());
            evaluateBean.setTraceId(data.getTraceId());
            callback.onStreamResponse(data.getCode(), data.getDesc(), evaluateBean);
            //是否结束
            if (evaluateBean.isLast()) {
                Logcat.i(TAG, "isLast release");
                releaseResource();
                isEvaluationEndFlag = true;
            }
        } else {
            //认证失败
            isEvaluationEndFlag = true;
            // The failure code goes to refreshToken and is recorded with setErrorInfo before the
            // callback hears of it.
            AIService.getInstance().refreshToken(data.getCode());
            setErrorInfo(
                    data.getCode(),
                    data.getDesc(),
                    data.getTraceId(),
                    "serverError");
            // If the last request carried empty audio and the response is marked final, the method
            // returns here without reporting failure, leaving the end flag true and the streams
            // open.
            if (evaluationRequest != null && BaseUtils.isEquals(evaluationRequest.getAudioData().toStringUtf8(), "")) {
                if (data.getData().getEndFlag()) {
                    //正常不应该走这里的
                    Logcat.e(TAG, "registerEvaluationService audioData is null");
                    return;
                }
            }
            // The code and description are mapped to an ErrorCodeEnum, and the raw description and
            // trace id travel with the error. releaseResource then ends the session, which also
            // resets the end flag.
            ErrorCodeEnum errorCodeEnum = ErrorCodeUtil.getAuthErrorEnum(data.getCode(), data.getDesc());
            callback.onStreamFailure(new EduAIError(errorCodeEnum.getCode(), errorCodeEnum.getMsg(), data.getDesc(), data.getTraceId()));
            releaseResource();
        }
    }


    /**
     * 发送数据
     *
     * @param evaluationRequest 参数
     */
    private synchronized void pushEvaluationService(EduAIEvaluationRequest evaluationRequest) {
        // If no stream is open, for example before register or after releaseResource, the frame is
        // dropped without reporting an error.
        if (isAbandonOnlineStream()) {
            Logcat.i(TAG, "pushEvaluationService isAbandonOnlineStream is null");
            return;
        }
        Logcat.i(TAG, "pushEvaluationService callback =" + (streamCallback == null));
        // Stored before the frame is built, so onNext passes this request to onSuccessStreaming
        // for the responses that follow.
        this.evaluationRequest = evaluationRequest;
        ChineseEvaluation.IseRequestStreaming evaluationParam = getEvaluationParam(evaluationRequest);
        try {
            if (evaluationRequestStream != null) {
                Logcat.i(TAG, " toByteArray =   " + evaluationParam.getAudioData().toByteArray().length);
                // An exception thrown by onNext is reported to the callback as CODE_GRPC_ERROR;
                // the stream is not released here.
                evaluationRequestStream.onNext(evaluationParam);
            }
        } catch (Throwable t) {
            Logcat.e(TAG, "Exception：" + t.toString());
            if (streamCallback != null) {
                streamCallback.onStreamFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_GRPC_ERROR, t.getMessage()));
            }
        }
    }


    /**
     * 释放回调，但是此时如果stub存在则支持连续发送新数据。
     */
    private synchronized void releaseCallback() {
        streamCallback = null;
    }

    /**
     * 关闭评测的通道并释放资源 {@link #releaseResource()}
     */
    public synchronized void closeEvaluationService() {
        // Because the callback is cleared before channelShutDown, a stream error caused by the
        // shutdown finds streamCallback null in onError and is not passed on to the caller.
        try {
            Logcat.i(TAG, "closeEvaluationService channelShutDown");
            releaseCallback();
            channelShutDown();
            releaseResource();
        } catch (Exception | Error e) {
            // 关闭时的异常忽略
        }
    }

    /**
     * 表明开始评测 并进行鉴权
     * 返回结果在 {@link #streamCallback }中
     *
     * @param evaluationRequest 请求参数
     */
    public synchronized void registerEvaluationService(EduAIEvaluationRequest evaluationRequest) {
        Logcat.i(TAG, "registerEvaluationService callback =" + (streamCallback == null));
        // An ended session ignores new registrations until the end flag is cleared.
        if (isEvaluationEndFlag) {
            Logcat.w(TAG, "registerEvaluationService isEvaluationEndFlag is true");
            return;
        }
        // With no network, the caller gets CODE_FAIL_NET_MSG and the session state is released,
        // which also clears the callback.
        if (!EduAINetUtils.isNetworkAvailable(mContext)) {
            Logcat.i(TAG, "registerEvaluationService 1001");
            if (streamCallback != null) {
                streamCallback.onStreamFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_FAIL_NET_MSG, EduAIErrorConfig.EduAIErrorMsg.FAIL_NET_MSG));
            }
            releaseResource();
            return;
        }
        // The stub, the observer and the request stream are each created only if missing, so
        // repeated calls within one session reuse the open stream and only push another frame.
        if (evaluationService == null) {
            evaluationService = IseServiceGrpc.newStub(getChannel());
        }
        Logcat.i(TAG, "registerEvaluationService evaluationResponseStream =" + (evaluationResponseStream == null));
        if (evaluationResponseStream == null) {
            evaluationResponseStream = new StreamObserver<ChineseEvaluation.IseResponseStreaming>() {
                @Override
                public synchronized void onNext(ChineseEvaluation.IseResponseStreaming data) {
                    Logcat.d(TAG, "output :", data);
                    onSuccessStreaming(data, streamCallback, EduAIEvaluatingService.this.evaluationRequest);
                }

                @Override
                public synchronized void onError(Throwable t) {
                    Logcat.w(TAG, "registerEvaluationService onError :" + (t == null ? "" : t.toString()));
                    setErrorInfo(
                            EduAIErrorConfig.EduAIErrorCode.CODE_GRPC_ERROR,
                            t == null ? "" : t.getMessage(),
                            "",
                            "rpcError");
                    BaseEduAICallback<EduAIEvaluateBean> callback = streamCallback;
                    if (callback != null) {
                        callback.onStreamFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_GRPC_ERROR, GrpcStatusRuntimeExceptionUtil.getGrpcErrorMsg(t)));
                    }
                    // The callback and the failed stream fields are dropped, so the next register opens a new stream.
                    releaseResource();
                }

                @Override
                public synchronized void onCompleted() {
                    Logcat.i(TAG, "response onCompleted");
                    // Server completion is passed on only while a callback is set and both streams
                    // are still in place. After a final result, releaseResource has already
                    // cleared them, so onStreamComplete is not called in that case.
                    if (streamCallback != null) {
                        if (!isAbandonOnlineStream()) {
                            streamCallback.onStreamComplete();
                        }
                    }
                }
            };
        }
        if (evaluationResponseStream != null && evaluationService != null && evaluationRequestStream == null) {
            // Opening the stream resets the frame counter, so the first frame on each new stream
            // is numbered 1.
            evaluationRequestStream = evaluationService.streamingRecognize(evaluationResponseStream);
            Logcat.i(TAG, "registerEvaluationService streamingRecognize");
            mAudioFrameIndex.set(0);
        }
        startEvaluationService(evaluationRequest);
    }

    /**
     * 释放资源占用，但是可继续连接服务
     */
    public synchronized void releaseResource() {
        // The channel itself is kept. The end flag is reset to false here, which is why the
        // final-result path sets it to true again after calling this method.
        Logcat.i(TAG, "releaseResource");
        evaluationRequest = null;
        evaluationRequestStream = null;
        evaluationResponseStream = null;
        evaluationService = null;
        releaseCallback();
        isEvaluationEndFlag = false;
        base = null;
    }

    public void setEduAIErrorInfo(String code, String message, String traceId) {
        setErrorInfo(code, message, traceId, "serverError");
    }

    /**
     * 设置请求参数
     *
     * @param evaluateParams 请求参数
     */
    public void setEduAIParams(EduAIEvaluateParams evaluateParams) {
        // The parameters are serialized to JSON and passed to setRequestParams under "evaluate"; a
        // failure here is only logged.
        try {
            String value = EduAIGsonUtils.toJson(evaluateParams);
            setRequestParams(value, "evaluate", "");
        } catch (Exception e) {
            Logcat.e(TAG, "startEvaluationService  e=" + BaseUtils.getJson(e));
        }
    }

    public void setEvaluationEndFlag(boolean isEvaluationEndFlag) {
        // Setting false lets register and start run again after a final result or a failed auth
        // left the session ended.
        this.isEvaluationEndFlag = isEvaluationEndFlag;
    }

    public void setStreamCallback(BaseEduAICallback<EduAIEvaluateBean> streamCallback) {
        this.streamCallback = streamCallback;
    }

    /**
     * 开始发送请求
     * 必须已经进行注册鉴权
     * <p>
     * 返回结果在 {@link #streamCallback}中
     *
     * @param evaluationRequest 请求参数
     */
    public synchronized void startEvaluationService(@NotNull EduAIEvaluationRequest evaluationRequest) {
        // Frames are refused once the session has ended. stopEvaluationService calls
        // pushEvaluationService directly, so its end frame still goes out after it has set the
        // flag.
        if (isEvaluationEndFlag) {
            Logcat.i(TAG, "startEvaluationService isEvaluationEndFlag is true");
            return;
        }
        pushEvaluationService(evaluationRequest);
    }


    /**
     * 终止评测
     * {@link #isEvaluationEndFlag}为false时，发送结束音频数据让服务端知道结束，
     * 同时将{@link #isEvaluationEndFlag}设置为true并关闭请求流；
     * 为true时不进行任何操作
     */
    public synchronized void stopEvaluationService() {
        Logcat.i(TAG, "stopEvaluationService  isEvaluationEndFlag=" + isEvaluationEndFlag);
        if (isEvaluationEndFlag) {
            return;
        }
        try {
            // Nothing is sent if no frame has been pushed since the last release.
            if (evaluationRequest != null) {
                evaluationRequest.setAudioData(ByteString.copyFrom(DEFAULT_END_VOICE_DATA));
                // The flag is set before pushing, so getEvaluationParam builds this frame with
                // endFlag true. The request stream is then half-closed only if both streams are
                // still in place.
                isEvaluationEndFlag = true;
                Logcat.i(TAG, "close current anchor: " + evaluationRequest.getTopicType() + ",endFlag:" + isEvaluationEndFlag);
                pushEvaluationService(evaluationRequest);
                if (!isAbandonOnlineStream()) {
                    evaluationRequestStream.onCompleted();
                    Logcat.i(TAG, "close common evaluating stream");
                }
            }

        } catch (Exception e) {
            Logcat.w(TAG, e);
        }
    }
}
