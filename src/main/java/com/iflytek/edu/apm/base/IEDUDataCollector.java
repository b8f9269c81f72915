package com.iflytek.edu.apm.base;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * EDU数据收集器基础接口
 *
 */
public interface IEDUDataCollector extends IEDUComponent {

    /**
     * 注册存储回调
     * @param dataCollectCallback 回调监听
     */
    void registerCollectionCallback(@NotNull IEDULogDataCollectCallback dataCollectCallback);

    /**
     * 设置日志额外数据集合
     *
     * @param extendLogInfo 附加公共日志信息
     */
    void setExtendInfoMap(@NotNull Map<String, String> extendLogInfo);
}
