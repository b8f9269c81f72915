/*
 * Holds one cancel-order reason option: its ReasonType, whether the user has selected it, and
 * optional free text in otherInfo. It is Serializable along with its nested enum, so it can travel
 * in an Intent or Bundle. ReasonType pairs an int code with a Chinese description for display.
 */
package com.iflytek.elpmobile.pocket.ui.order.chengecourse.model;

import java.io.Serializable;

public class CancelOrderReasonInfo implements Serializable {
    private ReasonType reasonType;
    /**
     * An option starts unselected until setSelect(true) is called.
     */
    private boolean isSelect = false;
    private String otherInfo;

    public CancelOrderReasonInfo(ReasonType reasonType) {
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
        changeCourse(0, "想在看看其他课程"),
        addressError(1, "收货信息填错了，重新提交"),
        timerConflict(2, "上课时间不合适"),
        courseVersionConflict(3, "课程版本不合适"),
        payError(4, "支付遇到问题"),
        unthinkPay(5, "我不想买了"),
        moreThink(6, "再多看看考虑一下"),
        mobileError(7, "信息填错，重新提交"),
        productDifferent(8, "产品内容设置与实际规划不匹配"),
        noTime(9, "没有时间/时间设置不合理"),
        /**
         * The codes run 0 through 9 and then jump to 11. So for unthinkBuy, ordinal() is 10 but
         * getValue() is 11. Use getValue when a numeric code is needed.
         */
        unthinkBuy(11, "不想支付了");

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
