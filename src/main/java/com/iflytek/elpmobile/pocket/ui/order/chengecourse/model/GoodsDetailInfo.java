/*
 * Describes one purchased item inside an order, which Gson decodes as an element of
 * DetailOrderInfo.details. Fields bind to JSON keys by name and are stored exactly as received:
 * prices as strings, statuses as plain ints and per-item flags as booleans. It is Serializable, as
 * is DetailOrderInfo, whose details list holds these items, and it only stores and returns values.
 */
package com.iflytek.elpmobile.pocket.ui.order.chengecourse.model;

import java.io.Serializable;
import java.util.Map;

public class GoodsDetailInfo implements Serializable {

    private String bizData;
    /**
     * canChange, canRefund and the visibility flags are false when their keys are missing, because
     * Gson leaves unmatched primitive fields at their defaults.
     */
    private boolean canChange;
    private boolean canRefund;
    private String cantChangeReason;
    private String code;
    /**
     * count defaults to 0 when absent, and no lower bound is enforced.
     */
    private int count;
    private boolean courseChangeVisible;
    private boolean courseDropedVisible;
    /**
     * Gson builds this from a JSON object into a map of string keys to string values; an absent
     * key leaves it null. Gson's string handling also accepts JSON numbers and booleans here and
     * stores their text.
     */
    private Map<String, String> dropCourseProgress;
    private boolean hasChange;
    private boolean hasFollowTimber;
    private String name;
    private String orderId;
    /**
     * This item-level status is stored separately from the parent order's orderStatus, and nothing
     * here keeps the two in agreement.
     */
    private int orderStatus;
    /**
     * originalPrice and realPrice are strings as sent, so the caller must parse them before
     * comparing or summing.
     */
    private String originalPrice;
    private String packageProperties;
    /**
     * productTime and productTimeStr are independent fields from the server; setting one does not
     * update the other.
     */
    private long productTime;
    private String productTimeStr;
    private String realPrice;
    /**
     * RefundStatus in this package lists 0 to 3 through getStatus(). This field is not converted
     * to that enum, and a number outside that range is stored unchanged.
     */
    private int refundStatus;
    private String remark;
    private String summary;
    private String thumbnail;

    public String getBizData() {
        return bizData;
    }

    public String getCantChangeReason() {
        return cantChangeReason;
    }

    public String getCode() {
        return code;
    }

    public int getCount() {
        return count;
    }

    public Map<String, String> getDropCourseProgress() {
        return dropCourseProgress;
    }

    public String getName() {
        return name;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getPackageProperties() {
        return packageProperties;
    }

    public long getProductTime() {
        return productTime;
    }

    public String getProductTimeStr() {
        return productTimeStr;
    }

    public String getRealPrice() {
        return realPrice;
    }

    public int getRefundStatus() {
        return refundStatus;
    }

    public String getRemark() {
        return remark;
    }

    public String getSummary() {
        return summary;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public boolean isCanChange() {
        return canChange;
    }

    public boolean isCanRefund() {
        return canRefund;
    }

    public boolean isCourseChangeVisible() {
        return courseChangeVisible;
    }

    public boolean isCourseDropedVisible() {
        return courseDropedVisible;
    }

    public boolean isHasChange() {
        return hasChange;
    }

    public boolean isHasFollowTimber() {
        return hasFollowTimber;
    }

    public void setBizData(String bizData) {
        this.bizData = bizData;
    }

    public void setCanChange(boolean canChange) {
        this.canChange = canChange;
    }

    public void setCanRefund(boolean canRefund) {
        this.canRefund = canRefund;
    }

    public void setCantChangeReason(String cantChangeReason) {
        this.cantChangeReason = cantChangeReason;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCourseChangeVisible(boolean courseChangeVisible) {
        this.courseChangeVisible = courseChangeVisible;
    }

    public void setCourseDropedVisible(boolean courseDropedVisible) {
        this.courseDropedVisible = courseDropedVisible;
    }

    public void setDropCourseProgress(Map<String, String> dropCourseProgress) {
        this.dropCourseProgress = dropCourseProgress;
    }

    public void setHasChange(boolean hasChange) {
        this.hasChange = hasChange;
    }

    public void setHasFollowTimber(boolean hasFollowTimber) {
        this.hasFollowTimber = hasFollowTimber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setPackageProperties(String packageProperties) {
        this.packageProperties = packageProperties;
    }

    public void setProductTime(long productTime) {
        this.productTime = productTime;
    }

    public void setProductTimeStr(String productTimeStr) {
        this.productTimeStr = productTimeStr;
    }

    public void setRealPrice(String realPrice) {
        this.realPrice = realPrice;
    }

    public void setRefundStatus(int refundStatus) {
        this.refundStatus = refundStatus;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
