package com.iflytek.cloud;

import android.os.Environment;

import com.iflytek.cloud.thirdparty.ag;

import java.util.Locale;

/**
 * 该类为SDK配置项类。
 * 
 */
public class Setting {

    /**
     * 日志等级枚举类
     * 
     */
    public enum LOG_LEVEL {
        all,
        detail,
        normal,
        low,
        none
    }

    /**
     * 是否开启日志，默认开启
     */
    private static boolean d = true;

    private Setting() {
    }

    /**
     * 判断是否开启日志
     * 
     * @return true：开启 false：不开启
     */
    public static boolean a() {
        return d;
    }

    /**
     * 获取日志等级
     * 
     * @return 日志等级，获取失败时为none
     */
    public static Setting.LOG_LEVEL b() {
        LOG_LEVEL level = LOG_LEVEL.none;
        try {
            // Levels are mapped by ordinal, so both enums must keep the same constant order. A
            // failed lookup is logged and yields none.
            level = LOG_LEVEL.values()[ag.g().ordinal()];
        } catch (Exception e) {
            ag.d(e);
        }
        return level;
    }

    /** 日志文件默认保存路径 */
    public static final String a_4 = Environment.getExternalStorageDirectory().getPath() + "/msc/msc.log";
    /**
     * 日志保存路径
     * 
     * 默认为{@link #a_4}
     */
    private static String b = a_4;

    /**
     * 获取日志保存路径
     * 
     * @return 日志文件路径
     */
    public static String c() {
        return b;
    }

    /**
     * 是否输出日志到文件，默认为false
     */
    private static boolean c = false;

    /**
     * 是否输出到日志文件
     * 
     * @return true：输出到文件
     * @see #i(String)
     */
    public static boolean d() {
        return c;
    }

    /**
     * 判断是否支持日志输出
     * 
     * @return true: 支持; false: 不支持
     */
    public static boolean e() {
        // This reports ag's own flag, which is separate from the switch set by g().
        return ag.f();
    }

    /**
     * 设置语言
     * 
     * @param locale 语言
     * 
     */
    public static void f(Locale locale) {
        com.iflytek.cloud.a0.a.k(locale);
    }

    /**
     * 设置日志开启或关闭
     * 
     * @param enable
     *            <ul>
     *            <li>true：开启</li>
     *            <li>false：关闭</li>
     *            </ul>
     */
    public static void g(boolean enable) {
        d = enable;
    }

    /**
     * 设置日志输出等级，为null时不做修改
     * 
     * @param level
     *            日志等级，请参考{@link Setting.LOG_LEVEL LOG_LEVEL}定义。
     */
    public static void h(Setting.LOG_LEVEL level) {
        if (level != null) {
            try {
                // The same ordinal mapping applies in reverse; a level with no counterpart is
                // logged and ignored.
                ag.a(ag.a.values()[level.ordinal()]);
            } catch (Exception e) {
                ag.d(e);
            }
        }
    }

    /**
     * 设置日志文件保存路径
     * 
     * @param path
     *            日志保存路径
     */
    public static void i(String path) {
        // The path is stored unchecked, so null or empty values are kept as given.
        b = path;
    }

    /**
     * 设置是否输出日志到文件
     * 
     * @param logToFile 是否输出日志到文件
     */
    public static void j(boolean logToFile) {
        Setting.c = logToFile;
    }
    

    /**
     * 设置debug运行模式
     * @param isDebug
     */
    public static void k(boolean isDebug){
    	ag.e(isDebug);
    }
    
}
