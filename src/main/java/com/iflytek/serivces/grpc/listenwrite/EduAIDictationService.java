/*
 * Streaming gRPC dictation client with one session per instance. registerListenWriteService
 * releases any live session and opens a new stub, response observer and request stream.
 * startListenWriteService then sends each audio chunk, and stopListenWriteService sends a final
 * chunk marked with the end flag. Responses pass through onSuccessStreaming to the
 * BaseEduAICallback, which completes and releases the stream when the server marks the last
 * result. releaseResource clears the stream fields, the callback and the cached Base. After that,
 * isAbandonStream turns later sends into no-ops, and onSuccessStreaming ignores messages until the
 * next registration.
 */
package com.iflytek.serivces.grpc.listenwrite;

import selledor.ChineseListenWrite;
import selledor.IatServiceGrpc;

import com.google.protobuf.ByteString;
import com.iflytek.api.base.BaseEduAICallback;
import com.iflytek.api.callback.exception.EduAIError;
import com.iflytek.api.grpc.dictation.EduAIDictateBean;
import com.iflytek.api.param.EduAIDictationParams;
import com.iflytek.config.AIConfig;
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

public class EduAIDictationService extends BaseService {
    private static final String TAG = AIConfig.TAG+"_EduAiDicationService";
    private StreamObserver<ChineseListenWrite.IatResponseStreaming> listenWriteResponseStream;
    private StreamObserver<ChineseListenWrite.IatRequestStreaming> listenWriteRequestStream;
    private boolean isListenWriteEndFlag;
    private BaseEduAICallback<Object> eduAICallback;
    private IatServiceGrpc.IatServiceStub listenWriteService;
    private EduAIDictationRequest listenWriteRequest;
    /**
     * Built once per session on the first chunk and reused for every later chunk; releaseResource
     * resets it so the next session builds its own.
     */
    private ChineseListenWrite.Base base;

