package com.iflytek.edu.apm.base;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 实现当前接口以感知配置变化
 *
 */
public interface IEDUConfigurableComponent {
    /**
     * APM配置变化会调用该方法
     *
     * @param configMap 最新的配置结果
     */
    void setConfig(@NotNull Map<String, Object> configMap);
}
