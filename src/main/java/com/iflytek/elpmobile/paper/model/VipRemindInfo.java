/*
 * Holds one reminder record plus a nested block of display text, all as plain fields with
 * accessors and no logic. The outer object carries identifiers, two long time values, integer
 * type, section and status codes, two flags and a redirect address. Its UserRemindInfo carries a
 * title, a list of content lines and its own redirect address, so the two addresses are set and
 * read independently.
 */
package com.iflytek.elpmobile.paper.model;

import java.io.Serializable;
import java.util.List;

public class VipRemindInfo implements Serializable {
    private long ackTime;
    private long createTime;
    private String remindId;
    private int remindSection;
    private int remindType;
    private String subjectCode;
    private String userId;
    /**
     * status (int) and remindStatus (boolean) are separate fields; setting one never changes the
     * other.
     */
    private int status;
    private boolean remindStatus;
    private boolean sellFlag;
    private String userVipRedirectUrl;
    /**
     * Starts null until setUserRemindInfo is called; the getter returns whatever was stored, with
     * no default substituted.
     */
    private UserRemindInfo userRemindInfo;

    public long getAckTime() {
        return ackTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getRemindId() {
        return remindId;
    }

    public int getRemindSection() {
        return remindSection;
    }

    public int getRemindType() {
        return remindType;
    }

    public int getStatus() {
        return status;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public String getUserId() {
        return userId;
    }

    public UserRemindInfo getUserRemindInfo() {
        return userRemindInfo;
    }

    public String getUserVipRedirectUrl() {
        return userVipRedirectUrl;
    }

    /**
     * Boolean fields are read through is-named getters, while their setters keep the set prefix.
     */
    public boolean isRemindStatus() {
        return remindStatus;
    }

    public boolean isSellFlag() {
        return sellFlag;
    }

    public void setAckTime(long ackTime) {
        this.ackTime = ackTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setRemindId(String remindId) {
        this.remindId = remindId;
    }

    public void setRemindSection(int remindSection) {
        this.remindSection = remindSection;
    }

    public void setRemindStatus(boolean remindStatus) {
        this.remindStatus = remindStatus;
    }

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }

    public void setSellFlag(boolean sellFlag) {
        this.sellFlag = sellFlag;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserRemindInfo(UserRemindInfo userRemindInfo) {
        this.userRemindInfo = userRemindInfo;
    }

    public void setUserVipRedirectUrl(String userVipRedirectUrl) {
        this.userVipRedirectUrl = userVipRedirectUrl;
    }

    /**
     * Declared static, so an instance needs no enclosing VipRemindInfo and serializing it does not
     * pull in an outer object. It implements Serializable itself because the outer class holds it
     * as a field that gets serialized along with it.
     */
    public static class UserRemindInfo implements Serializable {
        private String title;
        private String userVipRedirectUrl;
        /**
         * Stored by reference as given; serializing succeeds only if the assigned list
         * implementation is itself serializable.
         */
        private List<String> contentList;

        public List<String> getContentList() {
            return contentList;
        }

        public String getTitle() {
            return title;
        }

        public String getUserVipRedirectUrl() {
            return userVipRedirectUrl;
        }

        public void setContentList(List<String> contentList) {
            this.contentList = contentList;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUserVipRedirectUrl(String userVipRedirectUrl) {
            this.userVipRedirectUrl = userVipRedirectUrl;
        }
    }
}
