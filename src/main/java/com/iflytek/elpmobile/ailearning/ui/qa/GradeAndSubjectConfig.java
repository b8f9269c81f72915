/*
 * Serializable pairing of one grade code with a list of subject codes; the setter stores the given
 * list reference as is and the getter returns that same reference.
 */
package com.iflytek.elpmobile.ailearning.ui.qa;

import java.io.Serializable;
import java.util.List;

public class GradeAndSubjectConfig implements Serializable {
    public String getGradeCode() {
        return this.gradeCode;
    }

    public List<String> getSubjectCodes() {
        return this.subjectCodes;
    }

    private String gradeCode;
    private List<String> subjectCodes;

    public void setGradeCode( String paramString ) {
        this.gradeCode = paramString;
    }

    public void setSubjectCodes( List<String> paramList ) {
        this.subjectCodes = paramList;
    }
}
