package com.iflytek.elpmobile.pocketplayer.util;

import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;

/**
 * 腾讯上报统计类
 */
public final class TICReporterUtils {

    private static final String TAG = LogModule.TENTIC.type;

    /**
     * 日志统一输出方法
     *
     * @param module 日志来源
     * @param code   错误码
     * @param message      日志内容
     */
    public static void report(String module, int code, String message) {
        // The code argument is not written. Output is tagged as TAG[module], for example "…[room]"
        // for module "room".
        KdktSdkPluginManager.getInstance().writeInfoLog(TAG + "[" + module + "]", message);
    }

}
