package com.iflytek.edu.apm.base;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * EDU数据收集回调
 *
 */
public interface IEDULogDataCollectCallback {

    /**
     *
     * @param logName 收集的信息Name
     * @param logPointData 收集的信息具体内容
     */
    void onLogCallback(@NotNull String logName, @NotNull JSONObject logPointData);
}
