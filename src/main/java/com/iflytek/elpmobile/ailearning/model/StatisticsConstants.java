package com.iflytek.elpmobile.ailearning.model;

/**
 * Settings handed to the log statistics SDK when the app starts its SDKs.
 * The app's own id and key pair are issued by the log platform and are not part of this tree,
 * so they are empty here; the SDK's parameter check then reports them as missing.
 */
public class StatisticsConstants {
    // 线上环境
    public static final String STAGE = "RELEASE";
    public static final String APP_ID = "";
    public static final String APM_PUBLIC_KEY = "";
    public static final String APM_APP_SECRET = "";
    public static final String STATISTICS_APP_SECRET = "";
    public static final String STATISTICS_PUBLIC_KEY = "";
}
