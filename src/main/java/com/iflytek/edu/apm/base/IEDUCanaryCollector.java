/*
 * Collector interface named "canary" with a dump operation.
 */
package com.iflytek.edu.apm.base;

/**
 * EDU Canary负责类
 *
 */
public interface IEDUCanaryCollector extends IEDUDataCollector {
    /**收集器名称*/
    @Override
    default String getName() {
        return "canary";
    }

    void dump();

}
