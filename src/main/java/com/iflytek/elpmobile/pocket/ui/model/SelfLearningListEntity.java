/*
 * Mutable Serializable record of one textbook tag for self-directed study. It holds press, grade,
 * phase, stage and subject codes, the province and city it applies to, resource book and type
 * fields, audit fields and a nested SourceExtentInfo. It has no logic and no equals or hashCode,
 * so two entries with identical fields are still different objects to HashSet or List.contains.
 * Many of its codes share names with PressStageInfo.StageInfo, but nothing here converts between
 * the two, so a caller that maps one onto the other must copy each field itself.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

/**
 *  自主学习教材标签
 */

public class SelfLearningListEntity implements Serializable {

    /**
     * Kept as a String, unlike the long time fields in RoomInfo and RoomAttachment, so any parsing
     * or ordering by time is left to callers. Comparing these strings orders them by text, not by
     * date.
     */
    private String createTime;
    private String gradeCode;
    private String phaseCode;
    /**
     * Location is recorded three ways for both province and city (code, id and name), each set
     * separately with no check that they agree.
     */
    private String cityCode;
    private String cityId;
    private String cityName;
    private String createUser;
    private String id;
    private String pressCode;
    private String provinceCode;
    private String provinceId;
    private String provinceName;
    /**
     * Held as a String rather than a boolean or number, so callers compare it as text.
     */
    private String recommendStatus;
    private String resourceBookId;
    private String resourcesBookType;
    private String resourcesType;
    /**
     * Nested object held by reference. Its type must itself be Serializable for this entity to
     * serialize without error.
     */
    private SourceExtentInfo sourceExtentInfo;
    private String stageCode;
    private String subjectCode;
    private String updateTime;
    /**
     * createUser and updateUser, like the time fields, are stored exactly as given and are never
     * filled in by this class.
     */
    private String updateUser;

    public String getCityCode() {
        return cityCode;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreateUser() {
        return createUser;
    }

    public String getGradeCode() {
        return gradeCode;
    }

    public String getId() {
        return id;
    }

    public String getPhaseCode() {
        return phaseCode;
    }

    public String getPressCode() {
        return pressCode;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getRecommendStatus() {
        return recommendStatus;
    }

    public String getResourceBookId() {
        return resourceBookId;
    }

    public String getResourcesBookType() {
        return resourcesBookType;
    }

    public String getResourcesType() {
        return resourcesType;
    }

    public SourceExtentInfo getSourceExtentInfo() {
        return sourceExtentInfo;
    }

    public String getStageCode() {
        return stageCode;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public void setGradeCode(String gradeCode) {
        this.gradeCode = gradeCode;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPhaseCode(String phaseCode) {
        this.phaseCode = phaseCode;
    }

    public void setPressCode(String pressCode) {
        this.pressCode = pressCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setRecommendStatus(String recommendStatus) {
        this.recommendStatus = recommendStatus;
    }

    public void setResourceBookId(String resourceBookId) {
        this.resourceBookId = resourceBookId;
    }

    public void setResourcesBookType(String resourcesBookType) {
        this.resourcesBookType = resourcesBookType;
    }

    public void setResourcesType(String resourcesType) {
        this.resourcesType = resourcesType;
    }

    public void setSourceExtentInfo(SourceExtentInfo sourceExtentInfo) {
        this.sourceExtentInfo = sourceExtentInfo;
    }

    public void setStageCode(String stageCode) {
        this.stageCode = stageCode;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }
}
