/*
 * Maps the subject codes of exam reports to subjects and their display names. The comparators in
 * this package sort by ordinal, so the declaration order is also the sort order.
 */
package com.iflytek.elpmobile.paper.utils;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 考试报告的科目类型。排序按声明顺序：全科在前，体验学科（VIP 体验的最高分学科）在后。
 */
public enum SubjectType implements Serializable {

    ALL("00", "全科"),
    CHINESE("01", "语文"),
    MATH("02", "数学"),
    ENGLISH("03", "英语"),
    PHYSICAL("05", "物理"),
    CHEMICAL("06", "化学"),
    CREATURE("13", "生物"),
    HISTORY("12", "历史"),
    GEOGRAPHY("14", "地理"),
    POLITICS("27", "政治"),
    SCIENCE("19", "科学"),
    OTHER("", ""),
    EXPRIENCE("", "");

    private final String subjectCode;
    private final String subjectName;

    SubjectType(String subjectCode, String subjectName) {
        this.subjectCode = subjectCode;
        this.subjectName = subjectName;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public String getSubjectName() {
        return subjectName;
    }

    /** 未知的科目编码归为 OTHER。 */
    public static SubjectType getTypeByCode(String code) {
        for (SubjectType type : values()) {
            // OTHER and EXPRIENCE are skipped so that only real subjects can match. Any code not
            // listed, including null, falls through to OTHER. For example, "13" gives CREATURE and
            // "99" gives OTHER.
            if (type != OTHER && type != EXPRIENCE && TextUtils.equals(type.subjectCode, code)) {
                return type;
            }
        }
        return OTHER;
    }
}
