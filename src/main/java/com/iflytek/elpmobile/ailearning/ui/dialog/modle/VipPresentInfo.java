/*
 * Data holder for a subject code and name, a display name for VIP days and a long send time. Its
 * getters and setters do no validation. Unlike QaPresentInfo, it does not implement Serializable.
 */
package com.iflytek.elpmobile.ailearning.ui.dialog.modle;

public class VipPresentInfo {

    private String subjectCode;
    private String subjectName;
    private String vipDayShowName;
    private long sendTime;

    public long getSendTime() {
        return sendTime;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getVipDayShowName() {
        return vipDayShowName;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setVipDayShowName(String vipDayShowName) {
        this.vipDayShowName = vipDayShowName;
    }
}
