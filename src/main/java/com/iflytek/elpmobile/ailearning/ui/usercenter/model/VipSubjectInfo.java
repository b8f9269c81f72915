/*
 * Holds a user's VIP status per subject together with a redirect URL string for the user card.
 * Each SubjectInfo entry pairs a subject code and name with a VIP type, a day count, an expire
 * flag and an expire-days count, as plain fields with matching accessors. The list starts null and
 * is returned as stored.
 */
package com.iflytek.elpmobile.ailearning.ui.usercenter.model;

import java.io.Serializable;
import java.util.List;

public class VipSubjectInfo implements Serializable {

    /**
     * userVipContains : [{"subjectCode":"SHUXUE","subjectName":"数学","userVipType":2,"vipDays":90,"expire":true,"vipExpireDays":990},{"subjectCode":"YINGYU","subjectName":"英语","userVipType":1,"vipDays":30,"expire":true,"vipExpireDays":0},{"subjectCode":"YUWEN","subjectName":"语文","userVipType":0,"vipDays":0,"expire":false}]
     */

    private String userCardRedirectUrl;
    private List<SubjectInfo> userVipContains;

    public String getUserCardRedirectUrl() {
        return userCardRedirectUrl;
    }

    public void setUserCardRedirectUrl(String userCardRedirectUrl) {
        this.userCardRedirectUrl = userCardRedirectUrl;
    }

    public List<SubjectInfo> getUserVipContains() {
        return userVipContains;
    }

    public void setUserVipContains(List<SubjectInfo> userVipContains) {
        this.userVipContains = userVipContains;
    }

    /**
     * As a non-static inner class, each SubjectInfo keeps a hidden reference to the VipSubjectInfo
     * it was created through. It can only be built from an enclosing instance, and Java
     * serialization of one entry also writes that outer object and its whole list.
     */
    public class SubjectInfo implements Serializable{

        /**
         * subjectCode : SHUXUE
         * subjectName : 数学
         * userVipType : 2
         * vipDays : 90
         * expire : true
         * vipExpireDays : 990
         */

        private String subjectCode;
        private String subjectName;
        private int userVipType;
        private int vipDays;
        /**
         * Primitive fields default to false and 0, so an entry whose values were never set reads
         * as not expired with zero days.
         */
        private boolean expire;
        private int vipExpireDays;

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

        public int getUserVipType() {
            return userVipType;
        }

        public void setUserVipType(int userVipType) {
            this.userVipType = userVipType;
        }

        public int getVipDays() {
            return vipDays;
        }

        public void setVipDays(int vipDays) {
            this.vipDays = vipDays;
        }

        public boolean isExpire() {
            return expire;
        }

        public void setExpire(boolean expire) {
            this.expire = expire;
        }

        public int getVipExpireDays() {
            return vipExpireDays;
        }

        public void setVipExpireDays(int vipExpireDays) {
            this.vipExpireDays = vipExpireDays;
        }
    }
}
