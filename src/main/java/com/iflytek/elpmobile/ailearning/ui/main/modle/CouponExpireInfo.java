/*
 * Holds a coupon reminder payload: the amount as decimal text such as "3.00", a count of coupons
 * and a flag for whether to show it, all filled through plain setters.
 */
package com.iflytek.elpmobile.ailearning.ui.main.modle;

public class CouponExpireInfo {

    /**
     {
     "amount":"3.00",
     "num":2,
     "show":true
     }
     */

    private String amount;
    private int num;
    private boolean show;


    public String getAmount() {
        return amount;
    }

    public int getNum() {
        return num;
    }

    public boolean isShow() {
        return show;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
