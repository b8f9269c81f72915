/*
 * Holds one voucher returned after payment as plain fields with accessors; unlike PayCourseInfo it
 * does not implement Serializable.
 */
package com.iflytek.elpmobile.pocket.ui.model;

/**
 * A voucher handed out after a payment: name, amount off and expiry time.
 */
public class PaySuccessVoucher {
    private String id;
    private String name;
    /**
     * reductionPrice is kept as a String, so a caller that needs it as a number must parse it.
     * endTime is a raw long.
     */
    private String reductionPrice;
    private long endTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReductionPrice() {
        return reductionPrice;
    }

    public void setReductionPrice(String reductionPrice) {
        this.reductionPrice = reductionPrice;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
