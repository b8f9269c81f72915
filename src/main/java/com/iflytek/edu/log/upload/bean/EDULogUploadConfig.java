/*
 * Holds upload settings for two backends, APM and statistics, each with its own app id, secret,
 * public key and host, plus flags, the last upload time and region ids. Full endpoint URLs are
 * built on each call by appending fixed paths to the stored host, and the APM upload path also
 * depends on the HTTP version HttpVersionHelper reports at that moment. Credential and host
 * getters go through EDULogBaseUtils.getString, while region ids are returned exactly as set.
 */
package com.iflytek.edu.log.upload.bean;

import com.iflytek.edu.apm.base.constant.EHttpVersion;
import com.iflytek.edu.apm.base.constant.HttpVersionHelper;
import com.iflytek.edu.apm.base.utils.EDULogBaseUtils;

public class EDULogUploadConfig {

    private String apmAppId; // 应用唯一id
    private String apmAppSecret;
    private String apmPublicKeyStr;
    private String apmUploadHost; // 上报路径
    private String statisticsAppId; // 应用唯一id
    private String statisticsAppSecret;
    private String statisticsUploadHost; // 上报路径
    private String statisticsPublicKeyStr;
    private String df;
    /**
     * isApp, isCanUpload and offlineSwitch all default to true; lastUploadTime starts at 0 until
     * set.
     */
    private boolean isApp = true;
    private boolean isCanUpload = true; // 是否能上传数据
    private boolean offlineSwitch = true; //离线总开关
    private long lastUploadTime; // 上次上传最后数据的时间

    // 地区信息
    private String provinceId;
    private String cityId;
    private String districtId;
    private String schoolId;
    private String classId;

    public String getApmAppId() {
        return EDULogBaseUtils.getString(apmAppId);
    }

    public String getApmAppSecret() {
        return EDULogBaseUtils.getString(apmAppSecret);
    }

    /**
     * Host and path are joined with no separator, so the host is expected to end with a slash:
     * host "H/" gives "H/admin/conf/upload/token".
     */
    public String getApmFileTokenUrl() {
        return getApmUploadHost() + "admin/conf/upload/token";
    }

    public String getApmPublicKeyStr() {
        return EDULogBaseUtils.getString(apmPublicKeyStr);
    }

    public String getApmUploadHost() {
        return EDULogBaseUtils.getString(apmUploadHost);
    }

    public String getApmUploadUrl() {
        // Only EHttpVersion.V3 selects the v3 path; any other version falls back to v2, e.g. host
        // "H/" gives "H/admin/v2/log/upload". Because the check runs on every call, a version
        // change applies to the next request without touching this object.
        if (HttpVersionHelper.getCurVersion() == EHttpVersion.V3) {
            return getApmUploadHost() + "admin/v3/log/upload";
        }
        return getApmUploadHost() + "admin/v2/log/upload";
    }

    /**
     * Region getters, unlike the credential ones, may return null when never set.
     */
    public String getCityId() {
        return cityId;
    }

    public String getClassId() {
        return classId;
    }

    public String getDf() {
        return EDULogBaseUtils.getString(df);
    }

    public String getDistrictId() {
        return districtId;
    }

    public long getLastUploadTime() {
        return lastUploadTime;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getSchoolId() {
        return schoolId;
    }

    /**
     * The statistics token and upload URLs both sit under the "dcp-upload/" prefix of the
     * statistics host and do not depend on the HTTP version.
     */
    public String getStaticsFileTokenUrl() {
        return getStatisticsUploadHost() + "dcp-upload/storage/token";
    }

    public String getStatisticsAppId() {
        return EDULogBaseUtils.getString(statisticsAppId);
    }

    public String getStatisticsAppSecret() {
        return EDULogBaseUtils.getString(statisticsAppSecret);
    }

    public String getStatisticsPublicKeyStr() {
        return EDULogBaseUtils.getString(statisticsPublicKeyStr);
    }

    public String getStatisticsUploadHost() {
        return EDULogBaseUtils.getString(statisticsUploadHost);
    }

    public String getStatisticsUploadUrl() {
        return getStatisticsUploadHost() + "dcp-upload/upload";
    }

    public boolean isApp() {
        return isApp;
    }

    public boolean isCanUpload() {
        return isCanUpload;
    }

    public boolean isOfflineSwitch() {
        return offlineSwitch;
    }

    public void setApmAppId(String apmAppId) {
        this.apmAppId = apmAppId;
    }

    public void setApmAppSecret(String apmAppSecret) {
        this.apmAppSecret = apmAppSecret;
    }

    public void setApmPublicKeyStr(String apmPublicKeyStr) {
        this.apmPublicKeyStr = apmPublicKeyStr;
    }

    public void setApmUploadHost(String apmUploadHost) {
        this.apmUploadHost = apmUploadHost;
    }

    public void setApp(boolean app) {
        isApp = app;
    }

    public void setCanUpload(boolean canUpload) {
        isCanUpload = canUpload;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setDf(String df) {
        this.df = df;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public void setLastUploadTime(long lastUploadTime) {
        this.lastUploadTime = lastUploadTime;
    }

    public void setOfflineSwitch(boolean offlineSwitchInner) {
        offlineSwitch = offlineSwitchInner;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setStatisticsAppId(String statisticsAppId) {
        this.statisticsAppId = statisticsAppId;
    }

    public void setStatisticsAppSecret(String statisticsAppSecret) {
        this.statisticsAppSecret = statisticsAppSecret;
    }

    /**
     * Writes only the statistics public key, whatever the parameter is called.
     */
    public void setStatisticsPublicKeyStr(String apmPublicKeyStr) {
        statisticsPublicKeyStr = apmPublicKeyStr;
    }

    public void setStatisticsUploadHost(String statisticsUploadHost) {
        this.statisticsUploadHost = statisticsUploadHost;
    }

    /**
     * Fields are read directly, not through the getters, so unset values print as null; a secret
     * shows "***" when present and null when absent, so the log tells whether it is configured.
     * Public keys, ids and hosts are printed in full, and offlineSwitch is not part of the output.
     */
    @Override
    public String toString() {
        // secrets are masked since this string is written to the log
        return "EDULogUploadConfig{" +
                "apmAppId='" + apmAppId + '\'' +
                ", apmAppSecret='" + (apmAppSecret == null ? null : "***") + '\'' +
                ", apmPublicKeyStr='" + apmPublicKeyStr + '\'' +
                ", apmUploadHost='" + apmUploadHost + '\'' +
                ", statisticsAppId='" + statisticsAppId + '\'' +
                ", statisticsAppSecret='" + (statisticsAppSecret == null ? null : "***") + '\'' +
                ", statisticsUploadHost='" + statisticsUploadHost + '\'' +
                ", statisticsPublicKeyStr='" + statisticsPublicKeyStr + '\'' +
                ", df='" + df + '\'' +
                ", isApp=" + isApp +
                ", lastUploadTime=" + lastUploadTime +
                ", isCanUpload=" + isCanUpload +
                ", provinceId='" + provinceId + '\'' +
                ", cityId='" + cityId + '\'' +
                ", districtId='" + districtId + '\'' +
                ", schoolId='" + schoolId + '\'' +
                ", classId='" + classId + '\'' +
                '}';
    }
}
