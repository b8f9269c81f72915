/*
 * Serializable bean of report details: location and grade ids and names, report identifiers,
 * several URLs, counts and string flags. It has no logic beyond getters and setters that read or
 * replace each field directly. Its numeric fields differ in kind. Status is a primitive int, while
 * updateInfoCheck and wrongBookNum are Integer and so may be null. konwledgeMapNum is stored as an
 * int but exposed through Integer accessors.
 */
package com.iflytek.elpmobile.ailearning.model;

import java.io.Serializable;

public class ImportReportStatus implements Serializable {

    /**
     * Stored as a String rather than a boolean, as is buttonShowPersonalityStudy, so any on/off
     * reading depends on comparing the string's content.
     */
    private String buttonShowBigMap;
    private String buttonShowPersonalityStudy;
    private String cityId;
    private String cityName;
    private String errorUrl;
    private String gradeCode;
    private String gradeName;
    /**
     * Primitive int behind Integer accessors: a new instance reads 0, and the getter boxes the
     * value, so it never returns null.
     */
    private int konwledgeMapNum;
    private String konwledgeMapUrl;
    private String provinceId;
    private String provinceName;
    private String reportId;
    private String reportName;
    private String reportPriMaryKey;
    private String reportType;
    /**
     * Primitive, so an instance that was never set reports 0.
     */
    private int status;
    private String studyLearningResourcePoolUrl;
    private String studyUrl;
    private String subjectCode;
    /**
     * Boxed Integer, so an unset value stays null and is kept distinct from 0.
     */
    private Integer updateInfoCheck;
    private String url;
    /**
     * Boxed like updateInfoCheck; getWrongBookNum can return null, so unboxing its result without
     * a check throws NullPointerException.
     */
    private Integer wrongBookNum;
    private String wrongBookText;

    /**
     * Reads studyUrlNew, which is declared after these accessors; Java allows this because field
     * order does not affect access from methods.
     */
    public String getStudyUrlNew() {
        return studyUrlNew;
    }

    public void setStudyUrlNew(String studyUrlNew) {
        this.studyUrlNew = studyUrlNew;
    }

    /**
     * Declared below its accessors but otherwise like the other URL strings; it stays null until
     * setStudyUrlNew runs.
     */
    private String studyUrlNew;


    public String getButtonShowBigMap() {
        return buttonShowBigMap;
    }

    public String getButtonShowPersonalityStudy() {
        return buttonShowPersonalityStudy;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getErrorUrl() {
        return errorUrl;
    }

    public String getGradeCode() {
        return gradeCode;
    }

    public String getGradeName() {
        return gradeName;
    }

    /**
     * Autoboxes the int field, so the result is never null.
     */
    public Integer getKonwledgeMapNum() {
        return konwledgeMapNum;
    }

    public String getKonwledgeMapUrl() {
        return konwledgeMapUrl;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getReportId() {
        return reportId;
    }

    public String getReportName() {
        return reportName;
    }

    public String getReportPriMaryKey() {
        return reportPriMaryKey;
    }

    public String getReportType() {
        return reportType;
    }

    public int getStatus() {
        return status;
    }

    public String getStudyLearningResourcePoolUrl() {
        return studyLearningResourcePoolUrl;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public Integer getUpdateInfoCheck() {
        return updateInfoCheck;
    }

    public String getUrl() {
        return url;
    }

    public Integer getWrongBookNum() {
        return wrongBookNum;
    }

    public String getWrongBookText() {
        return wrongBookText;
    }

    public void setButtonShowBigMap(String buttonShowBigMap) {
        this.buttonShowBigMap = buttonShowBigMap;
    }

    public void setButtonShowPersonalityStudy(String buttonShowPersonalityStudy) {
        this.buttonShowPersonalityStudy = buttonShowPersonalityStudy;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setErrorUrl(String errorUrl) {
        this.errorUrl = errorUrl;
    }

    public void setGradeCode(String gradeCode) {
        this.gradeCode = gradeCode;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    /**
     * Unboxes the argument into the int field. A null argument throws NullPointerException, and
     * any non-null value is stored as its int.
     */
    public void setKonwledgeMapNum(Integer konwledgeMapNum) {
        this.konwledgeMapNum = konwledgeMapNum;
    }

    public void setKonwledgeMapUrl(String konwledgeMapUrl) {
        this.konwledgeMapUrl = konwledgeMapUrl;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public void setReportPriMaryKey(String reportPriMaryKey) {
        this.reportPriMaryKey = reportPriMaryKey;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStudyLearningResourcePoolUrl(String studyLearningResourcePoolUrl) {
        this.studyLearningResourcePoolUrl = studyLearningResourcePoolUrl;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public void setUpdateInfoCheck(Integer updateInfoCheck) {
        this.updateInfoCheck = updateInfoCheck;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWrongBookNum(Integer wrongBookNum) {
        this.wrongBookNum = wrongBookNum;
    }

    public void setWrongBookText(String wrongBookText) {
        this.wrongBookText = wrongBookText;
    }
}
