/*
 * Streams speech-evaluation requests to a gRPC IseService over two independent pipelines, online
 * and offline, held in one shared singleton. Each pipeline has its own stub, response observer,
 * request stream, end flag and last request. A register call lazily builds the stub, the response
 * observer and the bidirectional stream, then sends one request message per call. The observer
 * turns each response into progress, a failure or completion on the callback. A stop call resends
 * the last request with end-marker audio and the end flag set, half-closes the stream and clears
 * the stream objects so the next register starts a new stream.
 */
package com.iflytek.serivces.grpc.evaluating;

import fenlalor.ChineseEvaluation;
import fenlalor.IseServiceGrpc;

import com.google.protobuf.ByteString;
import com.iflytek.api.callback.exception.AiError;
import com.iflytek.api.evaluating.EvaluatorResult;
import com.iflytek.config.AIConfig;
import com.iflytek.logging.Logcat;
import com.iflytek.mode.request.Base;
import com.iflytek.serivces.AIService;
import com.iflytek.serivces.base.AiErrorCodeMsg;
import com.iflytek.serivces.base.BaseService;
import com.iflytek.utils.BaseUtils;
import com.iflytek.utils.EduAINetUtils;

import io.grpc.stub.StreamObserver;

import org.jetbrains.annotations.NotNull;

/**
 * 评测服务
 **/
public class AIEvaluatingService extends BaseService {

  /**
   * The observers and streams below are created lazily by the register methods and set back to
   * null by the stop methods when a stream is closed; a non-null request stream means a stream is
   * open.
   */
  private StreamObserver<ChineseEvaluation.IseResponseStreaming>
      chineseEvaluationResponseStream;// 线上返回回调
  private StreamObserver<ChineseEvaluation.IseResponseStreaming>
      chineseEvaluationResponseStreamOffline;// 离线返回回调
  private StreamObserver<ChineseEvaluation.IseRequestStreaming>
      chineseEvaluationRequestStream;// 线上请求
  private StreamObserver<ChineseEvaluation.IseRequestStreaming>
      chineseEvaluationRequestStreamOffline;// 离线请求
  private IseServiceGrpc.IseServiceStub chineseEvaluationService;// 线上服务通道
  private IseServiceGrpc.IseServiceStub chineseEvaluationServiceOffline;// 离线服务通道
  /**
   * Copied into the end flag of every outgoing message; only the stop methods set it to true, for
   * the single end message they send, and they reset it to false afterwards.
   */
  private boolean isChineseEvaluationEndFlag;// 线上是否结束
  private boolean isChineseEvaluationEndFlagOffline;// 离线是否结束
  /**
   * The last request passed to the register method; the stop method reuses this same object and
   * overwrites its audio, so the caller's request changes too. It is never cleared, so each later
   * stop resends an end message.
   */
  private EvaluationRequest chineseEvaluationRequest;// 线上请求数据
  private EvaluationRequest chineseEvaluationRequestOffline;// 离线请求数据

  /**
   * Builds one online stream message from the request plus a Base filled by createBase for the app
   * context, with an empty device id. Paper is set only when non-null because protobuf builder
   * setters reject null; otherwise the two branches match. The end flag comes from the field, not
   * from the request.
   */
  private ChineseEvaluation.IseRequestStreaming getEvaluationParam(
      EvaluationRequest evaluationRequest) {
    Base base = createBase(AIService.getInstance().getContext());// 获取base
    ChineseEvaluation.Base cloudBase = ChineseEvaluation.Base.newBuilder().setUid(base.getUid())
        .setVersion(base.getVersion()).setDf(base.getDf()).setRequestId(base.getRequestId())
        .setAppId(base.getAppId()).setDeviceId("").setAccessToken(base.getAccessToken()).build();
    ChineseEvaluation.IseRequestStreaming iseRequestStreaming;
    if (evaluationRequest.getPaper() == null) {
      iseRequestStreaming = ChineseEvaluation.IseRequestStreaming.newBuilder().setBase(cloudBase)
          .setAudioData(evaluationRequest.getAudioData())
          .setEncrypt(evaluationRequest.isEncrypt()).setEndFlag(isChineseEvaluationEndFlag)
          .setIsPsc(evaluationRequest.isPsc()).setTopicType(evaluationRequest.getTopicType())
          .putAllEngineParam(evaluationRequest.getEngineParam())
          .setLanguage(evaluationRequest.getLanguage()).build();
    } else {
      iseRequestStreaming = ChineseEvaluation.IseRequestStreaming.newBuilder().setBase(cloudBase)
          .setAudioData(evaluationRequest.getAudioData())
          .setEncrypt(evaluationRequest.isEncrypt()).setEndFlag(isChineseEvaluationEndFlag)
          .setIsPsc(evaluationRequest.isPsc()).setPaper(evaluationRequest.getPaper())
          .setTopicType(evaluationRequest.getTopicType())
          .putAllEngineParam(evaluationRequest.getEngineParam())
          .setLanguage(evaluationRequest.getLanguage()).build();
    }
    return iseRequestStreaming;
  }

