/*
 * Describes one school year and term as a filter choice: its code, name, time text, begin and end
 * times, the months it contains and a selection flag. Equality rests on the five scalar fields
 * only, so two terms with the same values but different month lists or selection states compare
 * equal, and superclass fields are not compared. The month list is held by reference and shared
 * with whoever set it.
 */
package com.iflytek.elpmobile.study.errorbook.modle;

import com.iflytek.elpmobile.framework.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 学年学期筛选条件。
 */
public class ErrorBookTermFilterInfo extends ErrorBookFilterInfo implements Serializable {
    /**
     * 学年code
     */
    private String termCode;

    /**
     * 学年名称
     */
    private String termName;

    /**
     * 学期时间
     */
    private String termTime;

    /**
     * 开始时间
     */
    private long termBeginTime;

    /**
     * 结束时间
     */
    private long termEndTime;

    /**
     * 该学期下的月份。
     */
    private List<ErrorBookMonthFilterInfo> monthInfos;

    /**
     * 是否被选中。
     */
    private boolean isSelected;

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (obj instanceof ErrorBookTermFilterInfo) {
            ErrorBookTermFilterInfo info = (ErrorBookTermFilterInfo) obj;

            // All five must match; equal strings with begin 0 and end 10 against begin 0 and end
            // 11 are unequal, while differing monthInfos alone never make two terms unequal.
            if (StringUtils.equalsSafe(info.getTermCode(), getTermCode()) && StringUtils.equalsSafe(info.getTermName(), getTermName()) && StringUtils.equalsSafe(info.getTermTime(), getTermTime()) && getTermBeginTime() == info.getTermBeginTime() && getTermEndTime() == info.getTermEndTime()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the stored list itself, not a copy, and null if none was set; edits through it
     * change this term.
     */
    public List<ErrorBookMonthFilterInfo> getMonthInfos() {
        return monthInfos;
    }

    public long getTermBeginTime() {
        return termBeginTime;
    }

    public String getTermCode() {
        return termCode;
    }

    public long getTermEndTime() {
        return termEndTime;
    }

    public String getTermName() {
        return termName;
    }

    public String getTermTime() {
        return termTime;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setMonthInfos(List<ErrorBookMonthFilterInfo> monthInfos) {
        this.monthInfos = monthInfos;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setTermBeginTime(long termBeginTime) {
        this.termBeginTime = termBeginTime;
    }

    public void setTermCode(String termCode) {
        this.termCode = termCode;
    }

    public void setTermEndTime(long termEndTime) {
        this.termEndTime = termEndTime;
    }

    public void setTermName(String termName) {
        this.termName = termName;
    }

    public void setTermTime(String termTime) {
        this.termTime = termTime;
    }
}
