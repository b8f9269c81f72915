/*
 * Serialisable and cloneable holder for account-upgrade data: class, grade, phase and school ids
 * plus login name, password and user id. Each @SerializedName matches its Java field name, so
 * Gson's JSON keys stay fixed even if a field is renamed later.
 */
package com.iflytek.elpmobile.framework.entities.user;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpgradeAccountInfo implements Serializable, Cloneable {

    @SerializedName("classId")
    private String classId;
    @SerializedName("gradeCode")
    private String gradeCode;
    @SerializedName("loginName")
    private String loginName;
    @SerializedName("loginPass")
    private String loginPass;
    @SerializedName("loginUserId")
    private String loginUserId;
    @SerializedName("phaseCode")
    private String phaseCode;
    @SerializedName("schoolId")
    private String schoolId;


    public String getClassId() {
        return classId;
    }

    public String getGradeCode() {
        return gradeCode;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getLoginPass() {
        return loginPass;
    }

    public String getLoginUserId() {
        return loginUserId;
    }

    public String getPhaseCode() {
        return phaseCode;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setGradeCode(String gradeCode) {
        this.gradeCode = gradeCode;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setLoginPass(String loginPass) {
        this.loginPass = loginPass;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public void setPhaseCode(String phaseCode) {
        this.phaseCode = phaseCode;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }


    /**
     * Shallow field-by-field copy from Object.clone; because every field is an immutable String,
     * the copy shares no mutable state with the original.
     */
    @Override
    @NonNull
    public UpgradeAccountInfo clone() {
        try {
            return (UpgradeAccountInfo) super.clone();
        }catch (CloneNotSupportedException ex){
            // Cannot happen while the class implements Cloneable; turning the checked exception
            // into an error lets callers clone without a try block.
            throw new AssertionError();
        }
    }

}
