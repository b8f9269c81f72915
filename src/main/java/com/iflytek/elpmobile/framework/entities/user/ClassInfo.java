/*
 * Serializable holder for one school class: ids, display name, grade and phase codes, school id,
 * year, order and a graduated flag, with a getter and setter per field and no logic. ChildInfo
 * reads its grade code in getGradeCode and isGraduateGrade, and reads or writes its name through
 * getClassName and setClassName.
 */
package com.iflytek.elpmobile.framework.entities.user;

import java.io.Serializable;

public class ClassInfo implements Serializable {

    private String id;
    private String code;
    private String name;
    private String gradeCode;
    private String phase;
    private String schoolId;
    /**
     * Both year and order default to 0 when unset, so a stored 0 cannot be told apart from a
     * missing value.
     */
    private int year;
    private int order;

    private String phaseName;
    /**
     * Stored separately. ChildInfo.isGraduateGrade works from gradeCode and never reads this flag.
     */
    private boolean graduated;

    public String getCode() {
        return code;
    }

    public String getGradeCode() {
        return gradeCode;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }

    public String getPhase() {
        return phase;
    }

    public String getPhaseName() {
        return phaseName;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public int getYear() {
        return year;
    }

    public boolean isGraduated() {
        return graduated;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setGradeCode(String gradeCode) {
        this.gradeCode = gradeCode;
    }

    public void setGraduated(boolean graduated) {
        this.graduated = graduated;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setPhase(String phase) {
        this.phase = phase;
    }

    public void setPhaseName(String phaseName) {
        this.phaseName = phaseName;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
