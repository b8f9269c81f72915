/*
 * A process-wide singleton that maps tag codes to display names from a PlanLearnTagSubjectBean
 * supplied through setTagSubject. Lookups return an empty string until a bean is set, when the
 * relevant tag list is null, or when no entry matches the code.
 */
package com.iflytek.elpmobile.pocket.ui.utils;

import android.text.TextUtils;

import com.iflytek.elpmobile.pocket.ui.model.PlanLearnTagSubjectBean;

public class StudyTagHelper {

    private volatile static StudyTagHelper instance;
    private PlanLearnTagSubjectBean tagSubject;

    /**
     * Double-checked locking. The volatile field keeps other threads from seeing a partly
     * constructed instance.
     */
    public static StudyTagHelper getInstance() {
        if (instance == null) {
            synchronized (StudyTagHelper.class) {
                if (instance == null) {
                    instance = new StudyTagHelper();
                }
            }
        }
        return instance;
    }

    public String getStudyTimeName(String code) {
        if (tagSubject != null && tagSubject.getStudyTimeTag() != null) {
            // Returns the name of the first entry whose code equals the argument, skipping null
            // entries. TextUtils.equals treats two nulls as equal, so a null code matches an entry
            // whose code is null.
            for (PlanLearnTagSubjectBean.CodeNameBean bean : tagSubject.getStudyTimeTag()) {
                if (bean != null && TextUtils.equals(bean.getCode(), code)) {
                    return bean.getName();
                }
            }
        }
        return "";
    }

    public String getWeeklyTimesName(String code) {
        if (tagSubject != null && tagSubject.getWeeklyTimesTag() != null) {
            for (PlanLearnTagSubjectBean.CodeNameBean bean : tagSubject.getWeeklyTimesTag()) {
                if (bean != null && TextUtils.equals(bean.getCode(), code)) {
                    return bean.getName();
                }
            }
        }
        return "";
    }

    public void setTagSubject(PlanLearnTagSubjectBean tagSubject) {
        // Replaces the bean used by both lookups.
        this.tagSubject = tagSubject;
    }
}
