/*
 * Describes one course as it is stored and passed around in the app: identity, grade, phase,
 * school, subject and press codes, prices, buyer counts, times, status and teacher list. Prices
 * are held scaled by 100: getPrice and getDiscountPrice divide by 100, while getCurrentPrice
 * returns the raw discountPrice, so callers must pick the getter that matches the unit they need.
 * The class and its nested TeacherInfoList are Serializable, so a whole course, teachers included,
 * can go through Java serialization.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;
import java.util.List;

public class PocketCourse implements Serializable {

    //课程ID
    private String id;
    //课程类型 ：：：： 2 系统课 1 专项课
    private String densityType;

    //课程名字
    private String name;
    //年级
    private String gradeName;

    /**
     * gradeCode, phaseCode, subjectCode and pressCode are codes kept as strings; the names beside
     * them are stored separately and never derived from them.
     */
    private String gradeCode;
    //阶段
    private String phaseCode;
    //学校name
    private String schoolName;

    //学校id
    private String schoolId;

    //科目name
    private String subjectName;

    private String subjectCode;

    private String pressCode;

    //单价
    private float price;
    //打折后的单价
    private int discountPrice;
    //当前已购买的人数
    private int buyCount;
    //最大人数
    private int maxJoinCount;
    //展示的购买人数
    private int visualBuyNum;

    //开始时间
    private String beginTime;
    //结束时间
    private String endTime;


    //创建人id
    private String createUserId;
    //创建时间
    private String createTime;

    private String courseDesc;
    //是否已删除
    private boolean isDelete;
    /**
     * Read with getIsBuy and set with setIsBuy; defaults to false when never set.
     */
    private boolean isBuy;
    /**
     * status, modeType and formType are ints with no constants in this class, and they stay 0 when
     * unset.
     */
    private int status;
    private int modeType;
    // 授课类型
    private int formType;
    // 课程封面地址
    private String picture;
    /**
     * Held as one string beside the teachers list; the class never keeps the two in step.
     */
    private String teacherIds;
    // 老师信息List
    private List<TeacherInfoList> teachers;

    public String getBeginTime() {
        return beginTime;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public String getCourseDesc() {
        return courseDesc;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    /**
     * Returns discountPrice unscaled, so 1990 stays 1990, whereas getDiscountPrice gives 19.9 for
     * the same value.
     */
    public int getCurrentPrice() {
        return discountPrice;
    }

    public String getDensityType() {
        return densityType;
    }

    /**
     * The cast to float comes before the division; without it, 1990 / 100 would be integer
     * division and give 19 instead of 19.9.
     */
    public float getDiscountPrice() {
        return (float) discountPrice / 100;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getFormType() {
        return formType;
    }

    public String getGradeCode() {
        return gradeCode;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getId() {
        return id;
    }

    public boolean getIsBuy() {
        return isBuy;
    }

    public boolean getIsDelete() {
        return this.isDelete;
    }

    public int getMaxJoinCount() {
        return maxJoinCount;
    }

    public int getModeType() {
        return modeType;
    }

    public String getName() {
        return name;
    }

    public String getPhaseCode() {
        return phaseCode;
    }

    public String getPicture() {
        return picture;
    }

    public String getPressCode() {
        return pressCode;
    }

    /**
     * price is already a float, so the division keeps the fraction: 2990 gives 29.9, within float
     * precision. Because the result is scaled, getPrice after setPrice(x) returns x / 100.
     */
    public float getPrice() {
        return price / 100;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public int getStatus() {
        return status;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getTeacherIds() {
        return teacherIds;
    }

    /**
     * Returns the stored list itself, so changes made through it change this course.
     */
    public List<TeacherInfoList> getTeachers() {
        return teachers;
    }

    public int getVisualBuyNum() {
        return visualBuyNum;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }

    public void setCourseDesc(String courseDesc) {
        this.courseDesc = courseDesc;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public void setDensityType(String densityType) {
        this.densityType = densityType;
    }

    /**
     * Takes the value in the same scaled units that getDiscountPrice divides by 100.
     */
    public void setDiscountPrice(int discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFormType(int formType) {
        this.formType = formType;
    }

    public void setGradeCode(String gradeCode) {
        this.gradeCode = gradeCode;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsBuy(boolean isBuy) {
        this.isBuy = isBuy;
    }

    public void setIsDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    public void setMaxJoinCount(int maxJoinCount) {
        this.maxJoinCount = maxJoinCount;
    }

    public void setModeType(int modeType) {
        this.modeType = modeType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhaseCode(String phaseCode) {
        this.phaseCode = phaseCode;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setPressCode(String pressCode) {
        this.pressCode = pressCode;
    }

    /**
     * Stores the value as given, unscaled; getPrice will report it divided by 100.
     */
    public void setPrice(float price) {
        this.price = price;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setTeacherIds(String teacherIds) {
        this.teacherIds = teacherIds;
    }

    public void setTeachers(List<TeacherInfoList> teachers) {
        this.teachers = teachers;
    }

    public void setVisualBuyNum(int visualBuyNum) {
        this.visualBuyNum = visualBuyNum;
    }

    /**
     * Must stay Serializable, or serializing a course with a non-empty teachers list fails with
     * NotSerializableException.
     */
    public static class TeacherInfoList implements Serializable {

        private String avatar;
        private String id;
        private String name;

        public String getAvatar() {
            return avatar;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

}
