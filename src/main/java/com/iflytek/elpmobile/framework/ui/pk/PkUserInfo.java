/*
 * Serializable holder pairing a user's name with a grade code, each read and written only through
 * its plain getter and setter.
 */
package com.iflytek.elpmobile.framework.ui.pk;

import java.io.Serializable;

public class PkUserInfo implements Serializable {
    private String userName;
    private String gradeCode;

    public String getGradeCode() {
        return gradeCode;
    }


    public String getUserName() {
        return userName;
    }

    public void setGradeCode(String gradeCode) {
        this.gradeCode = gradeCode;
    }


    public void setUserName(String userName) {
        this.userName = userName;
    }

}
