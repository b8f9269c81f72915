package com.iflytek.edu.apm.base.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.iflytek.edu.apm.base.core.UtilCore;
import com.iflytek.edu.apm.base.exception.UploadManagerProxy;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.jetbrains.annotations.NotNull;

/**
 * 日志输出
 */
public final class EDULog {
    private static final int CHUNK_SIZE = 4000;
    private static ILogListener mListener;
    private static boolean enableLog = false;
    private static final String D = "d";
    private static final String E = "e";
    private static final String I = "i";
    private static final String W = "w";
    private static final String TAG_PRE = "EDU.LogStas.";
    private static final String EX_PRE = "Exception.";


    private EDULog() {

    }

    /**
     * @param tag 标签
     * @param msg 输出信息
     */
    public static void d(final String tag, final String msg) {
        if (enableLog) {
            info(tag, msg, null, D);
        }
    }

    /**
     * @param tag 标签
     * @param msg 信息
     */
    public static void e(final String tag, final String msg) {
        info(tag, msg, null, E);
    }

    /**
     * 得到栈信息
     *
     * @param tr 异常
     * @return 栈信息
     */
    public static String getStackTraceString(final Throwable tr) {
        if (tr == null) {
            return "[warn] Throwable is null, not any message!";
        }
        final StringWriter sw = new StringWriter();
        final PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    /**
     * @param tag 标签
     * @param msg 信息
     */
    public static void i(final String tag, final String msg) {
        if (enableLog) {
            info(tag, msg, null, I);
        }
    }

    /**
     * 管理日志显示输出的级别
     *
     * @param tag      标签
     * @param msg      信息
     * @param tr       异常
     * @param logLevel 日志级别
     */
    public static void info(final String tag, final String msg, final Throwable tr,
                            final String logLevel) {
        try {
            final String temTag = String.format("%s%s", TAG_PRE, tag);
            realLog(temTag, msg, tr, logLevel);
            notifyLog(temTag, msg, tr, logLevel);
        } catch (Exception e) {
            printStackTrace(e);
        }
    }

    /**
     * 是否开启日志
     *
     * @return true:开启 false：不开启
     */
    public static boolean isLogEnabled() {
        return enableLog;
    }

    /**
     * @param tag  标签
     * @param json JSON值
     */
    public static void json(final String tag, final String json) {
        try {
            final JsonElement jsonElement = JsonParser.parseString(json);
            info(tag, UtilCore.getPrettyGson().toJson(jsonElement), null, D);
        } catch (final Throwable e) { // 当json格式化发生异常的时候，做正常的输出
            printStackTrace(e);
            info(tag, json, null, D);
        }
    }

    /**
     * @param tag      标签
     * @param msg      信息
     * @param tr       异常
     * @param logLevel 日志级别
     */
    public static void notifyLog(final String tag, final String msg, final Throwable tr,
                                 final String logLevel) {
        if (mListener != null) {
            mListener.log(tag, msg, tr, logLevel);
        }
    }

    private static void postException(final Throwable throwable, final int type) {
        UploadManagerProxy.getInstance().postException(throwable,type);
    }

    /**
     * 打印异常
     *
     * @param e 异常
     */
    public static void printStackTrace(final Throwable e) {
        if (enableLog && e != null) {
            notifyLog(TAG_PRE + EX_PRE, "", e, E);
            postException(e, 2);
        }
    }

    /**
     * 本地日志输出，目前各级别均不做实际输出
     *
     * @param tag      标签
     * @param msg      信息
     * @param tr       异常
     * @param logLevel 日志级别
     */
    private static void realLog(final String tag, final String msg, final Throwable tr,
                                final String logLevel) {
        switch (logLevel) {
            case D:
                break;
            case E:
                break;
            case I:
                break;
            case W:
                break;
            default:

        }
    }

    /**
     * 设置是否开启日志
     *
     * @param isEnable 是否开启日志
     */
    public static void setEnableLog(final boolean isEnable) {
        enableLog = isEnable;
    }

    /**
     * 设置监听
     *
     * @param listener 监听
     */
    public static void setListener(@NotNull final ILogListener listener) {
        mListener = listener;
    }

    /**
     * @param tag 标签
     * @param msg 信息
     */
    public static void w(final String tag, final String msg) {
        if (enableLog) {
            info(tag, msg, null, W);
        }
    }

    /**
     * @param tag 标签
     * @param msg 信息
     * @param tr  异常
     */
    public static void w(final String tag, final String msg, final Throwable tr) {
        if (enableLog) {
            info(tag, msg, tr, W);
        }
    }

    /**
     * @param tag       标签
     * @param msg       信息
     * @param throwable 异常
     */
    public static void e(final String tag, final String msg, final Throwable throwable) {
        info(tag, msg, throwable, E);
    }

    /**
     * @param tag 标签
     * @param msg 信息
     * @param tr  异常
     */
    public static void d(final String tag, final String msg, final Throwable tr) {
        if (enableLog) {
            info(tag, msg, tr, D);
        }
    }

    /**
     * @param tag 标签
     * @param tr  异常
     */
    public static void i(final String tag, final Throwable tr) {
        if (enableLog) {
            info(tag, "", tr, I);
        }
    }

    /**
     * 打印异常
     *
     * @param e        异常
     * @param logLevel 上报异常时使用的日志级别
     */
    public static void printStackTrace(final Throwable e, final int logLevel) {
        if (enableLog && e != null) {
            notifyLog(TAG_PRE + EX_PRE, "", e, E);
            postException(e, logLevel);
        }
    }

    /**
     * @param tag 标签
     * @param msg 信息
     * @param tr  异常
     */
    public static void i(final String tag, final String msg, final Throwable tr) {
        if (enableLog) {
            info(tag, msg, tr, I);
        }
    }

    /**
     * 日志监听接口
     */
    public interface ILogListener {
        void log(@NotNull String tag, @NotNull String msg, @NotNull Throwable tr, @NotNull String logLevel);
    }
}