  /**
   * Same as getEvaluationParam but for the offline pipeline: it reads the offline end flag and
   * leaves the language field unset.
   */
  private ChineseEvaluation.IseRequestStreaming getEvaluationParamOffline(
      EvaluationRequest evaluationRequest) {
    // 获取base
    Base base = createBase(AIService.getInstance().getContext());
    // 组装base
    ChineseEvaluation.Base cloudBase = ChineseEvaluation.Base.newBuilder().setUid(base.getUid())
        .setVersion(base.getVersion()).setDf(base.getDf()).setRequestId(base.getRequestId())
        .setAppId(base.getAppId()).setDeviceId("").setAccessToken(base.getAccessToken()).build();
    // 包括base等的所有参数
    ChineseEvaluation.IseRequestStreaming iseRequestStreaming;
    if (evaluationRequest.getPaper() == null) {
      iseRequestStreaming = ChineseEvaluation.IseRequestStreaming.newBuilder().setBase(cloudBase)
          .setAudioData(evaluationRequest.getAudioData())
          .setEncrypt(evaluationRequest.isEncrypt()).setEndFlag(isChineseEvaluationEndFlagOffline)
          .setIsPsc(evaluationRequest.isPsc()).setTopicType(evaluationRequest.getTopicType())
          .putAllEngineParam(evaluationRequest.getEngineParam()).build();
    } else {
      iseRequestStreaming = ChineseEvaluation.IseRequestStreaming.newBuilder().setBase(cloudBase)
          .setAudioData(evaluationRequest.getAudioData())
          .setEncrypt(evaluationRequest.isEncrypt()).setEndFlag(isChineseEvaluationEndFlagOffline)
          .setIsPsc(evaluationRequest.isPsc()).setPaper(evaluationRequest.getPaper())
          .setTopicType(evaluationRequest.getTopicType())
          .putAllEngineParam(evaluationRequest.getEngineParam()).build();
    }
    return iseRequestStreaming;
  }

  /**
   * Lazily created singleton; volatile lets the double-checked locking in getInstance publish a
   * fully built instance to other threads.
   */
  private volatile static AIEvaluatingService instance = null;

  public static AIEvaluatingService getInstance() {
    if (instance == null) {
      synchronized (AIEvaluatingService.class) {
        // The second check inside the lock stops two threads that both saw null from creating two
        // instances.
        if (instance == null) {
          instance = new AIEvaluatingService();
        }
      }
    }
    return instance;
  }

