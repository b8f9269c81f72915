/*
 * Declares a collector contract for strategy info, a JS tracking bridge on a view, custom and
 * active logs, manual page enter and exit, and switching logcat output.
 */
package com.iflytek.edu.log.bizbase;

import android.view.View;

import com.iflytek.edu.apm.base.IEDUDataCollector;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * Unlike the device-info and APM track interfaces, this one supplies no default getName.
 */
public interface IEDUBigDataCollector extends IEDUDataCollector {

    @NotNull
    JSONObject getInfoForStrategy();

    /**
     * 导入页面通知JS桥接对象接口
     */
    void loadJsTrackBridge(@NotNull View view, @NotNull String userBizToken);

    /**
     * 仅用于创建主动获取的自定义日志，如传感器感知数据的创建，或者需要独立埋点的上报。
     */
    void createActiveLog(@NotNull String tag, @NotNull String extMap);

    /**
     * 创建自定义事件
     */
    void createCustomEvent(@NotNull String logModel);

    void onViewManualEnter(@NotNull String activityName);

    void onViewManualExit(@NotNull String activityName);

    void setLogcatEnable(boolean isEnable);
}
