/*
 * Sends a text-to-speech request over a gRPC stream and collects the audio bytes that come back.
 * registerSynthesizerVoiceService checks the network, resets the buffer with clearData, opens the
 * stream and sends one request built by getSynthesisVoiceParam. The response observer passes each
 * reply with code "000000" to onSuccess, which appends its audio to voiceDataList and reports the
 * chunk. When the end flag arrives, doCompleted closes the request side, and the observer's
 * onCompleted turns the buffered bytes into an array, can save them, and reports the paths.
 * stopSynthesisVoiceService shuts the channel and drops the buffers and callback, so later onNext
 * calls only log.
 */
package com.iflytek.serivces.grpc.synthesis;

import android.annotation.SuppressLint;

import ixlebex.ChineseTextToVoice;
import ixlebex.TtsServiceGrpc;

import com.google.common.primitives.Bytes;
import com.iflytek.api.callback.exception.EduAIError;
import com.iflytek.api.grpc.synthesizer.EduAISynthesizerBean;
import com.iflytek.api.param.EduAISynthesisParams;
import com.iflytek.config.AIConfig;
import com.iflytek.logging.Logcat;
import com.iflytek.mp3recorder.VoiceUtils;
import com.iflytek.serivces.AIService;
import com.iflytek.serivces.GrpcStatusRuntimeExceptionUtil;
import com.iflytek.serivces.base.EduAIErrorConfig;
import com.iflytek.utils.BaseUtils;
import com.iflytek.utils.EduAIGsonUtils;
import com.iflytek.utils.EduAINetUtils;

import io.grpc.stub.StreamObserver;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

@SuppressLint("LongLogTag")
public class EduAISynthesisVoiceService extends BaseEduAISynthesisService{
  private static final String TAG = "EduAISynthesisVoiceService";

  /**
   * Request side of the current stream. It is set when a request is registered and set to null by
   * doCompleted, so it is non-null only while a request may still be closed.
   */
  private StreamObserver<ChineseTextToVoice.TtsRequestStreaming> synthesisRequestStream;
  /**
   * Receives all results for the current request. It is set to null after a server error code or
   * by stopSynthesisVoiceService, after which observer events are only logged.
   */
  private EduAISynthesisVoiceCallback synthesisVoiceCallback;
  private static volatile EduAISynthesisVoiceService instance;
  private long longValue;

  /**
   * Calls clearData with 0 because no request, and so no sample rate, exists yet.
   */
  public EduAISynthesisVoiceService(){
    clearData(0);
  }

  /**
   * Setting the field to null after onCompleted makes a second call do nothing, so the stream is
   * closed once even if the end flag and a stop race. Synchronization keeps that check and the
   * reset together.
   */
  public synchronized void doCompleted(){
    try {
      if (synthesisRequestStream!=null){
        synthesisRequestStream.onCompleted();
        synthesisRequestStream=null;
      }
    } catch (Throwable throwable) {
      Logcat.e("TAG", "onError: ", throwable);
    }
  }

