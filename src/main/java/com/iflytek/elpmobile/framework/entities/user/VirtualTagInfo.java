/*
 * Holds a user's region, school, grade and class labels, with a nickname and a role tag. Every
 * accessor just stores or returns its own field, null included, and no field is worked out from
 * another.
 */
package com.iflytek.elpmobile.framework.entities.user;

import java.io.Serializable;

/**
 * Plain holder. Ids and names are stored separately, so setting provinceId does not update
 * provinceName, and likewise for the other pairs.
 */
public class VirtualTagInfo implements Serializable {
    private String cityId;
    private String cityName;
    /**
     * The grade is keyed by a code, not an id like the places, and gradeName is its display text,
     * set on its own.
     */
    private String gradeCode;
    private String gradeName;
    private String provinceId;
    private String provinceName;
    private String schoolId;
    private String schoolName;
    /**
     * clazzName has no id partner, so a class is known here only by its name.
     */
    private String clazzName;
    private String nickName;
    /**
     * areaName has no id partner and is not built from the province, city or district names; it
     * holds whatever was last set.
     */
    private String areaName;
    /**
     * roleTag is a free string; nothing here limits its values.
     */
    private String roleTag;

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getRoleTag() {
        return roleTag;
    }

    public void setRoleTag(String roleTag) {
        this.roleTag = roleTag;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getClazzName() {
        return clazzName;
    }

    public String getGradeCode() {
        return gradeCode;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setClazzName(String clazzName) {
        this.clazzName = clazzName;
    }

    public void setGradeCode(String gradeCode) {
        this.gradeCode = gradeCode;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    /**
     * The district pair is declared after the accessors, but it is an ordinary pair of fields,
     * serialized and kept like the rest.
     */
    private String districtId;
    private String districtName;

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }
}
