/*
 * Runs one spoken-text evaluation from start to saved result. startEval reads a JSONObject of
 * parameters, gives the attempt a fresh sndId, maps that sndId to its resourceId, gets the speech
 * engine once and registers EvalListener, then starts the engine. The engine reports back through
 * EvalListener: the evaluated text and the saved PCM audio are each uploaded, then submitted to
 * the backend under the same sndId; only the text submit carries an EvalSaveCallback that answers
 * resultCallback. A five-minute timer on the main handler ends the evaluation, and both
 * stopEvalManually and release clear it.
 */
package com.iflytek.elpmobile.framework.utils.evaluation;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.Utils;
import com.iflytek.aixue.log.LogWriter;
import com.iflytek.elpmobile.framework.ui.widget.dsbridge.ResponseCallback;
import com.iflytek.elpmobile.framework.ui.widget.dsbridge.JsApiUtils;
import com.iflytek.elpmobile.framework.utils.speech.modle.EvalType;
import com.iflytek.elpmobile.framework.utils.speech.modle.SpeechResult;
import com.iflytek.englishweekly.speech.SpeechEngine;
import com.iflytek.englishweekly.speech.SpeechParam;
import com.iflytek.englishweekly.speech.ise.interfaces.IEvalCallback;
import com.iflytek.englishweekly.speech.ise.model.EvalParam;
import com.iflytek.englishweekly.speech.ise.model.SpeechRecordError;
import com.iflytek.englishweekly.speech.ise.result.IseResult;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Houses async evaluation callbacks and manages uploads, backend submit, and
 * result callbacks for speech results.
 */
public class EvalSpeechManager {

    /**
     * Stays null until the first startEval; release sets it back to null, so the next startEval
     * fetches it again and registers the listener again.
     */
    private SpeechEngine speechEngine;
    /**
     * Kept as one instance so release can unregister the same object that startEval registered.
     */
    private final IEvalCallback evalCallback = new EvalListener();
    /**
     * May be null; every report checks it first, so set it before startEval or failures go
     * unreported.
     */
    ResponseCallback<String> resultCallback;
    /**
     * Replaced on every startEval; EvalSaveCallback checks that it is still a live activity before
     * reporting.
     */
    Context context;
    /**
     * Lets the upload callbacks find the resourceId of an attempt by the sndId the engine hands
     * back.
     */
    private Map<String, String> resourceIds = new HashMap<>();
    /**
     * Bound to the main looper so the timeout runs on the UI thread;
     * removeCallbacksAndMessages(null) drops every pending task at once.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Copies the engine's scores field by field and adds the evaluated text; result must not be
     * null.
     */
    final SpeechResult buildSpeechResult(String sndId, IseResult result, String evlText) {
        SpeechResult res = new SpeechResult();
        res.setSndId(sndId);
        res.setTotalScore(result.total_score);
        res.setFluencyScore(result.fluency_score);
        res.setAccuracyScore(result.accuracy_score);
        res.setIntegrityScore(result.integrity_score);
        res.setStandardScore(result.standard_score);
        res.setPhoneScore(result.phone_score);
        res.setExceptInfo(result.except_info);
        res.setRejected(result.is_rejected);
        res.setToneScore(result.tone_score);
        res.setTimeLen(result.time_len);
        res.setEvlContent(evlText);
        return res;
    }

    /**
     * Clears the timeout first so it cannot call into an engine that is being torn down. It then
     * cancels pending network work before ending and unregistering the engine.
     */
    public void release() {
        LogWriter.action("口语评测--关闭");
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        EvalSpeechNetHelper.cancelPending();
        if (speechEngine != null) {
            speechEngine.endEvalSpeech();
        }
        if (speechEngine != null) {
            speechEngine.removeIEvalCallback(evalCallback);
            speechEngine = null;
        }
    }

    public void initServerUrl() {
        // The loaded URL goes into a static field of SpeechEngine, so it applies to every user of
        // the engine.
        EvalSpeechNetHelper.loadServerUrl(url -> SpeechEngine.SERVER_URL = url);
    }

    public void setResultCallback(ResponseCallback<String> resultCallback) {
        this.resultCallback = resultCallback;
    }

    public void startEval(Context context, Object params) {
        this.context = context;
        // Posted before any checks, so even the empty-content return leaves a 300000 ms timer
        // running, and each call adds one more.
        mainHandler.postDelayed(() -> stopEvalManually(false), 5 * 60 * 1000);
        try {
            String paramsText = "params=" + GsonUtils.toJson(params);
            LogWriter.action("口语评测入参,params:" + GsonUtils.toJson(params));
            // Parameters of any type other than JSONObject throw here; the catch below reports
            // that as the generic failure.
            JSONObject data = (JSONObject) params;
            String text = data.optString("content");//评测的文本
            // A missing content key gives an empty string from optString, which fails here as
            // well.
            if (TextUtils.isEmpty(text)) {
                if (resultCallback != null) {
                    resultCallback.onFail(JsApiUtils.failResult("测评内容不能为空"));
                }
                return;
            }
            // Gives 0 when the key is missing.
            int evalTypeInt = data.optInt("evalType");
            String languageTypeStr = data.optString("languageType");
            EvalParam param = new EvalParam();
            // A UUID such as 123e4567-e89b-12d3-a456-426614174000 becomes the 32-character
            // 123e4567e89b12d3a456426614174000.
            String sndId = UUID.randomUUID().toString().replaceAll("-", "");
            param.SndId = sndId;
            resourceIds.put(sndId, data.optString("resourceId"));
            // Any type other than sentence, word or simple expression is evaluated as a chapter
            // read.
            switch (EvalType.getByType(evalTypeInt)) {
                case SENTENCE://评句
                    param.EvalType = EvalParam.SeEvalType.read_sentence;
                    break;
                case WORD://评词
                    param.EvalType = EvalParam.SeEvalType.read_word;
                    break;
                case SIMPLE_EXPRESSION://评语
                    param.EvalType = EvalParam.SeEvalType.simple_expression;
                    break;
                default:
                    param.EvalType = EvalParam.SeEvalType.read_chapter;
                    break;
            }
            // Only an exact match with English's string selects English; any other value,
            // including an empty one, selects Chinese.
            param.languageType = TextUtils.equals(SpeechParam.LanguageType.English.getStr(), languageTypeStr)
                    ? SpeechParam.LanguageType.English
                    : SpeechParam.LanguageType.Chinese;

            if (speechEngine == null) {
                speechEngine = SpeechEngine.getInstance(Utils.getApp());
                speechEngine.addEvalCallback(evalCallback);
            }
            LogWriter.action("口语评测启动,evalParam :" + GsonUtils.toJson(param));
            EvalSpeechNetHelper.preloadServerUrl();
            // A true return means the result will arrive through EvalListener; false is reported
            // at once as a failure.
            if (!speechEngine.startEvalSpeech(param, text) && resultCallback != null) {
                resultCallback.onFail(JsApiUtils.failResult("评测失败，请重试"));
            }
        } catch (Exception e) {
            if (resultCallback != null) {
                resultCallback.onFail(JsApiUtils.failResult("评测失败，请重试"));
            }
        }
    }

