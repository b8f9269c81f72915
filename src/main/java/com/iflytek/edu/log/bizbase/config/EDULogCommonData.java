/*
 * Keeps one process-wide set of reporting settings: APM and statistics credentials and keys, the
 * APM host, channel, stage, the app/SDK flag and organisational ids. Callers fetch the lazily
 * created singleton and fill it through init and the setters. The packers and beans then read the
 * values back when building records. isBdParamsInValid combines the statistics fields with the
 * blacklist state to tell whether statistics reporting has what it needs.
 */
package com.iflytek.edu.log.bizbase.config;

import android.text.TextUtils;

import com.iflytek.edu.apm.base.blacklist.BlacklistManager;

import java.util.Map;

/**
 * 上报需要的公共数据定义
 */

public class EDULogCommonData {
    private String appId;
    private String apmAppId;
    private String apmAppSecret;
    private String apmPublicKey;
    private String statisticsAppId;
    private String statisticsAppSecret;
    private String statisticsPublicKey;
    /**
     * The location and school ids are filled only through their setters, so init leaves them at
     * whatever was set before, or null.
     */
    private String cityId;
    private String classId;
    private String districtId;
    private String provinceId;
    private String schoolId;
    private String stage;
    /**
     * Not part of init; it must be set through setStatisticsHost before isBdParamsInValid can
     * return false.
     */
    private String statisticsHost;
    //上报host
    private String apmHost;
    //渠道
    private String df;
    //区分sdk和app
    private boolean isApp = true;
    private Map<String,String> strategyConfig;

    /**
     * Private so getInstance is the only way to obtain an instance.
     */
    private EDULogCommonData(){}

    /**
     * Created on the first getInstance call and reused for the rest of the process.
     */
    private static EDULogCommonData INSTANCE;

    /**
     * True when any of the statistics host, app id, public key or app secret is null or empty, or
     * the device is blacklisted. Because of short-circuit evaluation, BlacklistManager is
     * consulted only when all four strings are present. For example, a set host with an empty
     * secret returns true without touching the blacklist.
     */
    public static boolean isBdParamsInValid(){
        return TextUtils.isEmpty(EDULogCommonData.getInstance().getStatisticsHost()) ||
                TextUtils.isEmpty(EDULogCommonData.getInstance().getStatisticsAppId()) ||
                TextUtils.isEmpty(EDULogCommonData.getInstance().getStatisticsPublicKey()) ||
                TextUtils.isEmpty(EDULogCommonData.getInstance().getStatisticsAppSecret()) ||
                BlacklistManager.getInstance().isOnBlacklist();
    }

    /**
     * Synchronized so two threads racing on the first call cannot each create their own instance.
     */
    public static synchronized EDULogCommonData getInstance(){
        if (INSTANCE == null){
            INSTANCE = new EDULogCommonData();
        }
        return INSTANCE;
    }

    public String getApmAppId() {
        return apmAppId;
    }

    public String getApmAppSecret() {
        return apmAppSecret;
    }

    public String getApmHost() {
        return apmHost;
    }

    public String getApmPublicKey() {
        return apmPublicKey;
    }

    public String getAppId() {
        return appId;
    }

    public String getCityId() {
        return cityId;
    }

    public String getClassId() {
        return classId;
    }

    public String getDf() {
        return df;
    }

    public String getDistrictId() {
        return districtId;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getStage() {
        return stage;
    }

    public String getStatisticsAppId() {
        return statisticsAppId;
    }

    public String getStatisticsAppSecret() {
        return statisticsAppSecret;
    }

    public String getStatisticsHost() {
        return statisticsHost;
    }

    public String getStatisticsPublicKey() {
        return statisticsPublicKey;
    }

    /**
     * Overwrites all eleven values in one call, nulls included. statisticsHost and the location
     * ids are left untouched, so they survive a repeated init.
     */
    public void init(String appId, String apmAppId,
                     String apmAppSecret, String apmPublicKey,
                     String statisticsAppId, String statisticsAppSecret,
                     String statisticsPublicKey,
                     String stage,
                     String df,
                     boolean isApp, String apmHost) {
        this.appId = appId;
        this.apmAppId = apmAppId;
        this.apmAppSecret = apmAppSecret;
        this.apmPublicKey = apmPublicKey;
        this.statisticsAppId = statisticsAppId;
        this.statisticsAppSecret = statisticsAppSecret;
        this.statisticsPublicKey = statisticsPublicKey;
        this.stage = stage;
        this.df = df;
        this.isApp = isApp;
        this.apmHost = apmHost;
    }


    /**
     * Stays true until init passes another value; no other method changes it.
     */
    public boolean isApp() {
        return isApp;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setStatisticsHost(String statisticsHost) {
        this.statisticsHost = statisticsHost;
    }
}
