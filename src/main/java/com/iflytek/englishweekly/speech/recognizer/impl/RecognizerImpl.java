/*
 * Wraps the cloud speech recognizer and turns its segmented JSON results into one final text for
 * an IRecognizeCallback. startListening creates the engine lazily. Once the engine's init callback
 * succeeds, it applies the fixed parameters and calls startListening again, which now sets
 * language and ptt and starts listening with one shared listener. The listener parses each partial
 * result, stores its text keyed by the "sn" field, and on the last result joins the stored
 * segments in arrival order. Volume changes and errors go to the same callback. release drops the
 * engine, so the next startListening creates it again.
 */
package com.iflytek.englishweekly.speech.recognizer.impl;

import android.content.Context;
import android.os.Bundle;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.englishweekly.speech.SpeechUtils;
import com.iflytek.englishweekly.speech.recognizer.ASRSettings;
import com.iflytek.englishweekly.speech.recognizer.interfaces.IRecognizeCallback;
import com.iflytek.englishweekly.speech.recognizer.interfaces.IRecognizeInput;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RecognizerImpl implements IRecognizeInput {

    // 按sn到达顺序保存分段结果
    private HashMap<String, String> recognizeResultMap = new LinkedHashMap<>();
    /**
     * Assigned when createRecognizer runs and reset to null on init failure or release;
     * startListening uses it directly only when it is non-null.
     */
    private SpeechRecognizer mSpeechRecognizer;
    private IRecognizeCallback mCallback;
    private Context mContext;
    /**
     * One listener instance serves every session and reads mCallback when each event fires, so
     * events go to the callback from the most recent startListening.
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {
        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // The level is computed from the raw audio bytes by SpeechUtils; the SDK's own volume
            // int is ignored.
            if (mCallback != null) {
                mCallback.onVolumeChanged(SpeechUtils.calcVolumeLevel(data));
            }
        }

        @Override
        public void onBeginOfSpeech() {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onResult(RecognizerResult result, boolean isLast) {
            // The same result string is parsed twice, once for text and once for sn; a parse
            // failure leaves empty text or a null sn and does not stop the segment from being
            // stored.
            String text = parseRecognizerResult(result.a());
            String sn = null;

            // 读取json结果中的sn字段
            try {
                JSONObject resultJson = new JSONObject(result.a());
                sn = resultJson.optString("sn");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A repeated sn replaces the earlier text but keeps its first position, because
            // LinkedHashMap keeps the original insertion order.
            recognizeResultMap.put(sn, text);
            // Only the last result is delivered. For example, "Hello" at sn 1 and " world" at sn 2
            // are concatenated to "Hello world".
            if (isLast) {
                StringBuffer resultBuffer = new StringBuffer();
                for (String key : recognizeResultMap.keySet()) {
                    resultBuffer.append(recognizeResultMap.get(key));
                }
                String finalResult = resultBuffer.toString();
                if (mCallback != null) {
                    mCallback.onRecognizedSuccess(finalResult);
                }
            }
        }

        @Override
        public void onError(SpeechError error) {
            if (mCallback != null) {
                // Code 10118 goes to onNoSpeech; every other code goes to onRecognizedError with
                // its description.
                if (error.getErrorCode() == 10118) {
                    // 没有说话
                    mCallback.onNoSpeech();
                } else {
                    mCallback.onRecognizedError(error.getErrorCode(), error.getErrorDescription());
                }
            }
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {

        }
    };

    public RecognizerImpl(Context context) {
        // The application context is kept, so the long-lived engine never holds a shorter-lived
        // context.
        mContext = context.getApplicationContext();
    }

    /**
     * Does nothing if an engine field is already set; setting and cb are captured so the init
     * callback can start the session that caused creation.
     */
    private void createRecognizer(final ASRSettings setting, final IRecognizeCallback cb) {
        if (mSpeechRecognizer == null) {
            mSpeechRecognizer = SpeechRecognizer.createRecognizer(mContext, new InitListener() {
                @Override
                public void onInit(int code) {
                    // A nonzero code means init failed: the callback is told and the field is
                    // cleared, so the next startListening tries again.
                    if (code != 0) {
                        if (mCallback != null) {
                            mCallback.onRecognizerInitError(code);
                        }
                        //初始化失败，释放
                        mSpeechRecognizer = null;
                    } else if (mSpeechRecognizer != null) {
                        // Parameters are applied once per engine. The following startListening
                        // then finds a non-null engine and starts listening directly.
                        initCommonSettings();
                        startListening(setting, cb);
                    }
                }
            });
        }
    }

    /**
     * Called only from a successful onInit; clearing "params" first leaves only these values plus
     * the per-call language and ptt in effect.
     */
    private void initCommonSettings() {
        // 清空参数
        mSpeechRecognizer.setParameter("params", null);
        // 设置听写引擎
        mSpeechRecognizer.setParameter("engine_type", "cloud");
        // 设置返回结果格式
        mSpeechRecognizer.setParameter("result_type", "json");
        // 设置普通话
        mSpeechRecognizer.setParameter("accent", "mandarin");
        // 设置语音前端点
        mSpeechRecognizer.setParameter("vad_bos", "5000");
        // 设置语音后端点
        mSpeechRecognizer.setParameter("vad_eos", "5000");
        // 设置是否开启语音前端点
        mSpeechRecognizer.setParameter("vad_enable", "1");
        // 设置音频格式
        mSpeechRecognizer.setParameter("audio_format", "wav");
        // 设置音频保存路径
        mSpeechRecognizer.setParameter("asr_audio_path", SpeechUtils.getRecordPath("iat"));
    }

    /**
     * Takes the first "cw" candidate's "w" from each entry of "ws". A malformed field ends the
     * loop and returns the words gathered so far, possibly an empty string.
     */
    private String parseRecognizerResult(String results) {
        StringBuffer ret = new StringBuffer();
        try {
            JSONTokener tokener = new JSONTokener(results);
            JSONObject joResult = new JSONObject(tokener);
            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                // 转写结果词，默认使用第一个结果
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                JSONObject obj = items.getJSONObject(0);
                ret.append(obj.getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }

    @Override
    public void release() {
        // No-op without an engine; after clearing, the next startListening recreates one.
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.i();
            mSpeechRecognizer.b();
            mSpeechRecognizer = null;
        }
    }

    @Override
    public void startListening(ASRSettings setting, IRecognizeCallback cb) {
        // The callback and segment map are reset before the engine check; the init path calls this
        // method again and resets them once more.
        mCallback = cb;
        // 丢弃上一次识别的分段结果
        recognizeResultMap.clear();
        // Without an engine this call only starts creation. Listening begins later from onInit, or
        // onRecognizerInitError is reported if init fails.
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.setParameter("language", setting.lan.getStr());
            mSpeechRecognizer.setParameter("asr_ptt", setting.hasPtt ? "1" : "0");
            mSpeechRecognizer.startListening(mRecognizerListener);
        } else {
            createRecognizer(setting, cb);
        }

    }

    @Override
    public void stopListening() {
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.n();
        }
    }

    @Override
    public void terminateListening() {
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.i();
        }
    }
}
