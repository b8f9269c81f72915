/*
 * Carries the student account's identity and profile fields, the same set ParUserInfo has, though
 * the two types share no parent, so moving data between them means copying field by field.
 */
package com.iflytek.elpmobile.framework.entities.user;

import java.io.Serializable;

/**
 * The user part of a student login.
 */
public class StuUserInfo implements Serializable {
    /**
     * Setters keep exactly what they are given, null included; nothing here checks or trims the
     * values.
     */
    private String avatar;
    private String code;
    private String headBorder;
    private String id;
    private String loginName;
    private String mobile;
    private String name;
    /**
     * SchooInfo must itself be Serializable for a student object with a school set to pass through
     * Java serialization.
     */
    private SchooInfo school;

    public String getAvatar() {
        return avatar;
    }

    public String getCode() {
        return code;
    }

    public String getHeadBorder() {
        return headBorder;
    }

    public String getId() {
        return id;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public SchooInfo getSchool() {
        return school;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setHeadBorder(String headBorder) {
        this.headBorder = headBorder;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSchool(SchooInfo school) {
        this.school = school;
    }
}