    /**
     * Every message in a session carries the same cached Base. The end flag comes from the
     * isListenWriteEndFlag field, which only stopListenWriteService sets.
     */
    private ChineseListenWrite.IatRequestStreaming getListenWriteParam(EduAIDictationRequest request) {
        if(base == null){
            Base base1 = createBase(mContext);
            base = ChineseListenWrite.Base.newBuilder().setUid(base1.getUid())
                    .setVersion(base1.getVersion())
                    .setDf(base1.getDf())
                    .setRequestId(base1.getRequestId())
                    .setAppId(base1.getAppId())
                    .setDeviceId("")
                    .setAccessToken(base1.getAccessToken())
                    .build();
            Logcat.i(AIConfig.TAG,"input"+base1.getRequestId());
        }
        ChineseListenWrite.IatRequestStreaming param = ChineseListenWrite.IatRequestStreaming.newBuilder().setBase(base)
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
     * True when any of the three stream fields is null, which is the state left by releaseResource
     * or by a session that was never registered.
     */
    private boolean isAbandonStream(){

        return  (listenWriteRequestStream == null || listenWriteService == null || listenWriteResponseStream == null);
    }

    private void onSuccessStreaming(ChineseListenWrite.IatResponseStreaming value){
        if(eduAICallback == null) return;
        if (value != null && value.getData() != null) {
            // "000000" is the only success code. A null content is reported as a no-data failure;
            // otherwise the content, the end flag and the trace id are passed on in an
            // EduAIDictateBean.
            if (value.getCode().equals("000000")) {
                ChineseListenWrite.Data data = value.getData();
                if (data.getContent() == null){
                    eduAICallback.onStreamFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA,EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA));
                    return;
                }
                EduAIDictateBean dicatationStreaming = new EduAIDictateBean();
                dicatationStreaming.setContent(BaseUtils.getString(data.getContent()));
                dicatationStreaming.setLast(data.getEndFlag());
                dicatationStreaming.setTraceId(value.getTraceId());
                eduAICallback.onStreamResponse(value.getCode(),value.getDesc(),dicatationStreaming);
                if(data.getEndFlag()){
                    // Takes the same lock as requestListenWriteService, so no chunk is being sent
                    // while the stream is completed and released.
                    synchronized (this) {
                        if(!isAbandonStream()){
                            listenWriteRequestStream.onCompleted();
                        }
                        releaseResource();
                    }
                }
            } else {
                // On a server error, the code is first passed to refreshToken and recorded as a
                // "serverError". If the stored request's audio, read as UTF-8, equals "" and the
                // end flag is set, the error goes no further. Otherwise the failure is reported
                // and the session is released.
                AIService.getInstance().refreshToken(value.getCode());
                setErrorInfo(value.getCode(),value.getDesc(),value.getTraceId(), "serverError");
                if (listenWriteRequest != null&&BaseUtils.isEquals(listenWriteRequest.getAudioContent().toStringUtf8(), "")) {
                    if (value.getData().getEndFlag()) {
                        return;
                    }
                }
                eduAICallback.onStreamFailure(new EduAIError(value.getCode(), value.getDesc(),value.getTraceId()));
                releaseResource();
            }
        } else {
            // A null message or null data is reported and recorded; this branch does not call
            // releaseResource.
            eduAICallback.onStreamFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA));
            setErrorInfo(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA,EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA,"","serverError");
        }
    }

    /**
     * Does nothing once the session has been released. It stores the request so that
     * stopListenWriteService can resend it, and it reports any Throwable raised while sending as a
     * gRPC error.
     */
    private synchronized void requestListenWriteService(EduAIDictationRequest request) {
        if(isAbandonStream()){
            Logcat.i(AIConfig.TAG,"startListenWriteService isAbandonOnlineStream is null");
            return;
        }
        listenWriteRequest = request;
        ChineseListenWrite.IatRequestStreaming param = getListenWriteParam(request);

        try {
            if(listenWriteRequestStream != null){
                listenWriteRequestStream.onNext(param);
            }
        } catch (Throwable e){
            if(eduAICallback != null) eduAICallback.onStreamFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_GRPC_ERROR,e.getMessage()));
        }

    }

    /**
     * Shuts down the channel first, then clears the session state and the callback.
     */
    public void closeListenWriteService() {
        channelShutDown();
        releaseResource();
    }

    /**
     * 开启服务
     */
    public void registerListenWriteService(BaseEduAICallback listener) {
        // A live previous session is dropped without completing its request stream.
        if(!isAbandonStream()){
            releaseResource();
        }
        // With no network, the listener gets the failure and the state is released, so the
        // following start calls are no-ops.
        if (!EduAINetUtils.isNetworkAvailable(mContext)) {
            Logcat.i(AIConfig.TAG,"startEvaluationService 1001");
            if (null != listener) {
                listener.onStreamFailure( new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_FAIL_NET_MSG
                        , EduAIErrorConfig.EduAIErrorMsg.FAIL_NET_MSG));
            }
            releaseResource();
            return;
        }

        Logcat.i("onStart：");
        eduAICallback = listener;
        listenWriteService = IatServiceGrpc.newStub(getChannel());
          listenWriteResponseStream =  new StreamObserver<ChineseListenWrite.IatResponseStreaming>() {
                @Override
                public void onCompleted() {
                    Logcat.i("onCompleted");
                    if (null != eduAICallback) {
                        eduAICallback.onStreamComplete();
                    }
                }

                @Override
                public void onError(Throwable error) {
                    // The error is recorded even when no callback is set; the session is released
                    // only when a callback is present.
                    setErrorInfo(EduAIErrorConfig.EduAIErrorCode.CODE_GRPC_ERROR,error == null ? "" : error.getMessage(),"","rpcError");
                    if (null != eduAICallback) {
                        eduAICallback.onStreamFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_GRPC_ERROR
                                , GrpcStatusRuntimeExceptionUtil.getGrpcErrorMsg(error)));
                        releaseResource();
                    }
                }

                @Override
                public void onNext(ChineseListenWrite.IatResponseStreaming value) {
                    Logcat.d(AIConfig.TAG,"output",value);
                    onSuccessStreaming(value);
                }
            };
        // The stream field stays null if either the stub or the observer is missing, which keeps
        // isAbandonStream true.
        if(listenWriteService != null&&listenWriteResponseStream!=null){
            listenWriteRequestStream = listenWriteService.streamingRecognize(listenWriteResponseStream);
        }
        // Passes a newly created Base to setBasicParams; the Base attached to each message is
        // built separately and lazily in getListenWriteParam.
        setBasicParams(createBase(mContext));
    }

    /**
     * Setting the callback to null silences any response that arrives later, because
     * onSuccessStreaming returns at once without a callback.
     */
    public void releaseResource(){
        listenWriteRequestStream = null;
        listenWriteService = null;
        listenWriteResponseStream = null;
        isListenWriteEndFlag = false;
        eduAICallback = null;
        base = null;
    }

    /**
     * Records a caller-supplied error under the "serverError" category.
     */
    public void setEduAIErrorInfo(String code,String error,String traceId){
        setErrorInfo(code,error,traceId,"serverError");
    }

    /**
     * Serializes the parameters to JSON and records them under the "dictate" type; any exception
     * is logged and not thrown.
     */
    public void setEduAIParams(EduAIDictationParams dictationParams){
        try{
            setRequestParams(EduAIGsonUtils.toJson(dictationParams),"dictate","");
        }catch (Exception e){
            Logcat.e(AIConfig.TAG,"startEvaluationService  e="+BaseUtils.getJson(e));
        }
    }
    /**
     * 开启听写服务
     */
    public synchronized void startListenWriteService(final EduAIDictationRequest request) {
        // Chunks are ignored once the end chunk has been queued; only releaseResource resets the
        // flag.
        if(isListenWriteEndFlag) {
            Logcat.i(AIConfig.TAG,"startListenWriteService isListenWriteEndFlag is true");
            return;
        }
        requestListenWriteService(request);
    }
    /**
     * 停止听写服务
     *
     */
    public void stopListenWriteService() {
        Logcat.i("stopListenWriteService  isListenWriteEndFlag="+isListenWriteEndFlag);
        // Repeated stop calls are ignored while the end flag is set, and nothing is sent unless a
        // chunk was sent earlier and a callback is still set.
        if(isListenWriteEndFlag) return;
        if (listenWriteRequest != null && eduAICallback != null) {//结束传（结束后资源将被释放）
            listenWriteRequest.setAudioContent(ByteString.copyFrom(DEFAULT_END_VOICE_DATA));
            // The flag is set before sending so that this message is marked as the last one and
            // startListenWriteService rejects further chunks.
            isListenWriteEndFlag = true;
            requestListenWriteService(listenWriteRequest);
        }
    }
}
