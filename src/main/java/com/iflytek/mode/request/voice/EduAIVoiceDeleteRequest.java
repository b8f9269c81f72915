/*
 * Carries the three values of a voiceprint delete call: the device base info, the dataset name and
 * the voiceprint id. Each is a plain field with a getter and setter and no checks, so any field
 * left unset stays null.
 */
package com.iflytek.mode.request.voice;

import com.iflytek.mode.request.Base;

/**
 * @Description :声纹删除接口请求参数实体类
 */

public class EduAIVoiceDeleteRequest {
    /**
     * 设备基本信息
     */
    private Base base;
    /**
     * 数据集名称
     */
    private String dbName;
    /**
     * 声纹唯一标识
     */
    private String featureId;

    public Base getBase() {
        return base;
    }

    public String getDbName() {
        return dbName;
    }

    public String getFeatureId() {
        return featureId;
    }

    public void setBase(Base base) {
        this.base = base;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public void setFeatureId(String featureId) {
        this.featureId = featureId;
    }
}
