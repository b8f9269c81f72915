/*
 * Runs read-aloud evaluation in two ways: online, by recording from the microphone, and offline,
 * from an existing audio file, each driven either by the text to read or by a paper id. Callers
 * first configure it through setParameter, which writes into the inherited evaluationRequest and
 * microRecorder and into static AIConfig fields, and then call one start method. Each start method
 * throttles repeat calls, checks permissions and busy flags, puts either the text or the paper id
 * into the shared request, and hands off to the inherited online or offline detail routine. The
 * route helpers set the global gRPC address before the same hand-off, and the stop methods end the
 * recorder or the evaluation service according to the isRunningOnline and isRunningOffline flags.
 */
package com.iflytek.api.evaluating;

import android.content.Context;

import fenlalor.ChineseEvaluation;

import com.google.protobuf.ByteString;
import com.iflytek.api.AICallBack;
import com.iflytek.api.Ai;
import com.iflytek.api.base.SpeechConstant;
import com.iflytek.api.callback.exception.AiError;
import com.iflytek.config.AIConfig;
import com.iflytek.logging.Logcat;
import com.iflytek.mode.response.route.EduAIRouteResponse;
import com.iflytek.serivces.base.AiErrorCodeMsg;
import com.iflytek.serivces.base.BaseService;
import com.iflytek.serivces.grpc.evaluating.AIEvaluatingService;
import com.iflytek.serivces.grpc.evaluating.BaseEvaluating;
import com.iflytek.utils.BaseUtils;
import com.iflytek.utils.EduAIStringUtils;
import com.iflytek.utils.FileUtils;
import com.iflytek.utils.PermissionUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 朗读评测
 **/
public class SpeechEvaluating extends BaseEvaluating {
    // 日志 tag
    private static final String TAG = AIConfig.TAG + "_SpeechEvaluating";

    /**
     * Private, so instances are created only through createEvaluator.
     */
    private SpeechEvaluating(@NotNull Context context) {
        super(context);
    }

    /**
     * 创建一个 SpeechEvaluating
     *
     * @param context 上下文
     * @return SpeechEvaluating 实例
     */
    public static SpeechEvaluating createEvaluator(@NotNull Context context) {
        return new SpeechEvaluating(context);
    }

    /**
     * 获取离线所需 路由和参数
     *
     * @param isById    是否是id
     * @param file      语音文件
     * @param listener  业务回调
     */
    private void getOfflineRoute(boolean isById, String file, @NotNull OfflineEvaluatorListener listener) {
        // Looks up the route with three empty arguments, then continues with offlineDetails
        // whether the lookup succeeds or fails, so evaluation always proceeds once a result
        // arrives.
        Ai.getInstance().getAIBaseRoute("", "",
                "", new AICallBack<EduAIRouteResponse>() {
                    @Override
                    public void onFailure(AiError error) {
                        Logcat.w(TAG, "onFailure error=" + error.getMessage());
                        // BASEAIGRPCURL is static on BaseService, so this fallback address applies
                        // to every service that reads it, not just this evaluator.
                        BaseService.BASEAIGRPCURL = "grpc-route.example:9097";
                        offlineDetails(isById, file, listener);
                    }

                    @Override
                    public void onResponse(EduAIRouteResponse data) {
                        // A response counts only when data, its payload and a non-empty domain are
                        // all present; otherwise the same fallback address as in onFailure is
                        // used.
                        if (data != null && data.getData() != null && EduAIStringUtils.isNotEmpty(data.getData().getDomain())) {
                            BaseService.BASEAIGRPCURL = data.getData().getDomain();

                        } else {
                            BaseService.BASEAIGRPCURL = "grpc-route.example:9097";
                        }
                        offlineDetails(isById, file, listener);

                    }


                });
    }

