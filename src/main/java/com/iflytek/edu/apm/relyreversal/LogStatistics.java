/*
 * Forwards log-printer setup and event reporting by reflection to statistics classes that are
 * looked up by name at run time rather than linked at compile time. initLogPrinter and onEvent
 * each make one reflective static call, and setLogcatEnable only switches local EDULogC output.
 */
package com.iflytek.edu.apm.relyreversal;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.edu.apm.center.collect.base.EDULogC;
import com.iflytek.edu.apm.center.collect.base.EDUReflectionUtil;
import com.iflytek.edu.apm.center.collect.logprinter.IEDULogPrinter;
import com.iflytek.edu.apm.center.collect.logprinter.PrinterConfig;

import java.util.Map;

public class LogStatistics {

    private static final String TAG = "LogStatistics";

    /**
     * log日志检测
     *
     * @param context  上下文 必传
     * @param printerConfig  日志控制 必传
     * @return null 未引入
     */
    public static IEDULogPrinter initLogPrinter(Context context, PrinterConfig printerConfig) {
        // The target is resolved by class name, method name and the exact parameter types Context
        // and PrinterConfig, so a change to that signature on the target side stops this lookup
        // from matching.
        Object object = EDUReflectionUtil.invokeStaticMethod("com.iflytek.edu.statistics.log.EDULogStatistics",
                "initLogPrinter",
                new Class[]{Context.class, PrinterConfig.class},
                new Object[]{context, printerConfig});
        // instanceof is false for null, so a null result and a result of any other type both end
        // in returning null.
        if (object instanceof IEDULogPrinter) {
            return (IEDULogPrinter) object;
        }
        return null;
    }

    /**
     * 事件统计
     *
     * @param moduleId 模块ID 模块标识，尽量精简且唯一性不可重复 必传
     * @param eventId  事件标识 尽量精简且唯一性不可重复 必传
     * @param props    事件属性集
     */
    public static void onEvent(String moduleId, String eventId, Map<String, String> props) {
        // Both ids must be non-null and non-empty, but props is not checked and is passed on as
        // given, including null.
        if (TextUtils.isEmpty(moduleId) || TextUtils.isEmpty(eventId)) {
            EDULogC.d(TAG, "onEvent | params is invalid");
            return;
        }
        EDUReflectionUtil.invokeStaticMethod(
                "com.iflytek.edu.statistics.log.EDUAPMLogStatistics",
                "onEvent",
                new Class[]{String.class, String.class, Map.class},
                new Object[]{moduleId, eventId, props});
    }

    /**
     * 设置日志开关
     */
    public static void setLogcatEnable(boolean enable) {
        EDULogC.setEnableLog(enable);
    }
}
