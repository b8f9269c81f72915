package com.iflytek.edu.statistics.log;

import com.iflytek.edu.apm.base.utils.EDUJsonUtil;
import com.iflytek.edu.statistics.log.config.EDULogConfigManager;
import com.iflytek.edu.statistics.log.user.EDUUserLogEvent;

import org.jetbrains.annotations.NotNull;

/**
 * User-behaviour events: each one goes to the big-data collector as a custom log, whose JSON keys
 * are the event's field names (eventId, childModuleId, productId, extDic).
 */
public class EDUUserLogStatistics {

    public static void trackEvent(@NotNull EDUUserLogEvent userLogEvent) {
        EDULogConfigManager.getInstance().createCustomEvent(EDUJsonUtil.toJsonString(userLogEvent));
    }
}
