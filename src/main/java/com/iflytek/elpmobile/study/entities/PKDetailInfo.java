/*
 * Holds one PK match record for a student and an opponent: names, avatars, subject, correct rates,
 * time spent, role, like status and result code. The rate and time getters never return a negative
 * value. getPkResult turns the stored result code and role into a win/lose boolean through
 * PkResultType.
 */
package com.iflytek.elpmobile.study.entities;

import java.io.Serializable;

/**
 * PK战绩详细信息
 */
public class PKDetailInfo implements Serializable{

    // 对手头像
    private String   otherAvatar;
    // 学生头像
    private String   childAvatar;
    // 对手姓名
    private String   otherName;
    // 学生姓名
    private String   childName;
    // 科目
    private String   subject;
    // 我的正确率
    private float    childCorrectRate;
    //　对手的正确率
    private float    otherCorrectRate;
    // pk id
    private String   pkId;
    // 角色
    private String   role;
    // 点赞状态
    private String   likeStatus;
    // 我的用时
    private int      childSpendTime;
    // 对手用时
    private int      otherSpendTime;
    //　PK结果
    private String   pkResult;
    // 时间
    private long     pkTime;


    public String getChildAvatar() {
        return childAvatar;
    }

    /**
     * A negative rate is clamped to 0 and written back to the field, so later reads also see 0;
     * for example, -1.0 becomes 0.0 for good.
     */
    public float getChildCorrectRate() {
        if(childCorrectRate<0){
            childCorrectRate = 0;
        }
        return childCorrectRate;
    }

    public String getChildName() {
        return childName;
    }

    /**
     * Same clamp as the rate: a negative time such as -5 is stored back as 0 and returned.
     */
    public int getChildSpendTime() {

        if(childSpendTime < 0){
            childSpendTime = 0;
        }

        return childSpendTime;
    }

    public String getLikeStatus() {
        return likeStatus;
    }

    public String getOtherAvatar() {
        return otherAvatar;
    }

    /**
     * Returns 0 for a negative value but leaves the field itself negative, unlike
     * getChildCorrectRate.
     */
    public float getOtherCorrectRate() {
        if(otherCorrectRate<0){
            return 0;
        }
        return otherCorrectRate;
    }

    public String getOtherName() {
        return otherName;
    }

    /**
     * A negative opponent time is reset to 0 in the field and returned as 0.
     */
    public int getOtherSpendTime() {
        if(otherSpendTime < 0){
            otherSpendTime = 0;
        }
        return otherSpendTime;
    }

    public String getPkId() {
        return pkId;
    }

    /**
     * Finds the PkResultType whose code equals pkResult and asks it for the result for this role;
     * for example, code "2" with role "Challenger" gives false and any other role gives true. An
     * unknown or null code gives false; a matching code with a null role throws
     * NullPointerException.
     */
    public boolean getPkResult() {
        for (PkResultType resultType : PkResultType.values()) {
            if (resultType.getCode().equals(pkResult)) {
                return resultType.getResult(role);
            }
        }
        return false;
    }

    public long getPkTime() {
        return pkTime;
    }

    public String getRole() {
        return role;
    }

    public String getSubject() {
        return subject;
    }

    public void setChildAvatar(String childAvatar) {
        this.childAvatar = childAvatar;
    }

    public void setChildCorrectRate(float childCorrectRate) {
        this.childCorrectRate = childCorrectRate;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public void setChildSpendTime(int childSpendTime) {
        this.childSpendTime = childSpendTime;
    }

    public void setLikeStatus(String likeStatus) {
        this.likeStatus = likeStatus;
    }

    public void setOtherAvatar(String otherAvatar) {
        this.otherAvatar = otherAvatar;
    }

    public void setOtherCorrectRate(float otherCorrectRate) {
        this.otherCorrectRate = otherCorrectRate;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    public void setOtherSpendTime(int otherSpendTime) {
        this.otherSpendTime = otherSpendTime;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    /**
     * Stores the raw code; the boolean is worked out only when getPkResult is read.
     */
    public void setPkResult(String pkResult) {
        this.pkResult = pkResult;
    }

    public void setPkTime(long pkTime) {
        this.pkTime = pkTime;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
