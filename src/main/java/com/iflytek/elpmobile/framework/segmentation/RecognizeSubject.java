/*
 * Fixed table that pairs two-digit subject codes with subject names, with a static reverse lookup
 * from a code to its name.
 */
package com.iflytek.elpmobile.framework.segmentation;

import android.text.TextUtils;

public enum RecognizeSubject {
    PrimarySchool_Math("02","PrimarySchool_Math"),//小学数学
    JHighSchool_Chinese("01","JHighSchool_Chinese"),//初中语文
    JHighSchool_English("03","JHighSchool_English"),//初中英语
    JHighSchool_Physics("05","JHighSchool_Physics"),//初中物理
    JHighSchool_Chemistry("06","JHighSchool_Chemistry"),//初中化学
    JHighSchool_Biology("13","JHighSchool_Biology"),//初中生物
    JHighSchool_Geography("14","JHighSchool_Geography");//初中地理

    private final String subjectName;
    /**
     * Unlike subjectName this is not final: setSubjectCode changes the shared enum constant for
     * the whole process, which also changes what getSubjectName(String) matches.
     */
    private String subjectCode;

    private RecognizeSubject(String code, String name) {
        this.subjectCode = code;
        this.subjectName = name;
    }

    public String getSubjectCode() {
        return this.subjectCode;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    /**
     * Scans values() in order and uses TextUtils.equals, which compares content and treats two
     * nulls as equal. getSubjectName("05") returns "JHighSchool_Physics", and an unknown code
     * returns null.
     */
    public static String getSubjectName(String code) {
        for (RecognizeSubject recognizeSubject : values()) {
            if (TextUtils.equals(recognizeSubject.subjectCode, code)) {
                return recognizeSubject.subjectName;
            }
       }
        return null;
    }
}
