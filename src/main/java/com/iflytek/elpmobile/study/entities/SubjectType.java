package com.iflytek.elpmobile.study.entities;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 科目类型，声明顺序即成绩列表中的科目顺序。
 */
public enum SubjectType implements Serializable {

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
    OTHER("", "");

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
            if (type != OTHER && TextUtils.equals(type.subjectCode, code)) {
                return type;
            }
        }
        return OTHER;
    }
}
