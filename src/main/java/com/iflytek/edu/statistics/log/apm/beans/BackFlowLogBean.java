/*
 * Gson-mapped log record that extends CommonBeanV3 and puts its whole payload under the JSON key
 * "data". The nested Data class holds the business id, creation time, user id, source type, log
 * text and URL, plus two maps. Each field's JSON name comes from its @SerializedName. Every field
 * is a plain getter and setter pair with no checks.
 */
package com.iflytek.edu.statistics.log.apm.beans;

import com.google.gson.annotations.SerializedName;
import com.iflytek.edu.log.bizbase.pack.CommonBeanV3;

import java.util.Map;

/**
 * 回流日志
 */
public class BackFlowLogBean extends CommonBeanV3 {
    /**
     * Stays null until setData is called, so a record built without it carries no payload.
     */
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        @SerializedName("bizId")
        private String bizId;

        /**
         * Set to the epoch milliseconds at which the Data object is constructed. Since Data has a
         * no-arg constructor, Gson keeps this value when it reads JSON that has no crtTs; setCrtTs
         * or a crtTs in the JSON replaces it.
         */
        @SerializedName("crtTs")
        private long crtTs = System.currentTimeMillis();

        /**
         * Values are Object, so the map can hold any JSON value, while extData only holds string
         * values.
         */
        @SerializedName("equlog")
        private Map<String, Object> equlog;

        @SerializedName("extData")
        private Map<String, String> extData;

        @SerializedName("logText")
        private String logText;

        @SerializedName("logUrl")
        private String logUrl;

        @SerializedName("sourceType")
        private String sourceType;

        @SerializedName("userId")
        private String userId;

        public String getBizId() {
            return bizId;
        }

        public long getCrtTs() {
            return crtTs;
        }

        public Map<String, Object> getEqulog() {
            return equlog;
        }

        public Map<String, String> getExtData() {
            return extData;
        }

        public String getLogText() {
            return logText;
        }

        public String getLogUrl() {
            return logUrl;
        }

        public String getSourceType() {
            return sourceType;
        }

        public String getUserId() {
            return userId;
        }

        public void setBizId(String bizId) {
            this.bizId = bizId;
        }

        public void setCrtTs(long crtTs) {
            this.crtTs = crtTs;
        }

        public void setEqulog(Map<String, Object> equlog) {
            this.equlog = equlog;
        }

        public void setExtData(Map<String, String> extData) {
            this.extData = extData;
        }

        public void setLogText(String logText) {
            this.logText = logText;
        }

        public void setLogUrl(String logUrl) {
            this.logUrl = logUrl;
        }

        public void setSourceType(String sourceType) {
            this.sourceType = sourceType;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
