/*
 * Holds the module id, event id, trace id and begin timestamp of one event, all set together by
 * the constructor and each changeable through its setter.
 */
package com.iflytek.edu.statistics.log.apm.beans;

import org.jetbrains.annotations.NotNull;

/**
 * 事件打点缓存对象
 */
public class EventCachedBean {
    private long beginTs;
    private String evtId;
    private String modId;
    private String traceId;

    /**
     * The parameters land in fields with shorter names: moduleId goes to modId and eventId to
     * evtId. beginTs is stored as given, with no check.
     */
    public EventCachedBean(@NotNull String moduleId, @NotNull String eventId, @NotNull String traceId, long beginTs) {
        this.modId = moduleId;
        this.evtId = eventId;
        this.traceId = traceId;
        this.beginTs = beginTs;
    }


    public long getBeginTs() {
        return beginTs;
    }

    public String getEvtId() {
        return evtId;
    }

    public String getModId() {
        return modId;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setBeginTs(long beginTs) {
        this.beginTs = beginTs;
    }

    public void setEvtId(String evtId) {
        this.evtId = evtId;
    }

    public void setModId(String modId) {
        this.modId = modId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
