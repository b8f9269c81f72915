/*
 * Plain serialisable holder for a school's id, name and code, the ids of the country, province,
 * city, district and area it belongs to, and its phase. Every field is a String with a matching
 * getter and setter and no validation, so any field stays null until set.
 */
package com.iflytek.elpmobile.framework.entities.user;

import java.io.Serializable;

/**
 * All fields are Strings, which are themselves serialisable, so the default Java serialisation
 * covers the whole object.
 */
public class SchooInfo implements Serializable {
    private String schoolId;
    private String schoolName;
    private String schoolCode;
    private String countryId;
    private String provinceId;
    private String cityId;
    private String districtId;
    private String areaId;
    private String phase;

    public String getAreaId() {
        return areaId;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getDistrictId() {
        return districtId;
    }

    public String getPhase() {
        return phase;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getSchoolCode() {
        return schoolCode;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public void setPhase(String phase) {
        this.phase = phase;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setSchoolCode(String schoolCode) {
        this.schoolCode = schoolCode;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }
}
