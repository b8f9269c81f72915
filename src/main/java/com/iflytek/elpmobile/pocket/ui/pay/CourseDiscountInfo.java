/*
 * Serializable value object carrying the price breakdown of a single course inside an order, with
 * every amount held as an int. It has no logic beyond plain getters and setters, so nothing ties
 * the amounts together; any relation between the original price, the reductions and the final
 * price is left to whoever fills it in.
 */
package com.iflytek.elpmobile.pocket.ui.pay;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the default one derived from the class shape applies, and
 * adding or renaming fields changes it.
 */
public class CourseDiscountInfo implements Serializable {
    /**
     * Identifies the course these amounts belong to; it is never checked for null here.
     */
    private String courseId;
    /**
     * 参加优惠活动(如老带新的优惠)所减免的价格
     */
    private int discountPrice;
    /**
     * 限时抢购减免的价格
     */
    private int limitedPrice;
    /**
     * 课程原价
     */
    private int originPrice;

    /**
     * 购买该课程最终老师实收金额
     */
    private int price;

    /**
     * 课程所用学习券价格
     */
    private int voucherPrice;

    public String getCourseId() {
        return courseId;
    }

    public int getDiscountPrice() {
        return discountPrice;
    }

    public int getLimitedPrice() {
        return limitedPrice;
    }

    public int getOriginPrice() {
        return originPrice;
    }

    public int getPrice() {
        return price;
    }

    public int getVoucherPrice() {
        return voucherPrice;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setDiscountPrice(int discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setLimitedPrice(int limitedPrice) {
        this.limitedPrice = limitedPrice;
    }

    public void setOriginPrice(int originPrice) {
        this.originPrice = originPrice;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setVoucherPrice(int voucherPrice) {
        this.voucherPrice = voucherPrice;
    }

}
