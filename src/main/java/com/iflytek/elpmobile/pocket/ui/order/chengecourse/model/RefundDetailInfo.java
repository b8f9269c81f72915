/*
 * Holds a refund application's details for RefundDetailView.showRefundDetail, as plain fields with
 * getters and setters and no validation. Unlike DetailOrderInfo, GoodsDetailInfo and
 * RefundReasonInfo, it does not implement Serializable.
 */
package com.iflytek.elpmobile.pocket.ui.order.chengecourse.model;

public class RefundDetailInfo {


    private long applyTime;
    private String introduction;
    /**
     * reason and otherReason are separate strings; nothing here requires otherReason to be set or
     * left empty for any particular reason.
     */
    private String otherReason;
    private String productName;
    private String productTimeStr;
    private String reason;
    /**
     * A raw int that can be compared with RefundStatus.getStatus(); it is not converted to that
     * enum here.
     */
    private int refundStatus;
    private long statusTime;

    public long getApplyTime() {
        return applyTime;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getOtherReason() {
        return otherReason;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductTimeStr() {
        return productTimeStr;
    }

    public String getReason() {
        return reason;
    }

    public int getRefundStatus() {
        return refundStatus;
    }

    public long getStatusTime() {
        return statusTime;
    }

    public void setApplyTime(long applyTime) {
        this.applyTime = applyTime;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setOtherReason(String otherReason) {
        this.otherReason = otherReason;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductTimeStr(String productTimeStr) {
        this.productTimeStr = productTimeStr;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRefundStatus(int refundStatus) {
        this.refundStatus = refundStatus;
    }

    public void setStatusTime(long statusTime) {
        this.statusTime = statusTime;
    }
}