  /**
   * Rejects a missing response or payload with a no-data failure. Otherwise it adds the chunk's
   * bytes to the shared buffer and reports trace id, data info and the end flag through the
   * callback.
   */
  @Override
  protected void onSuccess(ChineseTextToVoice.TtsResponseStreaming response, EduAISynthesisVoiceCallback evaluationCallback) {
    if (response==null){
      evaluationCallback.onStreamFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_SYNTHESIZER_NO_DATA,
        EduAIErrorConfig.EduAIErrorMsg.FAIL_SYNTHESIZER_NO_DATA));
      return;
    }
    ChineseTextToVoice.Data data = response.getData();
    if (data==null||data.getData()==null){
      evaluationCallback.onStreamFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_SYNTHESIZER_NO_DATA,
        EduAIErrorConfig.EduAIErrorMsg.FAIL_SYNTHESIZER_NO_DATA));
      return;
    }

    // Boxes each byte. voiceDataList keeps growing across chunks until the observer's onCompleted
    // converts and clears it.
    List<Byte> voice =Bytes.asList(data.getData().toByteArray());
    voiceDataList.addAll(voice);
    Map<String, String> dataInfo = data.getDataInfoMap();

    EduAISynthesizerBean synthesizerBean=new EduAISynthesizerBean();
    synthesizerBean.setTraceId(response.getTraceId());
    synthesizerBean.setDataInfo(dataInfo);
    synthesizerBean.setLast(data.getEndFlag());

    // The chunk is reported before doCompleted runs, so the callback sees the last chunk before
    // the request side is closed.
    evaluationCallback.onStreamResponse(response.getCode(), response.getDesc(), synthesizerBean);
    if (data.getEndFlag()){
      doCompleted();
    }
  }


  /**
   * Replaces any earlier callback, then opens a new stream for this request. Without a network it
   * fails at once and opens no stream.
   */
  public synchronized void
  registerSynthesizerVoiceService(@NotNull SynthesisVoiceRequest requestParam, EduAISynthesisVoiceCallback synthesisVoiceCallback) {

    this.synthesisVoiceCallback = synthesisVoiceCallback;
    // Logs true when no callback was given.
    Logcat.d(TAG, "registerSynthesizerVoiceService:  callback is "+(this.synthesisVoiceCallback == null));
    if (!EduAINetUtils.isNetworkAvailable(mContext)){
      if (this.synthesisVoiceCallback != null) {
        this.synthesisVoiceCallback.onStreamFailure(
          new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_FAIL_NET_MSG, EduAIErrorConfig.EduAIErrorMsg.FAIL_NET_MSG));
      }
      return;
    }
    // Empties the buffer left by any earlier request before the new stream starts adding to it.
    clearData(requestParam.getSampleRate());
    StreamObserver<ChineseTextToVoice.TtsResponseStreaming> responseObserver = new StreamObserver<ChineseTextToVoice.TtsResponseStreaming>() {
      @Override
      public void onNext(ChineseTextToVoice.TtsResponseStreaming response) {
        if (EduAISynthesisVoiceService.this.synthesisVoiceCallback == null) {
          Logcat.e(TAG, "onNext: synthesisVoiceCallback is null");
          return;
        }
        if (response == null||response.getData()==null){
          setErrorInfo(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA,EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA,"","serverError");
          EduAISynthesisVoiceService.this.synthesisVoiceCallback.onStreamFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_NO_DATA, EduAIErrorConfig.EduAIErrorMsg.FAIL_NO_DATA));
          return;
        }
        // Only "000000" counts as success. Any other code is passed to refreshToken, recorded, and
        // reported once, and then the callback is dropped so further events on this stream are
        // ignored.
        if (response.getCode().equals("000000")) {
          onSuccess(response, EduAISynthesisVoiceService.this.synthesisVoiceCallback);
        } else {
          AIService.getInstance().refreshToken(response.getCode());
          setErrorInfo(response.getCode(),response.getDesc(),response.getTraceId(),"serverError");
          EduAISynthesisVoiceService.this.synthesisVoiceCallback.onStreamFailure(new EduAIError(response.getCode(), response.getDesc(), response.getTraceId()));
          EduAISynthesisVoiceService.this.synthesisVoiceCallback = null;
        }
      }

      @Override
      public void onError(Throwable t) {
        setErrorInfo(EduAIErrorConfig.EduAIErrorCode.CODE_GRPC_ERROR,t==null?"":t.getMessage(),"","rpcError");
        // An error whose message reports shutdownNow on the channel is only logged and not sent to
        // the callback as a failure.
        if (EduAISynthesisVoiceService.this.synthesisVoiceCallback != null&&!BaseUtils.isEquals(t.getMessage(),"UNAVAILABLE: Channel shutdownNow invoked")){
          EduAISynthesisVoiceService.this.synthesisVoiceCallback.onStreamFailure
            (new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_GRPC_ERROR, GrpcStatusRuntimeExceptionUtil.getGrpcErrorMsg(t)));
        } else {
          Logcat.e(TAG, "onError: synthesisVoiceCallback is null");
        }
      }

      @Override
      public void onCompleted() {
        Logcat.i("onCompleted");
        // A stream that ends with no buffered audio is reported as a no-data failure instead of as
        // paths.
        if (BaseUtils.isEmptyList(voiceDataList)) {
          if (EduAISynthesisVoiceService.this.synthesisVoiceCallback != null){
            EduAISynthesisVoiceService.this.synthesisVoiceCallback.onStreamFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_SYNTHESIZER_NO_DATA
              , EduAIErrorConfig.EduAIErrorMsg.FAIL_SYNTHESIZER_NO_DATA));
          } else {
            Logcat.e(TAG, "onCompleted: synthesisVoiceCallback is null");
          }
          return;
        }
        Logcat.i(TAG, "voiceDataList length " + voiceDataList.size());
        byte[] pcmAudio = Bytes.toArray(voiceDataList);
        // The array is copied first, then the list is cleared so the next request starts from an
        // empty buffer.
        voiceDataList.clear();
        if (requestParam.isSaveAudio()) {
          List<String> formats = requestParam.getFormats();
          int sampleRate = requestParam.getSampleRate();
          putListVoiceToLocal(pcmAudio, formats, sampleRate);
        }

        Logcat.d(TAG, "onCompleted 文件转码");
