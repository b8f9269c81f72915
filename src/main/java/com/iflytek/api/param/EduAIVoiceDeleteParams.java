/*
 * Identifies the voiceprint feature to delete by its database name and feature id. Both are plain
 * strings, stored and returned unchanged, and both are null until set.
 */
package com.iflytek.api.param;

/**
 * 声纹删除请求参数model
 **/
public class EduAIVoiceDeleteParams {

    /**
     * 数据库名称
     */
    private String dbName;

    /**
     * 特征id
     */
    private String featureId;

    public String getDbName() {
        return dbName;
    }

    public String getFeatureId() {
        return featureId;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public void setFeatureId(String featureId) {
        this.featureId = featureId;
    }
}
