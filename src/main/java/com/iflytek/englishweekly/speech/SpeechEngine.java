/*
 * Process-wide entry point for speech evaluation, synthesis and recognition. getInstance builds
 * the single instance on its first call, after initializing the speech library with a config
 * string; later calls return that instance. releaseEngine releases each component that was created
 * and drops the instance. Each component is created on first use and then reused. Evaluation
 * events arrive at one inner callback, which adjusts results and forwards each event to the single
 * registered callback and then to every listener in the list.
 */
package com.iflytek.englishweekly.speech;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.iflytek.cloud.Setting;
import com.iflytek.cloud.t;
import com.iflytek.elpmobile.jni.RC4Utils;
import com.iflytek.elpmobile.speech.R;
import com.iflytek.englishweekly.speech.ise.impl.EvalInputImpl;
import com.iflytek.englishweekly.speech.ise.interfaces.IEvalCallback;
import com.iflytek.englishweekly.speech.ise.interfaces.IEvalInput;
import com.iflytek.englishweekly.speech.ise.model.EvalParam;
import com.iflytek.englishweekly.speech.ise.model.SpeechRecordError;
import com.iflytek.englishweekly.speech.ise.result.IseResult;
import com.iflytek.englishweekly.speech.recognizer.ASRSettings;
import com.iflytek.englishweekly.speech.recognizer.impl.RecognizerImpl;
import com.iflytek.englishweekly.speech.recognizer.interfaces.IRecognizeCallback;
import com.iflytek.englishweekly.speech.recognizer.interfaces.IRecognizeInput;
import com.iflytek.englishweekly.speech.tts.TtsSettings;
import com.iflytek.englishweekly.speech.tts.impl.SynthesizeImpl;
import com.iflytek.englishweekly.speech.tts.interfaces.ISynthesizeCallback;
import com.iflytek.englishweekly.speech.tts.interfaces.ISynthesizeInput;
import com.iflytek.englishweekly.speech.utils.SpeechLogger;

import java.util.ArrayList;
import java.util.List;

public class SpeechEngine {

    private static final String TAG = "SpeechEngine";

    /**
     * Read only while the first instance is built, so it must be set before the first getInstance
     * call to take effect.
     */
    public static String SERVER_URL = null;
    private final Context mContext;

    @SuppressLint("StaticFieldLeak")
    private static SpeechEngine s_Engine = null;

    private IEvalCallback mEvalCallback = null;
    private final List<IEvalCallback> mEvalCallbackList = new ArrayList<>();

    private IEvalInput mEvalInput = null;
    private ISynthesizeInput mSynthesizeInput = null;
    private IRecognizeInput mRecognizerInput = null;

    private SpeechEngine(Context context) {
        mContext = context;
    }

    private boolean copyRecord(String sndID, String tmpFileName) {
        return SpeechUtils.copyFile(tmpFileName, SpeechUtils.getRecordPath(sndID));
    }

    public static SpeechEngine getInstance(Context appContext) {
        if (s_Engine == null) {
            // The application context is kept rather than the caller's, so the static instance
            // does not hold a shorter-lived context.
            Context context = appContext.getApplicationContext();

            context.getString(R.string.speech_server_and_ip);

            // The config always carries appid and adds server_url only when SERVER_URL is
            // non-empty.
            String config = TextUtils.isEmpty(SERVER_URL) ?
                    String.format("%s=%s", "appid", RC4Utils.jniDecrytoConfig("0f682c87f796e978")) :
                    String.format("%s=%s,server_url=%s", "appid", RC4Utils.jniDecrytoConfig("0f682c87f796e978"), SERVER_URL);
            t.n(context, config);

            s_Engine = new SpeechEngine(context);

            Setting.k(false);
        }
        return s_Engine;
    }

