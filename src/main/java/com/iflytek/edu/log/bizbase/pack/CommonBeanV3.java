/*
 * Builds a Gson-serializable record of the common V3 header. Every field is captured in the
 * constructor at the moment of creation. SerializedName fixes the JSON keys, so renaming fields
 * does not change the output. Only logType is left null until setLogType is called. Compared with
 * packApmContentCommonV3, the index and event time are stored as strings, the time comes from
 * System.currentTimeMillis, and the user id is read straight from EDULogDeviceInfoConfig.
 * Extension data is copied into a new map, so later changes to the global map do not reach a bean
 * already built.
 */
package com.iflytek.edu.log.bizbase.pack;

import com.google.gson.annotations.SerializedName;
import com.iflytek.edu.apm.base.core.APMCore;
import com.iflytek.edu.apm.base.utils.EDULogBaseUtils;
import com.iflytek.edu.apm.base.utils.EDUUniqueLogIdUtil;
import com.iflytek.edu.log.bizbase.config.EDULogCommonData;
import com.iflytek.edu.log.bizbase.index.EDUApmIndexUtil;
import com.iflytek.edu.log.deviceinfo.EDULogDeviceIdentifierUtils;
import com.iflytek.edu.log.deviceinfo.EDULogNetworkIdentifierUtils;
import com.iflytek.edu.log.deviceinfo.EDULogSimIdentifierUtils;
import com.iflytek.edu.log.deviceinfo_collector.EDULogDeviceInfoConfig;

import java.util.HashMap;
import java.util.Map;

public class CommonBeanV3 {

    /**
     * These four fields are protected, unlike the rest, so subclasses can read and adjust them
     * directly.
     */
    @SerializedName("logType")
    protected String mLogType;

    @SerializedName("logId")
    protected String mLogId;

    @SerializedName("idxId")
    protected String mIdxId;

    @SerializedName("eventTime")
    protected String mEventTime;

    @SerializedName("osVer")
    private String osVer;

    @SerializedName("netOpr")
    private String netOpr;

    @SerializedName("netType")
    private String netType;

    @SerializedName("uId")
    private String uId;

    @SerializedName("appId")
    private String appId;

    @SerializedName("appVer")
    private String appVer;

    @SerializedName("extData")
    private Map<String, Object> extData;

    @SerializedName("colDownCnl")
    private String colDownCnl;

    /**
     * Each construction draws a new log id and index. This makes the constructor slower than a
     * plain bean and means two beans never share an id.
     */
    public CommonBeanV3() {
        this.mLogId = EDUUniqueLogIdUtil.getLogid();
        // The index uses APMCore.getContext while the other probes use
        // EDULogBaseUtils.getAppContext.
        this.mIdxId = String.valueOf(EDUApmIndexUtil.getUniqueIndex(APMCore.getContext()));
        this.mEventTime = String.valueOf(System.currentTimeMillis());
        this.osVer = EDULogBaseUtils.getString(EDULogDeviceIdentifierUtils.getSystemVersion(EDULogBaseUtils.getAppContext()));
        this.netOpr = EDULogBaseUtils.getString(EDULogSimIdentifierUtils.getCarrierName(EDULogBaseUtils.getAppContext(), -1));
        this.netType = EDULogBaseUtils.getString(EDULogNetworkIdentifierUtils.getNetType(EDULogBaseUtils.getAppContext(), -1));
        // Not wrapped in getString, so the bean carries whatever the config returns, null
        // included.
        this.uId = EDULogDeviceInfoConfig.getInstance().getUserId();
        this.appId = EDULogBaseUtils.getString(EDULogCommonData.getInstance().getApmAppId());
        this.appVer = EDULogBaseUtils.getString(BasePacker.getAppVersion());
        // getGlobalExtMap must return non-null, since the HashMap copy constructor throws
        // NullPointerException on null.
        this.extData = new HashMap<>(EDULogDeviceInfoConfig.getInstance().getGlobalExtMap());
        this.colDownCnl = EDULogBaseUtils.getString(EDULogCommonData.getInstance().getDf());
    }

    public String getAppId() {
        return appId;
    }

    public String getAppVer() {
        return appVer;
    }

    public String getColDownCnl() {
        return colDownCnl;
    }

    public String getEventTime() {
        return mEventTime;
    }

    public Map<String, Object> getExtData() {
        return extData;
    }

    public String getIdxId() {
        return mIdxId;
    }

    public String getLogId() {
        return mLogId;
    }

    public String getLogType() {
        return mLogType;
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

    public void setEventTime(String mEventTime) {
        this.mEventTime = mEventTime;
    }

    /**
     * Replaces the constructor's private copy with the caller's own map reference.
     */
    public void setExtData(Map<String, Object> extData) {
        this.extData = extData;
    }

    public void setIdxId(String mIdxId) {
        this.mIdxId = mIdxId;
    }

    public void setLogId(String mLogId) {
        this.mLogId = mLogId;
    }

    public void setLogType(String mLogType) {
        this.mLogType = mLogType;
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
