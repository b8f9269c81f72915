/*
 * Plays short sound effects through a singleton created lazily with double-checked locking. That
 * singleton owns at most one SoundPool at a time. initSound builds the pool on first use and
 * starts an asynchronous load. The pool's load-complete listener decides looping by looking the
 * sample id up in mLoopedSamples. After clear, the next initSound builds a new pool.
 */
package com.iflytek.elpmobile.pocketplayer.util.soundpool;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

/**
 * 音效：HXSound.sound().load(R.raw.x).play(context)。每个音效在加载完成后播放一次（looped 时循环），
 * clear() 停止并释放所有音效。
 */
public class HXSound {

    private static final String LOG_TAG = HXSound.class.getSimpleName();

    private static final int MAX_STREAMS = 5;

    private static volatile HXSound sInstance;

    private SoundPool mSoundPool;

    public static HXSoundBuilder sound() {
        return new HXSoundBuilder();
    }

    public static HXSound instance() {
        if (sInstance == null) {
            synchronized (HXSound.class) {
                if (sInstance == null) {
                    sInstance = new HXSound();
                }
            }
        }
        return sInstance;
    }

    /**
     * 停止并释放所有已加载的音效
     */
    public static void clear() {
        HXSound sound = sInstance;
        if (sound != null) {
            sound.release();
        }
    }

    public synchronized void initSound(int soundResource, final boolean isLooped, Context context) {
        // Resource id 0 is never a valid resource, so it is ignored.
        if (context == null || soundResource == 0) {
            return;
        }
        if (mSoundPool == null) {
            mSoundPool = new SoundPool.Builder()
                    .setMaxStreams(MAX_STREAMS)
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_GAME)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .build())
                    .build();
            mSoundPool.setOnLoadCompleteListener((soundPool, sampleId, status) -> {
                if (status == 0) {
                    // Full volume on both channels, priority 1 and normal rate; the loop count is
                    // -1 (forever) for looped samples and 0 (play once) otherwise.
                    soundPool.play(sampleId, 1f, 1f, 1, sampleLoop(sampleId), 1f);
                } else {
                    HXLog.e(LOG_TAG, "load sound failed: " + status);
                }
            });
        }
        int sampleId = mSoundPool.load(context, soundResource, 1);
        // The sample id returned by load is recorded here, and the load-complete listener looks it
        // up to decide whether to loop.
        if (isLooped) {
            mLoopedSamples.add(sampleId);
        }
    }

    private final java.util.Set<Integer> mLoopedSamples = new java.util.HashSet<>();

    private int sampleLoop(int sampleId) {
        return mLoopedSamples.contains(sampleId) ? -1 : 0;
    }

    private synchronized void release() {
        if (mSoundPool != null) {
            mSoundPool.release();
            mSoundPool = null;
        }
        mLoopedSamples.clear();
    }
}
