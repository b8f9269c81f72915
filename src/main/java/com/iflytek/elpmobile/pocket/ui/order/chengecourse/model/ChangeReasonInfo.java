/*
 * Holds one course-change reason option: its ReasonType, a selection flag that starts false, and
 * free text in otherInfo. It is Serializable along with its nested enum. ReasonType pairs an int
 * code with a short Chinese description for display.
 */
package com.iflytek.elpmobile.pocket.ui.order.chengecourse.model;

import java.io.Serializable;

public class ChangeReasonInfo implements Serializable {
    private ReasonType reasonType;
    private boolean isSelect = false;
    private String otherInfo;

    public ChangeReasonInfo(ReasonType reasonType) {
        this.reasonType = reasonType;
    }

    public ReasonType getReasonType() {
        return reasonType;
    }

    public void setReasonType(ReasonType reasonType) {
        this.reasonType = reasonType;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getOtherInfo() {
        return otherInfo;
    }

    public void setOtherInfo(String otherInfo) {
        this.otherInfo = otherInfo;
    }

    public enum ReasonType implements Serializable {
        timerConflict(0, "时间冲突"),
        difficultyMismatch(1, "难度不合适"),
        versionIncorrect(2, "版本不对"),
        dislikeTeacher(3, "不喜欢老师"),
        /**
         * Here each code equals the constant's ordinal, 0 through 4. In
         * CancelOrderReasonInfo.ReasonType, by contrast, the last code skips from 9 to 11.
         */
        other(4, "其他");

        private int value;
        private String describtion;

        ReasonType(int value, String describtion) {
            this.value = value;
            this.describtion = describtion;
        }

        public String getDescribtion() {
            return describtion;
        }

        public int getValue() {
            return value;
        }
    }
}
