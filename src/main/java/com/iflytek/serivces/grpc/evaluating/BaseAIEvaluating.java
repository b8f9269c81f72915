/*
 * Base for evaluator front ends that holds one EvaluationRequest, feeds its audio to
 * AIEvaluatingService on the online or offline path, and forwards results and errors from the
 * service callback to the caller's listener. It records stop times per mode, by ID or by content,
 * and leaves the actual stop steps and parameter handling to subclasses.
 */
package com.iflytek.serivces.grpc.evaluating;

import android.content.Context;

import com.google.protobuf.ByteString;
import com.iflytek.api.callback.exception.AiError;
import com.iflytek.api.evaluating.EvaluatorListener;
import com.iflytek.api.evaluating.EvaluatorResult;
import com.iflytek.api.evaluating.OfflineEvaluatorListener;

import org.jetbrains.annotations.NotNull;

public abstract class BaseAIEvaluating {
  /**
   * One request object serves both paths and is the same object the service keeps for stopping, so
   * a stop overwrites its audio with the end marker.
   */
  protected EvaluationRequest evaluationRequest;
  /**
   * Set to System.currentTimeMillis() by setOnlineLimit and setOfflineLimit when an evaluation
   * ends or is stopped; this class only writes these timestamps.
   */
  protected long timeLimitStartEvaluatingById;// 在线评测(按ID)计时时间
  protected long timeLimitStartEvaluatingByContent;// 在线评测(按内容)计时时间
  protected long timeLimitStartOfflineEvaluatingById;// 离线评测(按ID)计时时间
  protected long timeLimitStartOfflineEvaluatingByContent;// 离线评测(按内容)计时时间
  protected boolean isRunningOnline;
  protected boolean isRunningOffline;

  protected int bos = 3000;
  protected int eos = 2000;
  private EvaluatorListener listener;
  protected Context context;

  protected BaseAIEvaluating(Context context) {
    this.context = context;
    evaluationRequest = new EvaluationRequest();
  }

  /**
   * Marks offline as running and puts a copy of the audio bytes in the shared request before
   * sending it.
   */
  protected void offlineDetails(boolean isById, byte[] audioData,
                                @NotNull final OfflineEvaluatorListener mInit) {
    isRunningOffline = true;
    evaluationRequest.setAudioData(ByteString.copyFrom(audioData));
    offlineEvaluating(isById, mInit);
  }
  /**
   * 离线评测
   **/
  protected void offlineEvaluating(boolean isById, @NotNull final OfflineEvaluatorListener mInit) {
    // onComplete stamps the time before stopping, while onFail stops first, stamps, then reports
    // the error; unlike the online path, onStart is forwarded as onBeginEvaluating.
    AIEvaluatingService.getInstance().registerEvaluationServiceOffline(
        evaluationRequest, new AIEvaluationCallback() {
          @Override
          public void onProgress(EvaluatorResult result, boolean isLast) {
            mInit.onResult(result, isLast);
          }
          @Override
          public void onComplete() {
            setOfflineLimit(isById);
            stopOfflineEvaluating();
          }
          @Override
          public void onFail(AiError error) {
            stopOfflineEvaluating();
            setOfflineLimit(isById);
            mInit.onError(error);
          }
          @Override
          public void onStart() {
            mInit.onBeginEvaluating();
          }
        });
  }

  protected void setOfflineLimit(boolean isById) {
    if (isById) {
      timeLimitStartOfflineEvaluatingById = System.currentTimeMillis();
    } else {
      timeLimitStartOfflineEvaluatingByContent = System.currentTimeMillis();
    }
  }

  protected void setOnlineLimit(boolean isById) {
    if (isById) {
      timeLimitStartEvaluatingById = System.currentTimeMillis();
    } else {
      timeLimitStartEvaluatingByContent = System.currentTimeMillis();
    }
  }

  /**
   * 开始实时识别，并推送识别结果或回调错误使用
   **/
  public void startOnlineEvaluatingDetails(byte[] audioData, @NotNull final EvaluatorListener mListener) {
    this.listener = mListener;
    isRunningOnline = true;
    evaluationRequest.setAudioData(ByteString.copyFrom(audioData));
    // On the online path, completion stops without stamping a time (only stopAIEvaluating stamps
    // it), and onStart is ignored.
    AIEvaluatingService.getInstance().registerEvaluationService(
        evaluationRequest, new AIEvaluationCallback() {
          @Override
          public void onProgress(EvaluatorResult result, boolean isLast) {
            mListener.onResult(result, isLast);
          }

          @Override
          public void onComplete() {
            stopOnLineEvaluating();
          }
          @Override
          public void onStart() {
          }

          @Override
          public void onFail(AiError error) {
            stopOnLineEvaluating();
            mListener.onError(error);
          }
        });
  }


/**
 *
 * 停止实时识别
 *
 */
  public abstract void stopOnLineEvaluating();

  /**
 *
 * 停止离线识别
 *
 */
  public abstract void stopOfflineEvaluating();

  /**
   * Stamps the stop time before calling the subclass stop; stopOfflineAIEvaluating does the two
   * steps in the opposite order.
   */
  public  void stopAIEvaluating(boolean isById) {
    setOnlineLimit(isById);
    stopOnLineEvaluating();
  }

  public void stopOfflineAIEvaluating(boolean isById){
    stopOfflineEvaluating();
    setOfflineLimit(isById);
  }

  /**
   * 设置参数
   * @param key  key
   * @param value value
   *
   */
  public abstract void setParameter(String key, Object value);
}
