/*
 * Wraps the cloud speech synthesizer for two jobs. startSpeaking plays text aloud while saving the
 * audio to a path. synthesizeToPath writes text to a temporary PCM file and converts it to WAV at
 * the caller's path. Both reuse an engine whose init succeeded; otherwise they discard any
 * existing engine, bump mInitGeneration and create a new one. That engine's init callback applies
 * common and user settings and starts the job, but only if no newer creation or release has
 * happened since. Playback events pass through mSpeakingListener; file jobs pass through a
 * Handler-based listener that converts on a worker thread and reports back through the Handler.
 */
package com.iflytek.englishweekly.speech.tts.impl;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.iflytek.englishweekly.speech.SpeechUtils;
import com.iflytek.englishweekly.speech.tts.Speaker;
import com.iflytek.englishweekly.speech.tts.TtsSettings;
import com.iflytek.englishweekly.speech.tts.interfaces.ISynthesizeCallback;
import com.iflytek.englishweekly.speech.tts.interfaces.ISynthesizeInput;
import com.iflytek.englishweekly.speech.utils.Pcm2WavUtil;

import java.util.UUID;

public class SynthesizeImpl implements ISynthesizeInput {

    private Context mContext;
    private SpeechSynthesizer mSpeechSynthesizer;
    private ISynthesizeCallback mCallback;
    /**
     * Set true only when an engine's onInit returns 0. It gates pause, resume, stop and the reuse
     * path, so these calls are ignored while init is pending.
     */
    private boolean isEngineInit = false;
    /**
     * Invalidates stale init callbacks. For example, a first create captures 1 and a second
     * captures 2; when the first onInit runs, it sees 1 != 2 and returns.
     */
    private int mInitGeneration = 0;
    /**
     * Holds only the listener of the latest synthesizeToPath call.
     */
    private SynthesizeOnlyListener mSynthesizeOnlyListener;
    /**
     * Shared by every startSpeaking call; it reads mCallback when events fire.
     */
    private SynthesizerListener mSpeakingListener = new SynthesizerListener() {

        @Override
        public void onCompleted(SpeechError error) {
            // A non-null error marks failure; null marks normal completion.
            if (error != null) {
                if (mCallback != null) {
                    mCallback.onError(error);
                }
            } else {
                if (mCallback != null) {
                    mCallback.onCompleted();
                }
            }
        }

        @Override
        public void onSpeakBegin() {
            if (mCallback != null) mCallback.onSpeakBegin();
        }

        @Override
        public void onSpeakPaused() {
        }

        @Override
        public void onSpeakResumed() {
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    public SynthesizeImpl(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Runs once per successful init, giving each engine a fresh sndId. User settings are reapplied
     * on every call.
     */
    private void initCommonSettings() {
        String uuid = UUID.randomUUID().toString();

        mSpeechSynthesizer.setParameter("sndId", uuid);
        mSpeechSynthesizer.setParameter("engine_type", "cloud");
        mSpeechSynthesizer.setParameter("pitch", "50");
        mSpeechSynthesizer.setParameter("stream_type", "3");
        mSpeechSynthesizer.setParameter("request_audio_focus", "true");
        mSpeechSynthesizer.setParameter("audio_format", "wav");
    }

    private void initUserSettings(TtsSettings ts) {
        // Null settings fall back to the defaults. For example, "henry" gets an empty ent and
        // "john" gets "x".
        if (ts == null) ts = TtsSettings.buildDefaultSettings();

        //hasXPrefix方法判断发音人是否使用 [x] 前缀的引擎
        if (Speaker.hasXPrefix(ts.speaker))
            mSpeechSynthesizer.setParameter("ent", "x");
        else
            mSpeechSynthesizer.setParameter("ent", "");

        mSpeechSynthesizer.setParameter("voice_name", ts.speaker);
        // Speed and volume are sent unclamped as decimal strings, so 50 becomes "50".
        mSpeechSynthesizer.setParameter("speed", String.valueOf(ts.speedPercent));
        mSpeechSynthesizer.setParameter("volume", String.valueOf(ts.volumePercent));
    }

    @Override
    public void pauseSpeaking() {
        if (mSpeechSynthesizer != null && isEngineInit) {
            mSpeechSynthesizer.j();
        }
    }

    @Override
    public void release() {
        // Bumping the generation first makes any init callback still in flight return without
        // starting work.
        mInitGeneration++;
        if (mSynthesizeOnlyListener != null) {
            // Dropping queued messages and clearing the callback mean a conversion that finishes
            // after release reports nothing.
            mSynthesizeOnlyListener.removeCallbacksAndMessages(null);
            mSynthesizeOnlyListener.mCallback = null;
            mSynthesizeOnlyListener = null;
        }
        if (mSpeechSynthesizer != null) {
            // m() is called only on an initialized engine; b() is called in both cases.
            if (isEngineInit) mSpeechSynthesizer.m();
            mSpeechSynthesizer.b();
            mSpeechSynthesizer = null;
            isEngineInit = false;
        }
    }

    @Override
    public void resumeSpeaking() {
        if (mSpeechSynthesizer != null && isEngineInit) {
            mSpeechSynthesizer.k();
        }
    }

    @Override
    public void startSpeaking(final String textContext, String binaryPath,
                              final TtsSettings params,
                              ISynthesizeCallback cb) {
        final String outputPath;
        // A null or empty binaryPath falls back to a generated WAV path under "tts".
        if (TextUtils.isEmpty(binaryPath)) {
            outputPath = SpeechUtils.getSynthesizedWavPath("tts");
        } else {
            outputPath = binaryPath;
        }
        // Set before the engine check, so both the reuse path and the init callback report to this
        // caller.
        mCallback = cb;
        //检查分配过合成引擎而且分配成功的
        if (mSpeechSynthesizer != null && isEngineInit) {
            // Reuse keeps the common settings from init and reapplies only user settings and the
            // output path.
            initUserSettings(params);
            mSpeechSynthesizer.setParameter("tts_audio_path", outputPath);
            mSpeechSynthesizer.startSpeaking(textContext, mSpeakingListener);
            return;
        }
        // An engine that exists but is not initialized, whether pending or failed, is discarded
        // before a new one is created.
        if (mSpeechSynthesizer != null) mSpeechSynthesizer.b();
        final int generation = ++mInitGeneration;
        mSpeechSynthesizer = SpeechSynthesizer.createSynthesizer(mContext, new InitListener() {
            @Override
            public void onInit(int i) {
                // A superseded request returns silently: it neither starts speaking nor reports an
                // init error.
                if (generation != mInitGeneration) return;
                if (i == 0) {
                    isEngineInit = true;
                    initCommonSettings();
                    initUserSettings(params);
                    mSpeechSynthesizer.setParameter("tts_audio_path", outputPath);
                    mSpeechSynthesizer.startSpeaking(textContext, mSpeakingListener);
                } else {
                    // isEngineInit stays false, so the next call takes the recreate path.
                    if (mCallback != null) mCallback.onInitError();
                }
            }
        });
    }

    @Override
    public void stopSpeaking() {
        if (mSpeechSynthesizer != null && isEngineInit) {
            mSpeechSynthesizer.m();
        }
    }

    @Override
    public void synthesizeToPath(final String textContext, final String outputPath,
                                 final TtsSettings params,
                                 ISynthesizeCallback callback) {
        mCallback = callback;
        // Checked first: a null or empty path fails at once with code -1 and the engine is left
        // untouched.
        if (TextUtils.isEmpty(outputPath)) {
            if (callback != null) {
                callback.onError(new SpeechError(-1 ,"保存路径不能为空"));
            }
            return;
        }

        // The engine writes raw PCM to this generated path; the WAV at outputPath exists only
        // after the later conversion.
        final String synPcmPath = SpeechUtils.getSynthesizedPcmPath("tts");
        // Messages already queued on the previous listener are dropped before it is replaced.
        if (mSynthesizeOnlyListener != null) {
            mSynthesizeOnlyListener.removeCallbacksAndMessages(null);
        }
        // Each job gets its own listener holding its PCM path, output path and callback for the
        // conversion thread.
        mSynthesizeOnlyListener = new SynthesizeOnlyListener(synPcmPath, outputPath, callback);
        //检查分配过合成引擎而且分配成功的
        if (mSpeechSynthesizer != null && isEngineInit) {
            initUserSettings(params);
            mSpeechSynthesizer.synthesizeToUri(textContext, synPcmPath, mSynthesizeOnlyListener);
            return;
        }
        if (mSpeechSynthesizer != null) mSpeechSynthesizer.b();
        final int generation = ++mInitGeneration;
        mSpeechSynthesizer = SpeechSynthesizer.createSynthesizer(mContext, new InitListener() {
            @Override
            public void onInit(int i) {
                // Any newer call or release bumps the generation, so a callback that passes this
                // check still has the listener created for its own request.
                if (generation != mInitGeneration) return;
                if (i == 0) {
                    isEngineInit = true;
                    initCommonSettings();
                    initUserSettings(params);
                    mSpeechSynthesizer.synthesizeToUri(textContext, synPcmPath, mSynthesizeOnlyListener);
                } else {
                    if (mCallback != null) mCallback.onInitError();
                }
            }
        });
    }


    /**
     * A Handler, so the background conversion result arrives on the thread that created the
     * listener: message what 0 means success, 1 means failure.
     */
    private static class SynthesizeOnlyListener extends Handler implements SynthesizerListener {
        private ISynthesizeCallback mCallback;
        private String srcPcmPath;
        private String outputPath;

        SynthesizeOnlyListener(String srcPcm, String out, ISynthesizeCallback cb) {
            srcPcmPath = srcPcm;
            outputPath = out;
            mCallback = cb;
        }

        @Override
        public void handleMessage(Message msg) {
            if (mCallback != null) {
                // Any value other than 0 is reported as a conversion failure with code -1.
                if (msg.what == 0) {
                    mCallback.onCompleted();
                } else {
                    mCallback.onError(new SpeechError(-1, "PCM转WAV失败"));
                }
            }
        }

        @Override
        public void onSpeakBegin() {
        }

        @Override
        public void onSpeakPaused() {
        }

        @Override
        public void onSpeakResumed() {
        }

        @Override
        public void onSpeakProgress(int i, int i1, int i2) {
        }

        @Override
        public void onBufferProgress(int i, int i1, int i2, String s) {
        }

        @Override
        public void onCompleted(SpeechError speechError) {
            // Synthesis errors go to the callback directly, without the Handler; only success
            // triggers conversion.
            if (speechError != null) {
                if (mCallback != null) {
                    mCallback.onError(speechError);
                }
            } else {
                // Each job gets a new thread, so PCM-to-WAV file I/O stays off the calling thread.
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Pcm2WavUtil.pcmToWav(srcPcmPath, outputPath);
                            Message.obtain(SynthesizeOnlyListener.this, 0).sendToTarget();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any exception, such as a missing PCM file, is reported as message 1.
                            Message.obtain(SynthesizeOnlyListener.this, 1).sendToTarget();
                        }
                    }
                });
                t.start();
            }
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {
        }
    }
}
