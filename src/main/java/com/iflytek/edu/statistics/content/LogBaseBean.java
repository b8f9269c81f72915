/*
 * Mutable data holder for the fields every log record shares, such as type, ids, timestamps,
 * network, app and SDK details, session id, global extension data, and device identifiers.
 * Subclasses add the fields specific to each kind of event. The setters store values as given,
 * with no checks or defaults. Only the three numeric fields are non-string: crtTs is a boxed Long,
 * while idxId and dbgMdl are primitives.
 */
package com.iflytek.edu.statistics.content;

/**
 * 基类
 */
public class LogBaseBean {

    private String type;  //日志类型

    private String logId; //日志id

    /**
     * Boxed, so it stays null until set, unlike idxId and dbgMdl, which start at 0.
     */
    private Long crtTs;  //创建时间

    private String osVer; //操作系统版本

    private String netOpr; //网络运营商

    private String netType; //网络类型

    private String uId;  //用户uinid

    private String appId; //appid

    private String appVer; //appver

    private String appPkg;  //包名

    private String appName; //应用名

    private String sdkVer; //sdk版本

    private String sid;  //当前对话id

    private String colDownCnl; //数据收集下发渠道

    private String gExtData;  //日志全局包含拓展字段

    private String oldDevId;  //旧的devid

    private long idxId;  //数据收集顺序id

    private int dbgMdl; //调试模式

    private String ardId; //ardid

    private String imei; //IMEI

    private String imsi; //IMSI

    private String mac; //mac

    private String sn; //SN

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppPkg() {
        return appPkg;
    }

    public String getAppVer() {
        return appVer;
    }

    public String getArdId() {
        return ardId;
    }

    public String getColDownCnl() {
        return colDownCnl;
    }

    /**
     * Returns the boxed value; unboxing it before setCrtTs has been called throws
     * NullPointerException.
     */
    public Long getCrtTs() {
        return crtTs;
    }

    public int getDbgMdl() {
        return dbgMdl;
    }

    public long getIdxId() {
        return idxId;
    }

    public String getImei() {
        return imei;
    }

    public String getImsi() {
        return imsi;
    }

    public String getLogId() {
        return logId;
    }

    public String getMac() {
        return mac;
    }

    public String getNetOpr() {
        return netOpr;
    }

    public String getNetType() {
        return netType;
    }

    public String getOldDevId() {
        return oldDevId;
    }

    public String getOsVer() {
        return osVer;
    }

    public String getSdkVer() {
        return sdkVer;
    }

    public String getSid() {
        return sid;
    }

    public String getSn() {
        return sn;
    }

    public String getType() {
        return type;
    }

    /**
     * Accessor names keep the lowercase second letter of the field, giving getgExtData and getuId.
     */
    public String getgExtData() {
        return gExtData;
    }

    public String getuId() {
        return uId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppPkg(String appPkg) {
        this.appPkg = appPkg;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public void setArdId(String ardId) {
        this.ardId = ardId;
    }

    public void setColDownCnl(String colDownCnl) {
        this.colDownCnl = colDownCnl;
    }

    public void setCrtTs(Long crtTs) {
        this.crtTs = crtTs;
    }

    public void setDbgMdl(int dbgMdl) {
        this.dbgMdl = dbgMdl;
    }

    public void setIdxId(long idxId) {
        this.idxId = idxId;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setNetOpr(String netOpr) {
        this.netOpr = netOpr;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public void setOldDevId(String oldDevId) {
        this.oldDevId = oldDevId;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public void setSdkVer(String sdkVer) {
        this.sdkVer = sdkVer;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setgExtData(String gExtData) {
        this.gExtData = gExtData;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

    /**
     * Prints only a subset of the fields and renames some of them: osVer appears as sysVer, uId as
     * userUniId and gExtData as extData. The session id, order id, debug mode, old device id and
     * device identifiers are left out.
     */
    @Override
    public String toString() {
        return "LogBaseBean{" +
                "type='" + type + '\'' +
                ", logId='" + logId + '\'' +
                ", crtTs=" + crtTs +
                ", sysVer='" + osVer + '\'' +
                ", netOpr='" + netOpr + '\'' +
                ", netType='" + netType + '\'' +
                ", userUniId='" + uId + '\'' +
                ", appId='" + appId + '\'' +
                ", appVer='" + appVer + '\'' +
                ", appPkg='" + appPkg + '\'' +
                ", appName='" + appName + '\'' +
                ", sdkVer='" + sdkVer + '\'' +
                ", extData='" + gExtData + '\'' +
                '}';
    }
}
