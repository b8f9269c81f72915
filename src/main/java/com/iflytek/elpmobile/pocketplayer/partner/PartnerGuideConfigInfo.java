/*
 * Holds guide configuration: the teacher's motto, image, studio and name tag, an image for the
 * partner switch page, three string lists and a flag that closes the partner guide. Every member
 * is a plain getter or setter with no validation, and each field stays null, or false for the
 * flag, until set. It is Serializable so the whole configuration can be passed as one object.
 */
package com.iflytek.elpmobile.pocketplayer.partner;

import java.io.Serializable;
import java.util.List;

public class PartnerGuideConfigInfo implements Serializable {

    /**
     * 老师形象提示语
     */
    private String teacherMotto;

    /**
     * 老师形象图片地址
     */
    private String teacherImage;

    /**
     * 老师工作室
     */
    private String teacherStudio;

    /**
     * 老师名称标识
     */
    private String teacherNameTag;

    /**
     * 关闭伴学配置列表
     */
    private List<String> closePartnerUserList;

    /**
     * 规划学习配置列表
     */
    private List<String> planLearnList;

    /**
     * 自主学习配置列表
     */
    private List<String> selfLearnList;

    /**
     * 伴学切换页配置图片
     */
    private String switchPartnerImage;

    /**
     * 是否关闭伴学开关
     */
    private boolean isClosePartnerGuide;

    /**
     * Returns the stored list itself, not a copy, so changes made by a caller show up in this
     * object; null if never set.
     */
    public List<String> getClosePartnerUserList() {
        return closePartnerUserList;
    }

    /**
     * Same sharing as the other list getters: the caller gets the live list or null.
     */
    public List<String> getPlanLearnList() {
        return planLearnList;
    }

    public List<String> getSelfLearnList() {
        return selfLearnList;
    }

    public String getSwitchPartnerImage() {
        return switchPartnerImage;
    }

    public String getTeacherImage() {
        return teacherImage;
    }

    public String getTeacherMotto() {
        return teacherMotto;
    }

    public String getTeacherNameTag() {
        return teacherNameTag;
    }

    public String getTeacherStudio() {
        return teacherStudio;
    }

    /**
     * False by default, so the guide counts as open until the setter says otherwise.
     */
    public boolean isClosePartnerGuide() {
        return isClosePartnerGuide;
    }

    /**
     * The property name closePartnerGuide maps onto the field isClosePartnerGuide.
     */
    public void setClosePartnerGuide(boolean closePartnerGuide) {
        isClosePartnerGuide = closePartnerGuide;
    }

    /**
     * Keeps the caller's reference, so later edits to that list change this config too.
     */
    public void setClosePartnerUserList(List<String> closePartnerUserList) {
        this.closePartnerUserList = closePartnerUserList;
    }

    public void setPlanLearnList(List<String> planLearnList) {
        this.planLearnList = planLearnList;
    }

    public void setSelfLearnList(List<String> selfLearnList) {
        this.selfLearnList = selfLearnList;
    }

    public void setSwitchPartnerImage(String switchPartnerImage) {
        this.switchPartnerImage = switchPartnerImage;
    }

    public void setTeacherImage(String teacherImage) {
        this.teacherImage = teacherImage;
    }

    public void setTeacherMotto(String teacherMotto) {
        this.teacherMotto = teacherMotto;
    }

    public void setTeacherNameTag(String teacherNameTag) {
        this.teacherNameTag = teacherNameTag;
    }

    public void setTeacherStudio(String teacherStudio) {
        this.teacherStudio = teacherStudio;
    }
}
