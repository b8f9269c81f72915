/*
 * Plays 16 kHz mono 16-bit PCM byte arrays through one shared AudioTrack in streaming mode.
 * playPcm checks the data and the track on the caller's thread, then starts a worker that runs
 * playPcmReal. playPcmReal writes the data in chunks while holding mAudioLock and reports start,
 * progress, completion and errors through UIAudioPlayListener. release sets the volatile
 * isStopping before taking mAudioLock, so a running write loop ends after its current chunk and
 * frees the lock. The track is then stopped and released, and the next playPcm rebuilds it through
 * init.
 */
package com.iflytek.utils;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.iflytek.logging.Logcat;
import com.iflytek.serivces.base.EduAIErrorConfig;
import com.iflytek.thread.ThreadUtils;

public class EduAudioPlayer {
    public static final String TAG = "EduAudioPlayer";
    private AudioTrack mAudio = null;
    private int mBuffSize;
    /**
     * playPcmReal holds this lock for a whole playback, so init and release cannot replace or free
     * the track in the middle of a write.
     */
    private static final byte[] mAudioLock = new byte[0];
    private int mStreamType = AudioManager.STREAM_MUSIC;
    private int mSampleRate = 16000;
    /**
     * Volatile so the worker sees a stop request without locking; playPcm clears it before each
     * new playback.
     */
    private volatile boolean isStopping = false;
    private Thread mPlayThread;
    private UIAudioPlayListener mUiListener;
    private static volatile EduAudioPlayer mEduAudioTrackPlayer;

    public static EduAudioPlayer get() {
        return get(AudioManager.STREAM_MUSIC);
    }

    /**
     * The stream type only matters when the single instance is first created; later calls return
     * that instance whatever they pass.
     */
    public static EduAudioPlayer get(int streamType) {
        if (mEduAudioTrackPlayer == null) {
            synchronized (EduAudioPlayer.class) {
                if (mEduAudioTrackPlayer == null) {
                    mEduAudioTrackPlayer = new EduAudioPlayer(streamType);
                }
            }
        }
        return mEduAudioTrackPlayer;
    }

    private EduAudioPlayer(int streamType) {
        this.mStreamType = streamType;
        init();
    }

