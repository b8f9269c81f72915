/*
 * Holds a static logging switch, set to false, checked by d.
 */
package com.iflytek.printer.utils;

public class LogConfig {
    public static final Boolean sLoggable = Boolean.FALSE;

    public static void d(String tag, String msg) {
        if (sLoggable) {
        }
    }
}