    /**
     * 获取在线所需 路由和参数
     *
     * @param isById   是否是id
     * @param listener 业务回调
     */
    private void getOnlineRoute(boolean isById, @NotNull EvaluatorListener listener) {
        // Mirrors getOfflineRoute, but continues with onlineEvaluatingDetails and needs no audio
        // file.
        Ai.getInstance().getAIBaseRoute("", "",
                "", new AICallBack<EduAIRouteResponse>() {
                    @Override
                    public void onFailure(AiError error) {
                        Logcat.w(TAG, "onFailure error=" + error.getMessage());
                        BaseService.BASEAIGRPCURL = "grpc-route.example:9097";
                        onlineEvaluatingDetails(isById, listener);
                    }
                    @Override
                    public void onResponse(EduAIRouteResponse data) {
                        if (data != null && data.getData() != null && EduAIStringUtils.isNotEmpty(data.getData().getDomain())) {
                            BaseService.BASEAIGRPCURL = data.getData().getDomain();

                        } else {
                            BaseService.BASEAIGRPCURL = "grpc-route.example:9097";
                        }
                        onlineEvaluatingDetails(isById, listener);
                    }


                });
    }
    /**
     * 根据变量 key 设置变量 value
     *
     * @param key   变量 key
     * @param value 变量值
     */
    @Override
    public void setParameter(@NotNull String key, Object value) {
        // An empty key or a null value is ignored silently, so a null can never be used to clear a
        // setting.
        if (key.equals("") || value == null) {
            return;
        }
        switch (key) {

            case "encrypt":
                // Encryption is on only when the value equals SpeechConstant.Value.TRUE; any other
                // value turns it off.
                evaluationRequest.setEncrypt(value.equals(SpeechConstant.Value.TRUE));
                break;
            case "isPsc":
                evaluationRequest.setPsc(value.equals(SpeechConstant.Value.TRUE));
                break;
            case "language":
                evaluationRequest.setLanguage(BaseUtils.getString(value));
                break;
            case "topic_type":

                // Only the two named constants are matched; any other value, including an unknown
                // string, selects READ_SYLLABLE.
                if (SpeechConstant.Value.TOPIC_TYPE_READ_WORD.equals(value)){

                    evaluationRequest.setTopicType(ChineseEvaluation.TopicType.READ_WORD);
                }
                else  if (SpeechConstant.Value.TOPIC_TYPE_READ_CHAPTER.equals(value)){

                    evaluationRequest.setTopicType(ChineseEvaluation.TopicType.READ_CHAPTER);
                }else {
                    evaluationRequest.setTopicType(ChineseEvaluation.TopicType.READ_SYLLABLE);
                }
                break;
            case "format":
                try {
                    // A value that is not a List throws ClassCastException here, which is caught
                    // and logged, leaving the recorder format unchanged.
                    List format = (List) value;
                    microRecorder.setType(format);
                    Logcat.i(AIConfig.TAG, "audio format :" + BaseUtils.getString(BaseUtils.getJson(format)));
                } catch (Exception e) {
                   Logcat.i(AIConfig.TAG,e.getMessage());
                }
                break;
            case "tts_audio_name":
                // Writes a static field as well as the recorder, so the save name carries over to
                // later evaluator instances.
                AIConfig.BASE_VOICE_SAVE_NAME = BaseUtils.getString(value);
                microRecorder.setFileName(AIConfig.BASE_VOICE_SAVE_NAME);
                break;
            case "all_path":
                AIConfig.BASE_VOICE_SAVE_PATH = BaseUtils.getString(value);
                microRecorder.setPathName(BaseUtils.getString(value));
                break;
            case "result_level":
                // These keys are copied into the engine parameter map as strings, the same as the
                // default branch does for unknown keys.
                evaluationRequest.getEngineParam().put("result_level",BaseUtils.getString(value));
                break;
            case "category":
                evaluationRequest.getEngineParam().put("category",BaseUtils.getString(value));
                break;
            case "group":
                evaluationRequest.getEngineParam().put("group",BaseUtils.getString(value));
                break;
            case "paperId":
                evaluationRequest.getEngineParam().put("paperId",BaseUtils.getString(value));
                break;
            case "auto_tracking":
                evaluationRequest.getEngineParam().put("auto_tracking",BaseUtils.getString(value));


                break;
            case "track_type":
                evaluationRequest.getEngineParam().put("track_type",BaseUtils.getString(value));


                break;
            case "garbage_roll_back":
                evaluationRequest.getEngineParam().put("garbage_roll_back",BaseUtils.getString(value));


                break;
            case "eos":

                // Accepts a numeric string or an Integer; a non-numeric string throws
                // NumberFormatException, and any other type, such as Long, throws
                // ClassCastException, both of which reach the caller.
                if (value instanceof String) {
                    eos = Integer.parseInt(BaseUtils.getString(value));
                } else {
                    eos = (Integer) value;
                }
                break;
            case "bos":
                if (value instanceof String) {
                    bos = Integer.parseInt(BaseUtils.getString(value));
                } else {
                    bos = (Integer) value;
                }
                break;
            case "max_record_time":
                // Either form is read as an int and widened to long, so "60000" and 60000 both
                // give 60000 ms.
                long maxTime ;
                if (value instanceof String) {
                    maxTime = (long) Integer.parseInt(BaseUtils.getString(value));
                } else {
                    maxTime =  (Integer) value;
                }
               microRecorder.setMaxRecordMillisecond(maxTime);
                break;
            default:
                // Unknown keys pass straight into the engine parameter map, so the engine receives
                // any extra parameter the caller sets.
                evaluationRequest.getEngineParam().put(key, BaseUtils.getString(value));
                break;

        }
    }
    /**
     * 开始录音 在线朗读评测 根据语音合成文本进行评测
     *
     * @param content  语音合成文本
     * @param listener 业务回调
     */
    public void startEvaluatingByContent(@NotNull String content, @NotNull EvaluatorListener listener) {
        // Rejects a second call within 2000 ms of the last accepted one; for example, a call 1500
        // ms later is refused, while one 2001 ms later proceeds.
        if (timeLimitStartEvaluatingByContent != 0 && System.currentTimeMillis() - timeLimitStartEvaluatingByContent <= 2000) {
            Logcat.i(AIConfig.TAG, "too fast to deal with");
            listener.onError(new AiError(AiErrorCodeMsg.CODE_UNAVAILABLE, "too fast to deal with"));
            return;
        }
        // Missing permissions and empty text share one error, so the message does not say which
        // check failed.
        if (!PermissionUtils.getInstance().hasAllPermissions(context)
                || EduAIStringUtils.isEmpty(content)) {
            listener.onError(new AiError(AiErrorCodeMsg.CODE_UNAVAILABLE, "no permission or no content"));
            return;
        }
        // Only one evaluation may run at a time, whether online or offline.
        if (isRunningOnline|| isRunningOffline) {
            listener.onError(new AiError(AiErrorCodeMsg.CODE_UNAVAILABLE, "recite is running online"));
            return;
        }
        // Clears any paperId left in the engine parameters by an earlier by-id call, since the
        // request object is reused between calls.
        setParameter("paperId", "");
        evaluationRequest.setPaper(ByteString.copyFromUtf8(content));
        // The timestamp is recorded only after every check passes, so rejected calls do not extend
        // the throttle window.
        timeLimitStartEvaluatingByContent = System.currentTimeMillis();
        // false tells the shared routine that the text set on the request, not a paper id, drives
        // this evaluation.
        onlineEvaluatingDetails(false,listener);



    }

