/*
 * Serializable holder for the available material types and grades, with lookups that either pick a
 * default entry or find the stored entry matching a value; type lookups fall back to an empty
 * string, grade lookups to null.
 */
package com.iflytek.elpmobile.ailearning.correction.material.mode;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class MaterialInitInfo implements Serializable {
    public List<String> types;
    public List<MaterialGrade> grades;

    /**
     * Returns the first non-empty type, skipping null and blank entries; for ["", "A"] it returns
     * "A".
     */
    public String getFirstType() {
        if (types == null) {
            return "";
        }

        for (String type : types) {
            if (TextUtils.isEmpty(type)) {
                continue;
            }
            return type;
        }
        return "";
    }

    public String getMatchType(String type) {
        if (!TextUtils.isEmpty(type) && types != null) {
            for (String grade : types) {
                if (grade == null) {
                    continue;
                }

                if (TextUtils.equals(grade, type)) {
                    return grade;
                }
            }
        }
        return "";
    }

    /**
     * Returns the first grade with a non-empty code, skipping null entries.
     */
    public MaterialGrade getFirstCode() {
        if (grades == null) {
            return null;
        }

        for (MaterialGrade grade : grades) {
            if (grade == null || TextUtils.isEmpty(grade.code)) {
                continue;
            }
            return grade;
        }
        return null;
    }

    /**
     * Matches by code only; an empty argument never matches, even a stored grade whose code is
     * also empty.
     */
    public MaterialGrade getMatchGrade(String code) {
        if (!TextUtils.isEmpty(code) && grades != null) {
            for (MaterialGrade grade : grades) {
                if (grade == null) {
                    continue;
                }

                if (TextUtils.equals(grade.code, code)) {
                    return grade;
                }
            }
        }
        return null;
    }
}
