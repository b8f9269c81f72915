/*
 * Serializable record of a selected grade code and a selected subject code, held as two
 * independent strings that are set and read through plain accessors without validation or
 * defaults.
 */
package com.iflytek.elpmobile.ailearning.ui.qa;

import java.io.Serializable;

public class LastSelectInfo implements Serializable{
    public String getSelectGradeCode() {
        return this.selectGradeCode;
    }

    public String getSelectSubjectCode() {
        return this.selectSubjectCode;
    }

    private String selectGradeCode;
    private String selectSubjectCode;

    public void setSelectGradeCode( String paramString ) {
        this.selectGradeCode = paramString;
    }

    public void setSelectSubjectCode( String paramString ) {
        this.selectSubjectCode = paramString;
    }
}
