/*
 * Component named "upload". It adds log items either singly or as a JSON array with a result
 * written to an IEDUOut. It also sets boolean log properties and uploads stored history logs.
 */
package com.iflytek.edu.apm.base;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

public interface IEDUStorageUploadManager extends IEDUComponent {

    /**收集器名称*/
    @Override
    default String getName() {
        // The same string as IEDUComponent.UPLOAD, the prefix EDUBaseUploader uses for its
        // "upload.allSwitch" key.
        return "upload";
    }

    /**
     * 添加日志
     *
     * @param pointName 数据点名
     * @param data      数据
     */
    void addLogItem(@NotNull String pointName, @NotNull JSONObject data);

    /**
     * 添加日志
     *
     * @param data 数据
     */
    void addLogItemsForResult(@NotNull JSONArray data, @NotNull IEDUOut<String> out);

    void addHighLevelItemWithoutThread(@NotNull String pointName, @NotNull JSONObject data);

    void setLogBoolProp(@NotNull String key, boolean val);

    /**
     * 上传历史日志
     */
    void uploadHistoryLogs();
}
