/*
 * Describes one month under a term as a filter choice, with code, name, begin and end times and a
 * selection flag. Its equals ignores the selection flag and does not call the superclass, so a
 * month compares equal to a copy whose isSelected differs.
 */
package com.iflytek.elpmobile.study.errorbook.modle;

import com.iflytek.elpmobile.framework.utils.StringUtils;

import java.io.Serializable;

/**
 * 学期下月份筛选条件。
 */

public class ErrorBookMonthFilterInfo extends ErrorBookFilterInfo implements Serializable {
    /**
     * 月份code
     */
    private String monthCode;

    /**
     * 月份名称
     */
    private String monthName;

    /**
     * 开始时间
     */
    private long monthBeginTime;

    /**
     * 结束时间
     */
    private long monthEndTime;

    /**
     * 是否被选中。
     */
    private boolean isSelected;

    /**
     * Only ErrorBookMonthFilterInfo instances or subclasses can match; null and other types fall
     * through to false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (obj instanceof ErrorBookMonthFilterInfo) {
            ErrorBookMonthFilterInfo info = (ErrorBookMonthFilterInfo) obj;

            // All four must match: two months with begin 100, end 200 and the same code and name
            // are equal even if one is selected and the other is not.
            if (info.getMonthBeginTime() == getMonthBeginTime() && info.getMonthEndTime() == getMonthEndTime() && StringUtils.equalsSafe(info.getMonthCode(), getMonthCode()) && StringUtils.equalsSafe(info.getMonthName(), getMonthName())) {
                return true;
            }
        }

        return false;
    }

    public long getMonthBeginTime() {
        return monthBeginTime;
    }

    public String getMonthCode() {
        return monthCode;
    }

    public long getMonthEndTime() {
        return monthEndTime;
    }

    public String getMonthName() {
        return monthName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setMonthBeginTime(long monthBeginTime) {
        this.monthBeginTime = monthBeginTime;
    }

    public void setMonthCode(String monthCode) {
        this.monthCode = monthCode;
    }

    public void setMonthEndTime(long monthEndTime) {
        this.monthEndTime = monthEndTime;
    }

    public void setMonthName(String monthName) {
        this.monthName = monthName;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
