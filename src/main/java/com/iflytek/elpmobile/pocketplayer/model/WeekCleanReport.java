/*
 * Serializable record of one report's name, id, address and subject code, all public fields.
 */
package com.iflytek.elpmobile.pocketplayer.model;

import java.io.Serializable;

public class WeekCleanReport implements Serializable {
    public String name;
    public String reportId; //报告ID
    public String url; //报告地址
    public String subjectCode; // ALL--总体学情

    @Override
    public String toString() {
        // Leaves out name, and null fields print as "null".
        return "reportId = " + reportId +
                ", url = " + url +
                ", subjectCode = " + subjectCode;
    }
}
