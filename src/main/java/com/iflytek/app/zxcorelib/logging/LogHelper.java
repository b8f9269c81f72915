/*
 * Static logging entry points for message, info, debug, warning, error and trace levels, most with
 * a variant that takes a caller tag. Every method body is empty, so a call returns immediately
 * with no output.
 */
package com.iflytek.app.zxcorelib.logging;

/**
 * 日志记录帮助类
 */

public final class LogHelper {

    public static void logMessage(String msg) {
    }


    public static void logMessageWithTag(String msg, String caller) {
    }

    public static void logInfo(String msg) {
    }

    public static void logInfoWithTag(String msg, String caller) {

    }

    public static void logDebug(String msg) {

    }

    public static void logDebugWithTag(String msg, String caller) {
    }

    public static void logWarning(String msg) {

    }

    public static void logWarningWithTag(String msg, String caller) {

    }

    private static void logWithLevel(int level, String msg, String caller) {
    }

    public static void logError(String msg, String caller) {

    }

    public static void logTrace(String method) {
    }

    public static void logTraceWithTag(String method, String caller) {
    }
}