    /**
     * 开始录音 在线朗读评测 根据语音合成文本进行评测ID
     *
     * @param paperId
     * @param listener 业务回调
     */
    public void startEvaluatingById(@NotNull String paperId, @NotNull EvaluatorListener listener) {

        if (timeLimitStartEvaluatingById != 0 && System.currentTimeMillis() - timeLimitStartEvaluatingById <= 2000) {
            Logcat.i(TAG, "too fast to deal with");
            listener.onError(new AiError(AiErrorCodeMsg.CODE_UNAVAILABLE, "too fast to deal with"));
            return;
        }
        if (!PermissionUtils.getInstance().hasAllPermissions(context)
                || EduAIStringUtils.isEmpty(paperId)) {
            listener.onError(new AiError(AiErrorCodeMsg.CODE_UNAVAILABLE, "no permission or no paperId"));
            return;
        }
        if (isRunningOnline|| isRunningOffline) {
            listener.onError(new AiError(AiErrorCodeMsg.CODE_UNAVAILABLE, "recite is running online"));
            return;
        }
        // Clears text left from an earlier by-content call, so only the paper id identifies the
        // material.
        evaluationRequest.setPaper(null);
        setParameter("paperId", paperId);
        timeLimitStartEvaluatingById = System.currentTimeMillis();
        onlineEvaluatingDetails(true,listener);

    }
    /**
     * 离线朗读评测 根据语音文件和文本进行评测
     *
     * @param assetName  语音文件
     * @param content    需要进行评测的文本
     * @param listener   朗读评测监听器
     */
    public void startOfflineEvaluatingByContent(String assetName, String content,
                                                @NotNull OfflineEvaluatorListener listener) {

        try {

            // Unlike the online methods, the offline checks return without calling the listener,
            // so a refused call produces no callback.
            if (timeLimitStartOfflineEvaluatingByContent != 0 && System.currentTimeMillis() - timeLimitStartOfflineEvaluatingByContent <= 2000) {
                Logcat.i(AIConfig.TAG, "too fast to deal with");
                return;
            }
            if (!PermissionUtils.getInstance().hasAllPermissions(context)
                    || !FileUtils.isFileExist(assetName)) {
                return;
            }
            // Also refuses while the recorder is still recording, in addition to the two running
            // flags.
            if (isRunningOffline|| isRunningOnline || (microRecorder != null && microRecorder.isRecording())) {

                return;
            }
            setParameter("paperId", "");
            evaluationRequest.setPaper(ByteString.copyFromUtf8(content));
            timeLimitStartOfflineEvaluatingByContent = System.currentTimeMillis();
            offlineDetails(false,assetName,listener);
        }
        catch (Exception | Error e) {
            // Catches Error as well as Exception and reports it through the listener with the
            // evaluating error code.
            listener.onError(new AiError(AiErrorCodeMsg.CODE_EVALUATING_ERROR, e.getMessage()));
        }
    }