//        要求存储
        if (requestParam.isSaveAudio() && BaseUtils.isEmptyMap(outPathsMap)) {
          if (EduAISynthesisVoiceService.this.synthesisVoiceCallback != null) {
            EduAISynthesisVoiceService.this.synthesisVoiceCallback.onStreamFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_CREATE_FILE_MSG, EduAIErrorConfig.EduAIErrorMsg.FAIL_CREATE_FILE_MSG));
          }
          return;
        }
        if (EduAISynthesisVoiceService.this.synthesisVoiceCallback != null) {
          // If saving was turned off, outPathsMap goes out as it stands, together with the raw
          // bytes.
          EduAISynthesisVoiceService.this.synthesisVoiceCallback.onSynthesisAudioPaths(outPathsMap,pcmAudio);
        }
      }
    };

    synthesisRequestStream = TtsServiceGrpc.newStub(getChannel()).streamingSpeech(responseObserver);
    setBasicParams(createBase(mContext));
    try {
      if (synthesisRequestStream != null){
        ChineseTextToVoice.TtsRequestStreaming.Builder requestStreaming = getSynthesisVoiceParam(requestParam);
        synthesisRequestStream.onNext(requestStreaming.build());
      }
    } catch (Throwable throwable) {
      if (synthesisVoiceCallback!=null){
        synthesisVoiceCallback.onStreamFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_GRPC_ERROR, throwable.getMessage()));
      }
    }
  }
  public void setEduAIErrorInfo(String code,String desc){
    setErrorInfo(code,desc,"","serverError");
  }

  /**
   * Serializes the parameters to JSON for setRequestParams. A serialization error is logged and
   * swallowed.
   */
  public void setEduAIParams(EduAISynthesisParams requestParam) {
    try {
      String msg = EduAIGsonUtils.toJson(requestParam);
      setRequestParams(msg,"synthesis","");
    }catch (Exception e){
      Logcat.e(AIConfig.TAG, "startEvaluationService  e=" + BaseUtils.getJson(e));
    }
  }

  /**
   * Shuts the channel first, then clears both audio buffers, base and the callback. Events that
   * arrive after this find no callback and only log.
   */
  public synchronized  void stopSynthesisVoiceService(){
    Logcat.i(TAG, "stopSynthesisVoiceService: ");
    try {
      channelShutDown();
      if (!BaseUtils.isEmptyList(voiceDataList)) {
        voiceDataList.clear();
      }
      if (!BaseUtils.isEmptyList(saveLastVoice)) {
        saveLastVoice.clear();
      }
      base = null;
      synthesisVoiceCallback = null;
      Logcat.d(TAG, "stopSynthesisVoiceService: synthesisVoiceCallback is null");
      VoiceUtils.getInstance().unRegister();
    }catch (Exception e){
      Logcat.e(TAG, "stopSynthesisVoiceService:"+e.getMessage());
    }
  }

}
