/*
 * Gates SDK log lines and forwards them to RecordLog, adding APP_PREFIX to the front of every tag.
 * isEnable is a master switch checked by every output method; the v and d variants are also
 * filtered against log_level, while the e, c, w and i variants ignore it. With the default level
 * INFO (4), v (VERBOSE, 2) and d (DEBUG, 3) fail the test priority >= log_level and produce
 * nothing until setLogLevel lowers the threshold. recordLog maps a numeric priority onto these
 * methods.
 */
package com.iflytek.xrtcsdk.basic.log;

import android.util.Log;

import com.iflytek.xrtcsdk.diagnostics.RecordLog;

/**
 * SDK 统一日志输出管理类
 */
public class IXLog {

    public static final String APP_PREFIX = "XRTCSDK_";

    // SDK Log 开关
    public static boolean isEnable = true;

    // 默认日志等级
    public static int log_level = Log.INFO;

    public static boolean isConsoleEnabled = true;

    public static int getLogLevel() {
        return log_level;
    }

    public static void setLogLevel(int log_level) {
        // The value is compared with android.util.Log priorities: setting Log.VERBOSE (2) lets
        // both v and d through, while Log.DEBUG (3) lets only d through.
        IXLog.log_level = log_level;
    }

    public static boolean isConsoleEnabled() {
        return isConsoleEnabled;
    }

    public static void setConsoleEnabled(boolean consoleEnabled) {
        isConsoleEnabled = consoleEnabled;
    }

    /**
     * 日志开关
     */
    public static void setEnable(boolean enable){
        isEnable = enable;
    }

    /**
     * 错误日志
     */
    public static void e(String tag, String msg) {
        if (isEnable) {
            RecordLog.logVerbose(APP_PREFIX + tag, msg);
        }
    }

    /**
     * 错误日志
     */
    public static void e(String tag, String msg, Throwable e) {
        if (isEnable) {
            RecordLog.logVerbose(APP_PREFIX + tag, msg);
        }
    }

    /**
     * 错误日志输出，支持可变参数(String的format)
     */
    public static void e(String tag, String msg, Object... args) {
        if (isEnable) {
            // Formatting runs only after the isEnable check, so disabled logging skips its cost; a
            // specifier the args cannot satisfy makes String.format throw IllegalFormatException
            // to the caller.
            RecordLog.logVerbose(APP_PREFIX + tag,String.format(msg, args));
        }
    }

    /**
     * 重要错误日志
     */
    public static void c(String tag, String msg) {
        if (isEnable) {
            RecordLog.logVerbose(APP_PREFIX + tag,msg);
        }
    }

    /**
     * 警告日志
     */
    public static void w(String tag, String msg) {
        if (isEnable) {
            RecordLog.logError(APP_PREFIX + tag,msg);
        }
    }

    /**
     * 警告日志输出，支持可变参数(String的format)
     */
    public static void w(String tag, String msg, Object... args) {
        if (isEnable) {
            RecordLog.logError(APP_PREFIX + tag,String.format(msg, args));
        }
    }

    /**
     * 信息日志
     */
    public static void i(String tag, String msg) {
        if (isEnable) {
            RecordLog.logInfo(APP_PREFIX + tag,msg);
        }
    }

    /**
     * 详细的日志
     */
    public static void v(String tag, String msg, Throwable e) {
        if (isEnable) {
            if (Log.VERBOSE >= log_level) {
                RecordLog.logDebug(APP_PREFIX + tag,msg);
            }
        }
    }

    public static void i(String tag, String msg, Object... args) {
        if (isEnable) {
            RecordLog.logInfo(APP_PREFIX + tag,String.format(msg, args));
        }
    }

    public static void v(String tag, String msg) {
        if (isEnable) {
            if (Log.VERBOSE >= log_level) {
                RecordLog.logDebug(APP_PREFIX + tag,msg);
            }
        }
    }

    /**
     * 调试日志
     */
    public static void d(String tag, String msg) {
        if (isEnable) {
            // DEBUG (3) passes only when log_level is 3 or lower, for example after
            // setLogLevel(Log.DEBUG).
            if (Log.DEBUG >= log_level) {
                RecordLog.logWarn(APP_PREFIX + tag,msg);
            }
        }
    }

    /**
     * 调试日志输出，支持可变参数(String的format)
     */
    public static void d(String tag, String msg, Object... args) {
        if (isEnable) {
            if (Log.DEBUG >= log_level) {
                RecordLog.logWarn(APP_PREFIX + tag,String.format(msg, args));
            }
        }
    }

    /**
     * 记录日志
     *
     * @param log logMessage
     * @param priority priority
     * @param className className
     */

    public static void recordLog(String log, int priority, String className) {
        // Priorities 0 to 4 run from v up to e; any other value, such as -1 or 7, falls to the
        // default branch and is logged through e. Because this method delegates, the isEnable and
        // level checks of the chosen method still apply.
        switch (priority) {
            case 0:
                v(className, log);
                break;
            case 1:
                d(className, log);
                break;
            case 2:
                i(className, log);
                break;
            case 3:
                w(className, log);
                break;
            case 4:
                e(className, log);
                break;
            default:
                e(className, log);
                break;
        }
    }

}
