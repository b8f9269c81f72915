package com.iflytek.elpmobile.ailearning.ui.qa.record;

import com.blankj.utilcode.util.Utils;

import java.io.File;

/**
 * 答疑语音的本地缓存目录
 */
public class AudioCacheManager {

    private static final String AUDIO_DIR = "qa_audio";

    private static volatile AudioCacheManager instance;

    public static AudioCacheManager getInstance() {
        if (instance == null) {
            synchronized (AudioCacheManager.class) {
                if (instance == null) {
                    instance = new AudioCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * The directory path ends with a separator, so a file name can be appended to it.
     */
    public String getAudioDir() {
        return Utils.getApp().getCacheDir().getAbsolutePath() + File.separator + AUDIO_DIR + File.separator;
    }
}
