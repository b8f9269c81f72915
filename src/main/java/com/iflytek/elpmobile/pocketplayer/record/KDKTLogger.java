/*
 * Static logging front end: the e, i and w shortcuts forward to log with the matching level
 * constant, and the one-argument forms pass DEFAULT_TAG as the tag.
 */
package com.iflytek.elpmobile.pocketplayer.record;

public final class KDKTLogger {

    /**
     * These values equal android.util.Log's ERROR, WARN, INFO, DEBUG and VERBOSE priorities, so a
     * larger number means a more severe level; no shortcut method exists for debug or verbose.
     */
    public static final int LEVEL_E = 6;
    public static final int LEVEL_W = 5;
    public static final int LEVEL_I = 4;
    public static final int LEVEL_D = 3;
    public static final int LEVEL_V = 2;

    public static final String DEFAULT_TAG = "kdkt_sdk";

    public static void e(String msg) {
        log(LEVEL_E, DEFAULT_TAG, msg);
    }

    public static void i(String msg) {
        log(LEVEL_I, DEFAULT_TAG, msg);
    }

    public static void w(String msg) {
        log(LEVEL_W, DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        log(LEVEL_E, tag, msg);
    }

    public static void i(String tag, String msg) {
        log(LEVEL_I, tag, msg);
    }

    public static void w(String tag, String msg) {
        log(LEVEL_W, tag, msg);
    }

    // Output is disabled; messages are discarded.
    public static void log(int type, String tag, String msg) {
    }

    // Output is disabled; messages are discarded.
    public static void log(int type, String tag, Object... objects) {
    }

}
