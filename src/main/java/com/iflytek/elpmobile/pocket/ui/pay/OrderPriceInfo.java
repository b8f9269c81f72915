/*
 * Serializable summary of an order's prices. The total, original and voucher amounts are floats,
 * while the campaign and flash-sale reductions are ints. It also holds a list of per-course
 * CourseDiscountInfo breakdowns. Every member is a plain getter or setter, so no total is computed
 * or checked against the per-course entries.
 */
package com.iflytek.elpmobile.pocket.ui.pay;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing this object also serializes the list, which succeeds only if the List implementation
 * itself is serializable, as CourseDiscountInfo is.
 */
public class OrderPriceInfo implements Serializable {
    /**
     * 课程原始总价
     */
    private float originPrice;
    /**
     * 应付款总价
     */
    private float price;
    /**
     * 所用学习券总价
     */
    private float voucherPrice;
    /**
     * 参加优惠活动(如老带新的优惠)所减的价格
     */
    private int discountPrice;
    /**
     * 限时抢购减免的价格
     */
    private int limitedPrice;
    /**
     * Stays null until set. The getter returns this same list, so changes a caller makes to it
     * show up here too.
     */
    private List<CourseDiscountInfo> courseDiscountInfo;

    public List<CourseDiscountInfo> getCourseDiscountInfo() {
        return courseDiscountInfo;
    }

    public int getDiscountPrice() {
        return discountPrice;
    }

    public int getLimitedPrice() {
        return limitedPrice;
    }

    public float getOriginPrice() {
        return originPrice;
    }

    public float getPrice() {
        return price;
    }

    public float getVoucherPrice() {
        return voucherPrice;
    }

    public void setCourseDiscountInfo(List<CourseDiscountInfo> courseDiscountInfo) {
        this.courseDiscountInfo = courseDiscountInfo;
    }

    public void setDiscountPrice(int discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setLimitedPrice(int limitedPrice) {
        this.limitedPrice = limitedPrice;
    }

    public void setOriginPrice(float originPrice) {
        this.originPrice = originPrice;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setVoucherPrice(float voucherPrice) {
        this.voucherPrice = voucherPrice;
    }

}
