/*
 * Declares the APM event-tracking collector contract, which takes EDUApmLogEvent objects for
 * single events, begin/end pairs and track begin/end pairs.
 */
package com.iflytek.edu.log.bizbase;

import com.iflytek.edu.apm.base.IEDUDataCollector;
import com.iflytek.edu.log.bizbase.apm.EDUApmLogEvent;

import org.jetbrains.annotations.NotNull;

public interface IEDUApmTrackCollector extends IEDUDataCollector {

    /**
     * Delegates to ApmTrackCollectorDefaults, so every implementer is named "track" unless it
     * overrides this.
     */
    @Override
    @NotNull
    default String getName() {
        return ApmTrackCollectorDefaults.getName(this);
    }

    void packEvent(@NotNull EDUApmLogEvent logModel);

    void packEvent(@NotNull EDUApmLogEvent logModel, @NotNull String tag);

    void packEventTrackBegin(@NotNull EDUApmLogEvent eventModel);

    void packEventTrackEnd(@NotNull EDUApmLogEvent eventModel);

    @NotNull
    String packEventBegin(@NotNull EDUApmLogEvent logModel);

    void packEventEnd(@NotNull EDUApmLogEvent logModel, @NotNull String tag);
}