    class EvalListener implements IEvalCallback {

        // Lets EvalSaveCallback reach the manager that owns this listener.
        final EvalSpeechManager speechManager = EvalSpeechManager.this;

        @Override
        public void onError(SpeechRecordError error) {
            LogWriter.action("口语评测 失败, error = " + error);
            String text = " error=" + GsonUtils.toJson(error);
            if (resultCallback != null) {
                resultCallback.onFail(JsApiUtils.failResult("评测失败，请重试"));
            }
        }

        @Override
        public void onEvalResult(String snd, IseResult iseResult, String text) {
            if (iseResult != null) {
                LogWriter.action("口语评测结果 onEvalResult, sndId = " + snd + " EvalType=" + iseResult.category + " is_rejected=" + iseResult.is_rejected + " total_score=" + iseResult.total_score);
            } else {
                LogWriter.action("口语评测结果 onEvalResult, sndId = " + snd);
            }
            // The text upload runs first; the backend submit happens only inside its completion.
            SpeechFileUtils.uploadText(text, result -> {
                String temp = GsonUtils.toJson(result);
                LogWriter.action("口语评测 文本 oss上传地址, sndId = " + snd + "  uploadResult :" + GsonUtils.toJson(result));
                try {
                    // Errors while clearing the directory are swallowed so they cannot block the
                    // submit below.
                    SpeechFileUtils.clearDir(SpeechFileUtils.SPEECH_DIR);
                } catch (Exception e) {
                }
                // Submits only after a successful upload with a non-empty URL. The retry count
                // starts at 0, the text URL goes in the text slot and the audio slot is null.
                // EvalSaveCallback finishes the round trip to resultCallback.
                if (result != null && result.isSuccess() && !TextUtils.isEmpty(result.getAbsoluteUrl())) {
                    EvalSpeechNetHelper.submitWithRetry(0, snd, iseResult
                            , resourceIds.get(snd)
                            , null
                            , result.getAbsoluteUrl()
                            , new EvalSaveCallback(this, text, snd));
                } else {
                    // A failed text upload is reported directly, since no backend save is
                    // attempted.
                    if (resultCallback != null) {
                        resultCallback.onFail(JsApiUtils.failResult("评测失败，请重试"));
                    }
                }
            });
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {
            String text = " eventType=" + eventType + "   arg1=" + arg1 + "   arg2" + arg2 + "  obj" + bundle.toString();
        }

        @Override
        public void onRecordBegin(String sndId) {
            String text = "sndId=" + sndId;
            LogWriter.action("口语评测开始,sndId=" + sndId);
        }

        @Override
        public void onRecordEnd() {
        }

        @Override
        public void onSoundEnergy(int energy) {
            String text = "sound-" + energy;
        }

        @Override
        public void onPcmSaved(String sndId, String pcmPath) {
            String text = " sndId=" + sndId + "   tmpPath=" + pcmPath;
            LogWriter.action("口语评测mp3 原始地址, sndId = " + sndId + "  tmpPath :" + pcmPath);

            // The audio directory is cleared once the upload completes, whatever its outcome.
            SpeechFileUtils.uploadPcm(pcmPath, result -> {
                try {
                    SpeechFileUtils.clearDir(FileUtils.getDirName(pcmPath));
                } catch (Exception e) {
                }
                String temp = GsonUtils.toJson(result);
                LogWriter.action("口语评测mp3 oss上传地址, sndId = " + sndId + "  uploadResult :" + GsonUtils.toJson(result));
                if (result != null && result.isSuccess() && !TextUtils.isEmpty(result.getAbsoluteUrl())) {
                    // Sends the audio URL under the same sndId and resourceId, with no callback,
                    // so audio failures reach no listener.
                    EvalSpeechNetHelper.submitWithRetry(0, sndId, null, resourceIds.get(sndId)
                            , result.getAbsoluteUrl()
                            , null
                            , null);
                }
            });
        }
    }

    /**
     * isCancel is only logged; both a manual stop and a timeout end the engine's evaluation. The
     * timer is cleared too, so a timeout that fires leaves no task behind.
     */
    public void stopEvalManually(boolean isCancel) {
        LogWriter.action("口语评测--手动停止 " + isCancel);
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (speechEngine != null) {
            speechEngine.endEvalSpeech();
        }
    }

}
