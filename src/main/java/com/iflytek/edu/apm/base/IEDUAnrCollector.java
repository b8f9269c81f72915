/*
 * Collector interface named "ANR" that also takes an ANR callback through setIEDUAnrCallback.
 */
package com.iflytek.edu.apm.base;

import org.jetbrains.annotations.NotNull;

/**
 * ANR收集器接口
 * 收集anr相关信息
 *
 */
public interface IEDUAnrCollector extends IEDUDataCollector {

    /**收集器名称*/
    @Override
    default String getName() {
        return "ANR";
    }

    void setIEDUAnrCallback(@NotNull IEDUAnrCallback anrCallback);
}
