/*
 * Holds app-wide keys and role strings and hands host lookups to NetworkConstants. KEY and APPID
 * are computed once, when the class is first initialized, by passing hex strings to
 * RC4Utils.jniDecrytoConfig.
 */
package com.iflytek.elpmobile.pocketplayer.constant;

import com.iflytek.elpmobile.jni.RC4Utils;

public final class KDKTStaticConfig {
    public final static String SOBOT_APP_KEY = "YOUR_SOBOT_APP_KEY";
    public final static String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";
    /**
     * Not final, so other code may replace the value that the native call sets.
     */
    public static String KEY = RC4Utils.jniDecrytoConfig("6f3e6dd5b1c2d728e6ab755f1178cefc3afe5af6f1072312c8f01b920d93c975");
    public static String ROLE = "ed640";
    public static String APPID = RC4Utils.jniDecrytoConfig("0b3b2fd6fb98bf7a");
    public static String USER_ROLE = "STUDENT";

    /**
     * 获取教学用品库的HOST
     */
    public static String getRepositoryHostUrl() {
        return NetworkConstants.getRepositoryHostUrl();
    }

    /**
     * 获取ZBPT服务的HOST
     */
    public static String getZBPTHostUrl() {
        return NetworkConstants.getZBPTHostUrl();
    }
}