    private void init() {
        mBuffSize = AudioTrack.getMinBufferSize(mSampleRate,
                AudioFormat.CHANNEL_CONFIGURATION_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        synchronized (mAudioLock) {
            if (mAudio != null) {
                release();
            }
            // If construction throws, the error is only logged and mAudio stays null.
            try {
                mAudio = new AudioTrack(mStreamType, mSampleRate,
                        AudioFormat.CHANNEL_CONFIGURATION_MONO,
                        AudioFormat.ENCODING_PCM_16BIT,
                        mBuffSize, AudioTrack.MODE_STREAM);
            } catch (Throwable throwable) {
                Logcat.e(TAG, "audioTrack create  " + throwable.getMessage());
            }
        }
    }


    private void playPcmReal(byte[] pcmData, UIAudioPlayListener listener) {
        synchronized (mAudioLock) {
            try {
                if (mAudio.getPlayState() != AudioTrack.PLAYSTATE_PLAYING && !isStopping) {
                    mAudio.play();
                }
            } catch (Throwable e) {
                if (listener != null) {
                    listener.onError(EduAIErrorConfig.EduAIErrorCode.CODE_VOICE_SPEECH_PLAYER_ERROR,
                            EduAIErrorConfig.EduAIErrorMsg.CODE_VOICE_SPEECH_PLAYER_ERROR + " " + e.getMessage());
                }
                Logcat.e(TAG, "audioTrack play " + e.getMessage());
            }
            try {
                if (listener != null) {
                    listener.onStart();
                }
                int index = 0;
                int len = pcmData.length;
                int ret;
                // The stop flag is checked before each chunk, so a stop takes effect after the
                // chunk in progress.
                while (index < len && !isStopping) {
                    // Each write sends mSampleRate / 8 = 2000 bytes, about 62.5 ms of audio at
                    // 32000 bytes per second, and the last chunk is clipped to what remains.
                    // Example: 5000 bytes go out as 2000, 2000 and 1000, with progress reported at
                    // 2000, 4000 and 5000.
                    int streamSize = mSampleRate / 8;
                    if ((index + streamSize) >= len) {
                        streamSize = len - index;
                    }
                    ret = mAudio.write(pcmData, index, streamSize);
                    index += streamSize;
                    if (listener != null) {
                        listener.onProgress(len, index);
                    }
                    // Negative return codes are only logged. index has already advanced, so a
                    // failed chunk is not retried.
                    switch (ret) {
                        case AudioTrack.ERROR_INVALID_OPERATION:
                            Logcat.w(TAG, "play fail: ERROR_INVALID_OPERATION");
                            break;
                        case AudioTrack.ERROR_BAD_VALUE:
                            Logcat.w(TAG, "play fail: ERROR_BAD_VALUE");
                            break;
                        case AudioTrack.ERROR:
                            Logcat.w(TAG, "play fail: in case of other error," + "ret=" + ret);
                            break;
                        case AudioTrack.ERROR_DEAD_OBJECT:
                            Logcat.w(TAG, "play fail: ERROR_DEAD_OBJECT");
                            break;
                        default:
                            break;
                    }
                }
                // Completion is also reported when the loop ended because of a stop request.
                if (listener != null) {
                    listener.onComplete();
                }
            } catch (Throwable e) {
                Logcat.e(TAG, "audioTrack write " + e.getMessage());
                if (listener != null) {
                    listener.onError(EduAIErrorConfig.EduAIErrorCode.CODE_VOICE_SPEECH_PLAYER_WRITE_ERROR,
                            EduAIErrorConfig.EduAIErrorMsg.CODE_VOICE_SPEECH_PLAYER_WRITE_ERROR + " " + e.getMessage());
                }
            }
        }
    }

    /**
     * Synchronized on the instance, so it cannot interleave with release. The wrapper is built
     * only when none exists, so a listener passed on a later call is ignored until release clears
     * the wrapper.
     */
    public synchronized void playPcm(final byte[] pcmData, IAudioPlayListener listener) {
        if (mUiListener == null) {
            mUiListener = new UIAudioPlayListener(listener);
        }
        if (mAudio == null) {
            init();
        }
        if (pcmData == null) {
            if (mUiListener != null)
                mUiListener.onError(EduAIErrorConfig.EduAIErrorCode.CODE_VOICE_SPEECH_NO_DATA,
                        EduAIErrorConfig.EduAIErrorMsg.CODE_VOICE_SPEECH_NO_DATA);
            return;
        }
        // sTime feeds the two debug logs that measure the milliseconds until the state check and
        // until the worker starts running.
        final long sTime = System.currentTimeMillis();
        if (mAudio.getState() != AudioTrack.STATE_INITIALIZED) {
            if (mUiListener != null)
                mUiListener.onError(EduAIErrorConfig.EduAIErrorCode.CODE_VOICE_SPEECH_PLAYER_INIT_ERROR,
                        EduAIErrorConfig.EduAIErrorMsg.CODE_VOICE_SPEECH_PLAYER_INIT_ERROR);
            return;
        }
        Logcat.d(TAG, "状态判断 state t= " + (System.currentTimeMillis() - sTime));
        isStopping = false;
        // A live, uninterrupted, non-daemon earlier worker means playback is still running, so the
        // request is rejected rather than starting a second writer.
        if (mPlayThread != null && !mPlayThread.isInterrupted() && !mPlayThread.isDaemon() && mPlayThread.isAlive()) {
            if (mUiListener != null)
                mUiListener.onError(EduAIErrorConfig.EduAIErrorCode.CODE_VOICE_RUN_PLAYER_ERROR,
                        EduAIErrorConfig.EduAIErrorMsg.CODE_VOICE_RUN_PLAYER_ERROR);
        } else {
            // mUiListener is read when the worker runs, so a release in between leaves that
            // playback without callbacks.
            mPlayThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Logcat.d(TAG, "线程 state t= " + (System.currentTimeMillis() - sTime));
                    playPcmReal(pcmData, mUiListener);
                }
            });
            mPlayThread.setName("EduAudioPlayerThread");
            mPlayThread.start();
        }
    }


    /**
     * Locks are taken in the order instance monitor, then mAudioLock, as playPcm does when it
     * calls init. isStopping is set first, outside mAudioLock, so a playing worker can leave its
     * loop and hand the lock over.
     */
    public synchronized void release() {
        isStopping = true;
        synchronized (mAudioLock) {
            if (mAudio != null) {
                try {
                    if (mAudio.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                        mAudio.stop();
                    }
                } catch (Throwable e) {
                    Logcat.e(TAG, "audioTrack stop " + e.getMessage());
                }
                try {
                    mAudio.release();
                    if (mPlayThread != null) {
                        mPlayThread.interrupt();
                    }
                } catch (Throwable e) {
                    Logcat.e(TAG, "audioTrack release " + e.getMessage());
                } finally {
                    // Clearing the inner listener in finally happens even if release throws.
                    if (mUiListener != null) {
                        mUiListener.release();
                    }
                    mUiListener = null;
                }
                mAudio = null;
            }
        }
    }

    public interface IAudioPlayListener {
        void onStart();

        void onError(String code, String error);

        void onComplete();

        void onProgress(long total, long current);
    }

    /**
     * Hands each callback to ThreadUtils.runOnUiThread and checks the inner listener only when
     * that runnable executes, so release also silences callbacks already handed over.
     */
    private class UIAudioPlayListener {
        private IAudioPlayListener listener;

        public UIAudioPlayListener(IAudioPlayListener listener) {
            this.listener = listener;
        }

        public void onComplete() {
            ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onComplete();
                    }
                }
            });
        }

        public void onError(final String code, final String error) {
            ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onError(code, error);
                    }
                }
            });
        }

        public void onProgress(final long total, final long current) {
            ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onProgress(total, current);
                    }
                }
            });
        }

        public void onStart() {
            ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onStart();
                    }
                }
            });
        }

        public void release() {
            listener = null;
        }
    }
}
