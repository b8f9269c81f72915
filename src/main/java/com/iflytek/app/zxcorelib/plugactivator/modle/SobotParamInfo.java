/*
 * Extends the module parameters with grade, subject and topic codes. All three are plain Strings
 * that start null, and the class is Serializable through its parent.
 */
package com.iflytek.app.zxcorelib.plugactivator.modle;

public class SobotParamInfo extends BaseModuleParamInfo{
    public SobotParamInfo() {
        super();
    }

    /**
     * The codes are stored as text rather than numbers, so leading zeros in a code are kept.
     */
    private String gradeCode;
    private String subjectCode;
    private String topicId;


    public String getGradeCode() {
        return gradeCode;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public String getTopicId() {
        return topicId;
    }


    public void setGradeCode(String gradeCode) {
        this.gradeCode = gradeCode;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
}
