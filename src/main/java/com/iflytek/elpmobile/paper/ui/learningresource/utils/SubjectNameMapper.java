/*
 * Translates subject code strings into their Chinese subject names for display.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.utils;

import android.text.TextUtils;

public class SubjectNameMapper {

    /**
     * Null or empty codes return 未知 up front, since a switch on a null String throws
     * NullPointerException. Any code outside the nine listed cases, such as "04", also maps to 未知.
     */
    public static String getSubjectName(String subjectCode) {
        if (TextUtils.isEmpty(subjectCode)) {
            return "未知";
        }

        String subject;
        switch (subjectCode) {
            case "02":
                subject = "数学";
                break;
            case "01":
                subject = "语文";
                break;
            case "03":
                subject = "英语";
                break;
            case "05":
                subject = "物理";
                break;
            case "06":
                subject = "化学";
                break;
            case "13":
                subject = "生物";
                break;
            case "12":
                subject = "历史";
                break;
            case "27":
                subject = "政治";
                break;
            case "14":
                subject = "地理";
                break;
            default:
                subject = "未知";
                break;
        }
        return subject;
    }
}
