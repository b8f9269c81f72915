/*
 * Collector interface named "logReflow" that posts runtime log entries with a tag, extra info,
 * exception and stack text, and reports whether it can be used.
 */
package com.iflytek.edu.apm.base;

import java.util.Map;

/**
 * EDU的logReflow收集类
 *
 */
public interface IEDULogReflowCollector extends IEDUDataCollector {
    /**收集器名称*/
    @Override
    default String getName() {
        return "logReflow";
    }

    /**
     * 回流接口
     */
    void postRuntimeLog(String logTag, String logName,  Map<String, String> otherInfo, String exceptionMsg, String stackMsg,
            int sdkCode);

    /**
     * 获取组件是否可用
     */
    boolean isComponentUsable();
}