    /**
     * 离线朗读评测 根据语音文件和ID进行评测
     *
     * @param assetName  语音文件
     * @param paperId    资源id
     * @param listener   朗读评测监听器
     */
    public void startOfflineEvaluatingById(String assetName, String paperId,
                                           @NotNull OfflineEvaluatorListener listener) {
        // Has the same throttle, permission, file and busy checks as the offline by-content
        // method, but no try/catch, so exceptions here reach the caller instead of the listener.
        if (timeLimitStartOfflineEvaluatingById != 0 && System.currentTimeMillis() - timeLimitStartOfflineEvaluatingById <= 2000) {
            Logcat.i(AIConfig.TAG, "too fast to deal with");
            return;
        }
        if (!PermissionUtils.getInstance().hasAllPermissions(context)
                || !FileUtils.isFileExist(assetName)) {
            return;
        }
        if (isRunningOffline|| isRunningOnline || (microRecorder != null && microRecorder.isRecording())) {
            return;
        }
        // The paper text is cleared before the id is set, matching the online by-id path.
        evaluationRequest.setPaper(null);
        setParameter("paperId", paperId);
        timeLimitStartOfflineEvaluatingById = System.currentTimeMillis();
        offlineDetails(true,assetName,listener);



    }

    /**
     * 停止录音
     */
    @Override
    public void stopEvaluating() {
        try {
            // Does nothing while an offline evaluation runs, because that evaluation reads a file
            // rather than the recorder.
            if (isRunningOffline) {
                return;
            }
            if (microRecorder != null) {
                microRecorder.stopRecord();
            }
        } catch (Error | Exception e) {
            Logcat.i(AIConfig.TAG,e.getMessage());
        }
    }

    /**
     * 立即结束服务
     */
    public void stopEvaluatingService() {
        try {
            // Stops the recorder first, then each running service, passing false to both stop
            // calls.
            if (microRecorder != null) {
                microRecorder.stopRecord();
            }
            if (isRunningOnline) {
                AIEvaluatingService.getInstance().stopEvaluationService(false);
            }
            if (isRunningOffline) {
                AIEvaluatingService.getInstance().stopEvaluationServiceOffline(false);
            }
        } catch (Exception e) {
            Logcat.e(TAG, e.getMessage());
        }
    }

    /**
     * 立即停止评测
     */
    @Override
    public void stopOfflineEvaluating() {
        try {
            // An empty suffix means no offline file is in progress; even on this early return, the
            // finally block still resets the offline state.
            if (BaseUtils.isEmptyStr(suffix) || isRunningOnline) {
                return;
            } else {
                // Any suffix containing "mp3" takes the MP3 branch; for other files,
                // closeOfflineThread returning true skips the service stop.
                boolean isMp3 = suffix.contains("mp3");
                if (isMp3 && isMp3StopedOffine) {
                    return;
                } else if (!isMp3 && FileUtils.closeOfflineThread()) {
                    return;
                }
                AIEvaluatingService.getInstance().stopEvaluationServiceOffline(false);
            }
        } catch (Error | Exception e) {
            Logcat.i(AIConfig.TAG, e.getMessage());
        } finally {
            // Runs on every path, including the early returns, so after any call the evaluator is
            // marked not running offline, suffix is empty and the MP3 stop flag is set.
            isMp3StopedOffine = true;
            suffix = "";
            isRunningOffline = false;

        }

    }
}
