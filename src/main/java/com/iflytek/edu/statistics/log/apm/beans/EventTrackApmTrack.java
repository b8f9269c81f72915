/*
 * ApmLogBase subclass that carries one tracked event's values: CPU ABI, duration, event id,
 * status, tag, trace id, sid and a string map of extras. Every value is a plain field with a
 * getter and setter and no validation, so unset object fields stay null and dur stays 0.
 */
package com.iflytek.edu.statistics.log.apm.beans;

import com.iflytek.edu.log.bizbase.pack.ApmLogBase;

import java.util.Map;

/**
 * 事件日志存储Track日志
 */
public class EventTrackApmTrack extends ApmLogBase {

    /**
     * cpu架构
     */
    private String cpuAbi;

    /**
     * 耗时
     */
    private long dur;

    /**
     * 事件ID
     */
    private String evtId;

    /**
     * Starts null. getExt returns this same map and setExt stores the caller's map without
     * copying, so changes made through either reference show up in this record.
     */
    private Map<String, String> ext;

    private String sid;

    /**
     * 事件执行状态
     */
    private String status;

    /**
     * 标签
     */
    private String tag;

    /**
     * 事件打点traceId
     */
    private String traceId;

    public String getCpuAbi() {
        return cpuAbi;
    }

    /**
     * Returns 0 when setDur was never called, because dur is a primitive long.
     */
    public long getDur() {
        return dur;
    }

    public String getEvtId() {
        return evtId;
    }

    public Map<String, String> getExt() {
        return ext;
    }

    public String getSid() {
        return sid;
    }

    public String getStatus() {
        return status;
    }

    public String getTag() {
        return tag;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setCpuAbi(String cpuAbi) {
        this.cpuAbi = cpuAbi;
    }

    public void setDur(long dur) {
        this.dur = dur;
    }

    public void setEvtId(String evtId) {
        this.evtId = evtId;
    }

    public void setExt(Map<String, String> ext) {
        this.ext = ext;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

}
