/*
 * Wraps one selectable refund reason: a ReasonType constant, optional free text in otherInfo, and
 * a selection flag that starts false. Only setSelect changes the flag, so a list of these can
 * track which reasons are checked.
 */
package com.iflytek.elpmobile.pocket.ui.order.chengecourse.model;

import java.io.Serializable;

public class RefundReasonInfo implements Serializable {


    /**
     * Each constant pairs a numeric code with its display text. The codes 0 to 10 currently equal
     * declaration order, but getValue() returns the explicit number, so reordering the constants
     * changes ordinal() and not getValue().
     */
    public enum ReasonType implements Serializable {
        versionDifferent(0, "课程版本不同"),
        closeClass(1, "原课程关班"),
        childReason(2, "孩子身体、心里原因"),
        progressDifferent(3, "校内校外进度不同"),
        dislikeTeacher(4, "不适应老师授课风格"),
        payError(5, "买错课程"),
        hardOfCourse(6, "课程难度"),
        onlineTimeConflict(7, "线上时间冲突"),
        offlineTimeConflict(8, "线下时间冲突"),
        ineffectiveLearn(9, "学习效果不佳"),
        other(10, "其他");


        private String describtion;
        private int value;

        ReasonType(int value, String desc) {
            this.value = value;
            this.describtion = desc;
        }

        public String getDescribtion() {
            return describtion;
        }

        public int getValue() {
            return value;
        }
    }


    private String otherInfo;

    private ReasonType reasonType;
    private boolean isSelect = false;

    public RefundReasonInfo(ReasonType reasonType) {

        this.reasonType = reasonType;
    }


    public String getOtherInfo() {
        return otherInfo;
    }

    public ReasonType getReasonType() {
        return reasonType;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setOtherInfo(String otherInfo) {
        this.otherInfo = otherInfo;
    }


    public void setReasonType(ReasonType reasonType) {
        this.reasonType = reasonType;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
