package com.iflytek.config;

/**
 * Settings read across the SDK. The save path and name are set by the managers before a
 * recording starts; the defaults stand until then.
 */
public class AIConfig {
    public static final String TAG = "AI_Service";

    public static final int SIMPLE_RATE_16000 = 16000;
    public static final int SIMPLE_RATE_8000 = 8000;

    public static final String DEFAULT_VOICE_SAVE_NAME = "record";
    public static String DEFAULT_VOICE_SAVE_PATH = "";

    public static String BASE_VOICE_SAVE_PATH = DEFAULT_VOICE_SAVE_PATH;
    public static String BASE_VOICE_SAVE_NAME = DEFAULT_VOICE_SAVE_NAME;
}
