/*
 * Holds one chat record as strings (id, type code and name, subject, start and end
 * epoch-millisecond times) plus a msgType saying whether it is a real entry or the end-of-list
 * placeholder. getcDate turns the start time into a yyyy-MM-dd day string, which the list adapter
 * compares between neighbouring rows to decide whether a date header is shown.
 */
package com.iflytek.elpmobile.ailearning.ui.qa.record;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class QaChatRecord implements Serializable {
    public static final int NORMAL_MSG = 1;
    public static final int NOMORE_MSG = 2;

    private String cid;
    private String ccType;
    private String startTimeMillis;
    private String endTimeMills;
    private String subjectCode;
    private String subjectName;
    private String ccTypeName;
    /**
     * Defaults to NORMAL_MSG, so a record filled only through the other setters is treated as an
     * ordinary entry.
     */
    private int msgType = 1;

    public String getCcType() {
        return ccType;
    }

    public String getCcTypeName() {
        return ccTypeName;
    }

    public String getCid() {
        return cid;
    }

    public String getEndTimeMills() {
        return endTimeMills;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getStartTimeMillis() {
        return startTimeMillis;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public String getSubjectName() {
        return subjectName;
    }

    //日期
    public String getcDate() {
        // A new formatter per call; it formats in the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
        // Stays 0 when startTimeMillis is null or not a number, because Long.parseLong throws
        // NumberFormatException for both.
        long time = 0;

        try {
            time = Long.parseLong(startTimeMillis);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // A start of "0", null or text such as "abc" all give an empty day string rather than the
        // epoch date.
        if (time == 0) {
            return "";
        }

        return format.format(new Date(time));
    }

    public void setCcType(String ccType) {
        this.ccType = ccType;
    }

    public void setCcTypeName(String ccTypeName) {
        this.ccTypeName = ccTypeName;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setEndTimeMills(String endTimeMills) {
        this.endTimeMills = endTimeMills;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setStartTimeMillis(String startTimeMillis) {
        this.startTimeMillis = startTimeMillis;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }
}