  /**
   * Sends one chunk of the online evaluation. Each call stores the request, builds its message and
   * writes it to the open stream, opening the stream first if none is open. stopEvaluationService
   * sends the end message through this same method.
   */
  public void registerEvaluationService(@NotNull final EvaluationRequest evaluationRequest,
                                        final AIEvaluationCallback callback) {
    // The network check applies only when a callback is given, so the null-callback call from
    // stopEvaluationService sends its end message without it.
    if (!EduAINetUtils.isNetworkAvailable(AIService.getInstance().getContext()) && callback != null) {
      // 网络不可用，回调网络连接失败
      callback.onFail(new AiError(AiErrorCodeMsg.CODE_FAIL_NET_MSG, AiErrorCodeMsg.FAIL_NET_MSG));
      return;
    }
    this.chineseEvaluationRequest = evaluationRequest;
    ChineseEvaluation.IseRequestStreaming paramOffline = getEvaluationParam(evaluationRequest);// 获取参数
    if (chineseEvaluationService == null) {
      chineseEvaluationService = IseServiceGrpc.newStub(getChannel());// 获取评测服务
    }
    // The observer is built once per stream and captures this call's callback and request;
    // callbacks passed on later calls for the same stream are not used until a stop clears the
    // observer.
    if (chineseEvaluationResponseStream == null) {
      chineseEvaluationResponseStream =
          new StreamObserver<ChineseEvaluation.IseResponseStreaming>() {
            @Override
            public void onNext(ChineseEvaluation.IseResponseStreaming result) {
              Logcat.d(AIConfig.TAG, result);
              if (callback == null) {
                return;
              }
              if (evaluationRequest.getAudioData().toByteArray().equals(DEFAULT_END_VOICE_DATA)) {
                Logcat.i(AIConfig.TAG, "end evaluating no deal with");
                return;
              }
              if (result != null && result.getData() != null) {
                // Code "000000" marks success; the data becomes an EvaluatorResult with XML, mode
                // and topic type, and the response's end flag tells the callback whether this is
                // the last result.
                if (result.getCode().equals("000000")) {
                  EvaluatorResult evaluatorResult = new EvaluatorResult(
                      BaseUtils.getString(result.getData().getXml()),
                      BaseUtils.getString(result.getData().getMode()),
                      result.getData().getTopicType());

                  callback.onProgress(evaluatorResult, result.getData().getEndFlag());
                } else if (!BaseUtils.isEquals(evaluationRequest.getAudioData().toStringUtf8(),
                                               "") ||
                           !result.getData().getEndFlag()) {
                  // Reached when the code is not success and either the request audio, decoded as
                  // UTF-8, is not empty or the response is not the last one; an error on the last
                  // response for empty audio is not reported.
                  callback.onFail(new AiError(result.getCode(), result.getDesc()));
                }
              } else {
                // A null response or missing data is reported as a no-data failure.
                callback.onFail(new AiError(AiErrorCodeMsg.CODE_NO_DATA, AiErrorCodeMsg.FAIL_NO_DATA));
              }
            }
            @Override
            public void onError(Throwable t) {
              if (callback != null) {
                // A transport or server error on the stream goes to onFail with the throwable's
                // message; the stream objects stay set and are cleared only by a stop call.
                callback.onFail(new AiError(AiErrorCodeMsg.CODE_EVALUATING_ERROR, t.getMessage()));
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
    // Opening the stream and calling onStart happen once per stream, so onStart fires on the first
    // chunk only.
    if (chineseEvaluationRequestStream == null) {
      chineseEvaluationRequestStream =
          chineseEvaluationService.streamingRecognize(chineseEvaluationResponseStream);
      if (callback != null) {
        callback.onStart();
      }
    }
    Logcat.i("onStart：" + evaluationRequest.getTopicType());
    // Writes this call's message, with the end flag false for ordinary chunks and true only when
    // called from stopEvaluationService.
    chineseEvaluationRequestStream.onNext(paramOffline);
  }

  /**
   * Offline counterpart of registerEvaluationService with its own stub, observer, stream and end
   * flag; its messages come from getEvaluationParamOffline and carry no language, and its observer
   * does not log responses.
   */
  public void registerEvaluationServiceOffline(@NotNull final EvaluationRequest evaluationRequest,
                                               final AIEvaluationCallback callback) {
    if (!EduAINetUtils.isNetworkAvailable(AIService.getInstance().getContext()) && callback != null) {
      // 网络不可用，回调网络连接失败
      callback.onFail(new AiError(AiErrorCodeMsg.CODE_FAIL_NET_MSG, AiErrorCodeMsg.FAIL_NET_MSG));
      return;
    }
    // 区分用于流关闭
    this.chineseEvaluationRequestOffline = evaluationRequest;
    // 获取参数
    ChineseEvaluation.IseRequestStreaming paramOffline =
        getEvaluationParamOffline(evaluationRequest);
    // 获得通道服务
    if (chineseEvaluationServiceOffline == null) {
      chineseEvaluationServiceOffline = IseServiceGrpc.newStub(getChannel());
    }
    // 获取响应流
    if (chineseEvaluationResponseStreamOffline == null) {
      chineseEvaluationResponseStreamOffline =
          new StreamObserver<ChineseEvaluation.IseResponseStreaming>() {
            @Override
            public void onNext(ChineseEvaluation.IseResponseStreaming result) {
              if (callback == null) {
                return;
              }
              if (evaluationRequest.getAudioData().toByteArray().equals(DEFAULT_END_VOICE_DATA)) {
                Logcat.i(AIConfig.TAG, "end offline evaluating no deal with");
                return;
              }
              if (result != null && result.getData() != null) {
                if (result.getCode().equals("000000")) {
                  EvaluatorResult evaluatorResult = new EvaluatorResult(
                      BaseUtils.getString(result.getData().getXml()),
                      BaseUtils.getString(result.getData().getMode()),
                      result.getData().getTopicType());
                  callback.onProgress(evaluatorResult, result.getData().getEndFlag());
                } else if (!BaseUtils.isEquals(evaluationRequest.getAudioData().toStringUtf8(),
                                               "") ||
                           !result.getData().getEndFlag()) {
                  callback.onFail(new AiError(result.getCode(), result.getDesc()));
                }
              } else {
                callback.onFail(new AiError(AiErrorCodeMsg.CODE_NO_DATA, AiErrorCodeMsg.FAIL_NO_DATA));
              }
            }
            @Override
            public void onError(Throwable t) {
              if (callback != null) {
                callback.onFail(new AiError(AiErrorCodeMsg.CODE_EVALUATING_ERROR, t.getMessage()));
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
    // 获取请求流对象
    if (chineseEvaluationRequestStreamOffline == null) {
      chineseEvaluationRequestStreamOffline = chineseEvaluationServiceOffline.streamingRecognize(
          chineseEvaluationResponseStreamOffline);
      if (callback != null) {
        callback.onStart();
      }
    }
    // 发送请求数据
    Logcat.i("onStart：" + evaluationRequest.getTopicType());
    chineseEvaluationRequestStreamOffline.onNext(paramOffline);
  }

  /**
   * Ends the online stream: replaces the last request's audio with DEFAULT_END_VOICE_DATA, sends
   * it with the end flag true through registerEvaluationService with no callback, then half-closes
   * the request stream. For a PSC request the stream is closed only when the topic is
   * READ_CHAPTER; otherwise it stays open and its objects are kept. The stream is left alone when
   * no request was registered.
   */
  public void stopEvaluationService(boolean isChannelShutDown) {
    if (chineseEvaluationRequest != null) {
      chineseEvaluationRequest.setAudioData(ByteString.copyFrom(DEFAULT_END_VOICE_DATA));
      isChineseEvaluationEndFlag = true;
      Logcat.i("close current anchor:" + chineseEvaluationRequest.getTopicType() +
               ",endFlag:" + isChineseEvaluationEndFlag);
      // With a null callback, if no stream is open this opens a new one whose observer has no
      // callback, so its responses are ignored.
      registerEvaluationService(chineseEvaluationRequest, null);// 发送结束数据
      if (chineseEvaluationRequestStream != null) {
        if (chineseEvaluationRequest.isPsc()) {
          if (chineseEvaluationRequest.getTopicType() ==
              ChineseEvaluation.TopicType.READ_CHAPTER) {
            // onCompleted half-closes the client side; the server can still send final results to
            // the observer, which keeps the callback it captured.
            chineseEvaluationRequestStream.onCompleted();
            Logcat.i("close psc evaluating stream");
            // Clearing the stream, observer and stub makes the next register call build all three
            // again on the channel from getChannel.
            chineseEvaluationRequestStream = null;
            chineseEvaluationResponseStream = null;
            chineseEvaluationService = null;
          }
        } else {
          chineseEvaluationRequestStream.onCompleted();
          Logcat.i("close common evaluating stream");
          // 关闭流
          chineseEvaluationRequestStream = null;
          chineseEvaluationResponseStream = null;
          chineseEvaluationService = null;
        }
      }
    }

    // channelShutDown is called only when asked, and only after the end message has been sent.
    if (isChannelShutDown) {
      channelShutDown();
    }
    // Reset even when nothing was registered, so later messages on a stream left open for a
    // non-chapter PSC request go out without the end flag.
    isChineseEvaluationEndFlag = false;
  }

  /**
   * Offline counterpart of stopEvaluationService, with the same PSC rule for READ_CHAPTER and the
   * same reset of the offline end flag.
   */
  public void stopEvaluationServiceOffline(boolean isChannelShutDown) {
    if (chineseEvaluationRequestOffline != null) {
      chineseEvaluationRequestOffline.setAudioData(ByteString.copyFrom(DEFAULT_END_VOICE_DATA));
      isChineseEvaluationEndFlagOffline = true;
      registerEvaluationServiceOffline(chineseEvaluationRequestOffline, null);// 发送结束数据
      if (chineseEvaluationRequestStreamOffline != null) {
        if (chineseEvaluationRequestOffline.isPsc()) {
          if (chineseEvaluationRequestOffline.getTopicType() ==
              ChineseEvaluation.TopicType.READ_CHAPTER) {
            chineseEvaluationRequestStreamOffline.onCompleted();
            Logcat.i("offline close psc stream");
            chineseEvaluationRequestStreamOffline = null;
            chineseEvaluationResponseStreamOffline = null;
            chineseEvaluationServiceOffline = null;
          }
        } else {
          chineseEvaluationRequestStreamOffline.onCompleted();
          Logcat.i("offline close common stream");
          // 关闭流
          chineseEvaluationRequestStreamOffline = null;
          chineseEvaluationResponseStreamOffline = null;
          chineseEvaluationServiceOffline = null;
        }
      }
    }

    if (isChannelShutDown) {
      channelShutDown();
    }
    isChineseEvaluationEndFlagOffline = false;
  }
}
