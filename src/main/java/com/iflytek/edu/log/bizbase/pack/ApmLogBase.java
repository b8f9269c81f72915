/*
 * Holds the common fields of an APM log record as a plain bean with no logic beyond its accessors.
 * BasePacker.packApmContentCommon fills every field from config, device probes and packer hooks.
 * Subclasses such as ErrorBase add their error-specific fields on top. Until packed, strings are
 * null and numbers are 0.
 */
package com.iflytek.edu.log.bizbase.pack;

import java.util.Map;

/**
 * 上报APM日志的公共字段
 */
public class ApmLogBase {
    private String type;
    private String logId;
    private String osVer;
    private String netOpr;
    private String netType;
    private String uId;
    private String appId;
    private String appVer;
    /**
     * Creation time taken from EDUDateUtil.getCurrentTime when the record is packed.
     */
    private long crtTs;
    /**
     * Index from EDUApmIndexUtil, drawn fresh on each pack call.
     */
    private long idxId;
    /**
     * setExtData stores the caller's map reference, so later changes to that map show up here.
     * SimplePacker supplies null.
     */
    private Map<String,Object> extData;
    private String colDownCnl;
    /**
     * Only this format carries the app package; ApmLogBaseV3 has no such field.
     */
    private String appPkg;
    private String modId;

    public String getAppId() {
        return appId;
    }

    public String getAppPkg() {
        return appPkg;
    }

    public String getAppVer() {
        return appVer;
    }

    public String getColDownCnl() {
        return colDownCnl;
    }

    public long getCrtTs() {
        return crtTs;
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

    public String getType() {
        return type;
    }

    public String getuId() {
        return uId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppPkg(String appPkg) {
        this.appPkg = appPkg;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public void setColDownCnl(String colDownCnl) {
        this.colDownCnl = colDownCnl;
    }

    public void setCrtTs(long crtTs) {
        this.crtTs = crtTs;
    }

    public void setExtData(Map<String, Object> extData) {
        this.extData = extData;
    }

    public void setIdxId(long idxId) {
        this.idxId = idxId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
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

    public void setType(String type) {
        this.type = type;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }
}