    /**
     * The instance is cleared even if a release throws, so the next getInstance initializes from
     * scratch. A throw does skip the releases after it.
     */
    public static void releaseEngine() {
        if (s_Engine != null) {
            try {
                if (s_Engine.mEvalInput != null) {
                    s_Engine.mEvalInput.release();
                }
                if (s_Engine.mSynthesizeInput != null) {
                    s_Engine.mSynthesizeInput.release();
                }
                if (s_Engine.mRecognizerInput != null) {
                    s_Engine.mRecognizerInput.release();
                }

                s_Engine.mEvalCallbackList.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
            s_Engine = null;
        }
    }

    /**
     * @param l 如果这里不需要加入多个事件监听者，可以调用
     *          {@link #registerEvalCallback(IEvalCallback)}
     */
    public SpeechEngine addEvalCallback(IEvalCallback l) {
        // Null listeners and duplicates are ignored, so each listener is called once per event.
        if (!mEvalCallbackList.contains(l) && (l != null))
            mEvalCallbackList.add(l);
        return this;
    }

    /**
     * Returns true when no evaluator exists or when endSpeech throws; otherwise returns the
     * evaluator's own answer.
     */
    public boolean endEvalSpeech() {
        try {
            if (mEvalInput != null) {
                return mEvalInput.endSpeech();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public void pauseTtsSpeaking() {
        if (mSynthesizeInput != null) {
            mSynthesizeInput.pauseSpeaking();
        }
    }

    @Deprecated
    public SpeechEngine registerEvalCallback(IEvalCallback l) {
        // A single slot that each call replaces; it is notified before the listeners in the list.
        mEvalCallback = l;
        return this;
    }

    public void releaseListening() {
        if (mRecognizerInput != null) {
            mRecognizerInput.release();
            // Clearing the field makes the next startListening build a fresh recognizer.
            mRecognizerInput = null;
        }
    }

    public void releaseTtsSpeaking() {
        if (mSynthesizeInput != null) {
            mSynthesizeInput.release();
            // Clearing the field makes the next synthesis call build a fresh synthesizer.
            mSynthesizeInput = null;
        }
    }

    /**
     * 删除当前监听
     */
    public void removeIEvalCallback(IEvalCallback l) {
        mEvalCallbackList.remove(l);
    }

    public void resumeTtsSpeaking() {
        if (mSynthesizeInput != null) {
            mSynthesizeInput.resumeSpeaking();
        }
    }

    /**
     * Returns false when creating the evaluator or starting the recording throws; the failure is
     * printed. The evaluator is created once and wired to the inner callback, which relays every
     * event.
     */
    public boolean startEvalSpeech(EvalParam params, String selectText) {
        try {
            if (mEvalInput == null) {
                mEvalInput = new EvalInputImpl(mContext, innerEvalCallback);
            }
            //调用引擎录音评测
            mEvalInput.startRecord(params, selectText);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public void startListening(ASRSettings recognizeSettings, IRecognizeCallback callback) {
        // The recognizer is created once, but the callback is passed on every call rather than
        // stored here.
        if (mRecognizerInput == null) {

            mRecognizerInput = new RecognizerImpl(mContext);
        }

        mRecognizerInput.startListening(recognizeSettings, callback);

    }

    public void startTtsSpeaking(String text, String path, TtsSettings settings, ISynthesizeCallback callback) {
        if (mSynthesizeInput == null) {
            // startTtsSpeaking and synthesizeToPath share this one synthesizer instance.
            mSynthesizeInput = new SynthesizeImpl(mContext);
        }
        mSynthesizeInput.startSpeaking(text, path, settings, callback);
    }

    public void stopListening() {
        if (mRecognizerInput != null)
            mRecognizerInput.stopListening();
    }

    public void stopTtsSpeaking() {
        if (mSynthesizeInput != null) {
            mSynthesizeInput.stopSpeaking();
        }
    }

    public void synthesizeToPath(String text, String path, TtsSettings settings, ISynthesizeCallback callback) {
        if (mSynthesizeInput == null) {
            mSynthesizeInput = new SynthesizeImpl(mContext);
        }
        mSynthesizeInput.synthesizeToPath(text, path, settings, callback);
    }

    /**
     * Same defaults as endEvalSpeech: true when no evaluator exists or when the call throws.
     */
    public boolean terminateEval() {
        try {
            if (mEvalInput != null) {
                return mEvalInput.terminateEval();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public void terminateListening() {
        if (mRecognizerInput != null)
            mRecognizerInput.terminateListening();
    }

    /**
     * 移除评测引擎回调方法
     */
    public void unRegisterEvalCallback() {
        this.mEvalCallback = null;
    }

    /**
     * Receives every event from the evaluator and relays it, first to mEvalCallback, then to each
     * listener in the list.
     */
    private final IEvalCallback innerEvalCallback = new IEvalCallback() {
        @Override
        public void onEvalResult(String sndID, IseResult result, String resultXmlString) {
            String category = result.category;
            // Rejected word, sentence and expression readings score zero
            if ((category.equals("read_word") ||
                    category.equals("read_sentence")
                    || category.equals("simple_expression"))
                    && result.is_rejected) {
                // The scores are overwritten on the shared result object, so every callback sees
                // the zeros. Other categories keep their scores even when the reading is rejected.
                result.total_score = 0;
                result.integrity_score = 0;
                result.fluency_score = 0;
                result.accuracy_score = 0;
            }

            if (mEvalCallback != null) {
                // A NaN total is turned into an error instead of a result. A rejected word reading
                // scored 0 above still counts as a result, since 0 is not NaN.
                if (!Double.isNaN(result.total_score)) {
                    mEvalCallback.onEvalResult(sndID, result, resultXmlString);
                } else {
                    mEvalCallback.onError(new SpeechRecordError());
                }
            }

            // Each listener that gets an error receives its own new SpeechRecordError instance.
            for (IEvalCallback l : mEvalCallbackList) {
                if (!Double.isNaN(result.total_score)) {
                    l.onEvalResult(sndID, result, resultXmlString);
                } else {
                    l.onError(new SpeechRecordError());
                }
            }
        }

        @Override
        public void onRecordBegin(String sndID) {
            if (mEvalCallback != null) {
                mEvalCallback.onRecordBegin(sndID);
            }
            for (IEvalCallback l : mEvalCallbackList) {
                l.onRecordBegin(sndID);
            }
        }

        @Override
        public void onRecordEnd() {
            SpeechLogger.d(TAG, "evaluator stopped");
            if (mEvalCallback != null) {
                mEvalCallback.onRecordEnd();
            }
            for (IEvalCallback l : mEvalCallbackList) {
                l.onRecordEnd();
            }
        }

        @Override
        public void onError(SpeechRecordError error) {
            // A null error is dropped without notifying anyone.
            if (error == null) return;

            if (mEvalCallback != null) {
                mEvalCallback.onError(error);
            }

            for (IEvalCallback l : mEvalCallbackList) {
                l.onError(error);
            }
        }

        @Override
        public void onEvent(int evtType, int arg1, int arg2, Bundle obj) {
            if (mEvalCallback != null) {
                mEvalCallback.onEvent(evtType, arg1, arg2, obj);
            }

            for (IEvalCallback l : mEvalCallbackList) {
                l.onEvent(evtType, arg1, arg2, obj);
            }
        }

        @Override
        public void onSoundEnergy(int vol) {
            if (mEvalCallback != null) {
                mEvalCallback.onSoundEnergy(vol);
            }

            for (IEvalCallback l : mEvalCallbackList) {
                l.onSoundEnergy(vol);
            }
        }

        @Override
        public void onPcmSaved(String sndID, String PcmFileTmpName) {
            // Callbacks receive the permanent record path for sndID when the copy succeeds, and
            // the temporary file otherwise.
            String savedPath = copyRecord(sndID, PcmFileTmpName)
                    ? SpeechUtils.getRecordPath(sndID) : PcmFileTmpName;
            if (mEvalCallback != null) {
                mEvalCallback.onPcmSaved(sndID, savedPath);
            }
            for (IEvalCallback l : mEvalCallbackList) {
                l.onPcmSaved(sndID, savedPath);
            }
        }
    };

}
