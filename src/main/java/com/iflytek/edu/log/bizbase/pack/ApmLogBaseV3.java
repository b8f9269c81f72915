/*
 * Holds the common fields for the newer APM record layout, filled by
 * BasePacker.packApmContentCommonV3. It mirrors ApmLogBase except that the type is called logType,
 * the creation time is eventTime, and there is no app package field. It is a plain bean with
 * accessors only, so the packer is the one place that decides what each field receives.
 */
package com.iflytek.edu.log.bizbase.pack;

import java.util.Map;

public class ApmLogBaseV3 {
    /**
     * Receives the type argument of packApmContentCommonV3.
     */
    private String logType;
    private String logId;
    /**
     * Set from EDUDateUtil.getCurrentTime at pack time, the same source as crtTs in ApmLogBase.
     */
    private long eventTime;
    private String osVer;
    private String netOpr;
    private String netType;
    private String uId;
    private String appId;
    private String appVer;
    private long idxId;
    /**
     * The setter keeps the given map reference rather than a copy.
     */
    private Map<String, Object> extData;
    private String colDownCnl;
    private String modId;

    public String getAppId() {
        return appId;
    }

    public String getAppVer() {
        return appVer;
    }

    public String getColDownCnl() {
        return colDownCnl;
    }

    public long getEventTime() {
        return eventTime;
    }

    public Map<String, Object> getExtData() {
        return extData;
    }

    public long getIdxId() {
        return idxId;
    }

    public String getLogId() {
        return logId;
    }

    public String getLogType() {
        return logType;
    }

    public String getModId() {
        return modId;
    }

    public String getNetOpr() {
        return netOpr;
    }

    public String getNetType() {
        return netType;
    }

    public String getOsVer() {
        return osVer;
    }

    public String getuId() {
        return uId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public void setColDownCnl(String colDownCnl) {
        this.colDownCnl = colDownCnl;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    /**
     * Replaces the whole map; passing null clears the extension data.
     */
    public void setExtData(Map<String, Object> extData) {
        this.extData = extData;
    }

    public void setIdxId(long idxId) {
        this.idxId = idxId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public void setLogType(String logType) {
        this.logType = logType;
    }

    public void setModId(String modId) {
        this.modId = modId;
    }

    public void setNetOpr(String netOpr) {
        this.netOpr = netOpr;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }
}
