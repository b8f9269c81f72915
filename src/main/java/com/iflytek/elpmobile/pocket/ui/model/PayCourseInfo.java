/*
 * Holds one course's payment data as mutable fields with plain accessors, with no validation or
 * derived values, and implements Serializable so an instance can be written out whole, together
 * with its coupon objects.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A course to pay for: prices, the coupon in use and the coupons that can be used.
 */
public class PayCourseInfo implements Serializable {
    private String courseId;
    private String courseName;
    private String subjectCode;
    private String subjectName;
    private String gradeName;
    /**
     * beginTime and endTime are raw longs stored as given; nothing checks that begin comes before
     * end.
     */
    private long beginTime;
    private long endTime;
    /**
     * price, discountPrice and oriDiscountPrice are independent floats, and no setter recomputes
     * one from another. A caller that changes the coupon in use must also set the prices itself.
     */
    private float price;
    private float discountPrice;
    private float oriDiscountPrice;
    /**
     * usedCoupon and couponList are stored by reference and stay null until set. Java
     * serialization of this object also needs CouponInfo to be serializable at runtime.
     */
    private CouponInfo usedCoupon;
    private ArrayList<CouponInfo> couponList;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(float discountPrice) {
        this.discountPrice = discountPrice;
    }

    public float getOriDiscountPrice() {
        return oriDiscountPrice;
    }

    public void setOriDiscountPrice(float oriDiscountPrice) {
        this.oriDiscountPrice = oriDiscountPrice;
    }

    public CouponInfo getUsedCoupon() {
        return usedCoupon;
    }

    public void setUsedCoupon(CouponInfo usedCoupon) {
        this.usedCoupon = usedCoupon;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller's changes to it show up in
     * this object.
     */
    public ArrayList<CouponInfo> getCouponList() {
        return couponList;
    }

    public void setCouponList(ArrayList<CouponInfo> couponList) {
        this.couponList = couponList;
    }
}
