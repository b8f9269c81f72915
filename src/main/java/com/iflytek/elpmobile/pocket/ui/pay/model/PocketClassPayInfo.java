/*
 * Gson fills this from the createCartOrder response in PocketClassPayModel.requestCourseDetail,
 * and the model passes it to the callback's onRequestCourseDetailSuccess. It carries the checkout
 * rules for a single class order (whether phone, address and mobile checks are required), the
 * contact details, the courses being paid for, vouchers grouped per course and the delivery
 * entries. Gson matches JSON keys to the field names, so renaming a field changes which key is
 * read. Boxed fields stay null when the JSON omits them, while primitive booleans default to
 * false.
 */
package com.iflytek.elpmobile.pocket.ui.pay.model;

import com.iflytek.elpmobile.pocket.ui.model.CouponInfo;
import com.iflytek.elpmobile.pocket.ui.model.DeliveryInfo;
import com.iflytek.elpmobile.pocket.ui.model.PayCourseInfo;

import java.util.ArrayList;
import java.util.List;

public class PocketClassPayInfo {

    /**
     * Boxed Boolean, so an absent key leaves null, and unboxing it into a boolean throws a
     * NullPointerException; check for null before using it as a condition.
     */
    private Boolean phoneMust;
    private Boolean addressMust;
    private Boolean isCheckMobileMust;
    /**
     * Integer rather than int, so an absent key yields null instead of 0.
     */
    private Integer pType;
    private String mobile;
    private String attention;
    private Boolean hasMergeBag;
    private ArrayList<PayCourseInfo> toPayCourses;
    /**
     * One entry per course, each holding that course's usable coupons.
     */
    private List<CourseVouchersBean> courseVouchers;
    private ArrayList<DeliveryInfo> delivery;
    /**
     * Starts true through the field initializer, which runs because the class has an implicit
     * no-arg constructor that Gson can use; it stays true unless the JSON carries an isFreeCourse
     * key.
     */
    private boolean isFreeCourse = true;
    private boolean stuCantBuyOpen;
    private boolean studentRole;

    public String getAttention() {
        return attention;
    }

    public List<CourseVouchersBean> getCourseVouchers() {
        return courseVouchers;
    }

    public ArrayList<DeliveryInfo> getDelivery() {
        return delivery;
    }

    public String getMobile() {
        return mobile;
    }

    public Integer getPType() {
        return pType;
    }

    public ArrayList<PayCourseInfo> getToPayCourses() {
        return toPayCourses;
    }

    public Boolean isAddressMust() {
        return addressMust;
    }

    public boolean isFreeCourse() {
        return isFreeCourse;
    }

    public Boolean isHasMergeBag() {
        return hasMergeBag;
    }

    /**
     * Keeps the doubled "is" prefix from the field name isCheckMobileMust, and returns null when
     * the key was absent.
     */
    public Boolean isIsCheckMobileMust() {
        return isCheckMobileMust;
    }

    public Boolean isPhoneMust() {
        return phoneMust;
    }

    public boolean isStuCantBuyOpen() {
        return stuCantBuyOpen;
    }

    public boolean isStudentRole() {
        return studentRole;
    }

    public void setAddressMust(Boolean addressMust) {
        this.addressMust = addressMust;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }

    public void setCourseVouchers(List<CourseVouchersBean> courseVouchers) {
        this.courseVouchers = courseVouchers;
    }

    public void setDelivery(ArrayList<DeliveryInfo> delivery) {
        this.delivery = delivery;
    }

    public void setFreeCourse(boolean freeCourse) {
        isFreeCourse = freeCourse;
    }

    public void setHasMergeBag(Boolean hasMergeBag) {
        this.hasMergeBag = hasMergeBag;
    }

    public void setIsCheckMobileMust(Boolean isCheckMobileMust) {
        this.isCheckMobileMust = isCheckMobileMust;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPType(Integer pType) {
        this.pType = pType;
    }

    public void setPhoneMust(Boolean phoneMust) {
        this.phoneMust = phoneMust;
    }

    public void setStuCantBuyOpen(boolean stuCantBuyOpen) {
        this.stuCantBuyOpen = stuCantBuyOpen;
    }

    public void setStudentRole(boolean studentRole) {
        this.studentRole = studentRole;
    }

    public void setToPayCourses(ArrayList<PayCourseInfo> toPayCourses) {
        this.toPayCourses = toPayCourses;
    }

    /**
     * Pairs one course id with its coupon list, and is static so it can be built without an outer
     * PocketClassPayInfo instance.
     */
    public static class CourseVouchersBean {

        private String courseId;
        private ArrayList<CouponInfo> vouchers;

        public String getCourseId() {
            return this.courseId;
        }

        public ArrayList<CouponInfo> getVouchers() {
            return this.vouchers;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public void setVouchers(ArrayList<CouponInfo> vouchers) {
            this.vouchers = vouchers;
        }
    }
}
