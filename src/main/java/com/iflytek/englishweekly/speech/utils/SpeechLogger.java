package com.iflytek.englishweekly.speech.utils;

import android.util.Log;

/**
 * The speech module's log, written to logcat.
 */
public class SpeechLogger {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
