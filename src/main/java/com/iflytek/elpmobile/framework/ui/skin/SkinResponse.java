/*
 * Serializable result holding one skin id and a list of SkinInfo entries. Each entry describes a
 * skin's name, page, per-platform versions, source URLs and time fields. Every field is text with
 * a getter and setter, and nothing here checks or parses the values, so dates, versions and URLs
 * stay as strings for callers to interpret. The top-level skinId and the skinId inside each
 * SkinInfo are separate fields, and nothing here links them.
 */
package com.iflytek.elpmobile.framework.ui.skin;

import java.io.Serializable;
import java.util.List;

public class SkinResponse implements Serializable {
    private String skinId;
    private List<SkinInfo> skinList;

    public String getSkinId() {
        return skinId;
    }

    public List<SkinInfo> getSkinList() {
        return skinList;
    }

    public void setSkinId(String skinId) {
        this.skinId = skinId;
    }

    public void setSkinList(List<SkinInfo> skinList) {
        this.skinList = skinList;
    }

    /**
     * Static nested, so it can be created and serialized without a SkinResponse instance. It
     * implements Serializable itself because the elements of the outer list must be serializable
     * for the response to serialize.
     */
    public static class SkinInfo implements Serializable {
        private String createUser;
        private String skinId;
        private String expireDate;
        private String skinName;
        private String skinPage;
        private String androidVersion;
        private String iosVersion;
        /**
         * Android and iOS fields are kept in parallel pairs; this class does not choose between
         * them by platform.
         */
        private String androidSourceUrl;
        private String iosSourceUrl;
        private String endTime;

        public String getAndroidSourceUrl() {
            return androidSourceUrl;
        }

        public String getAndroidVersion() {
            return androidVersion;
        }

        public String getCreateUser() {
            return createUser;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getExpireDate() {
            return expireDate;
        }

        public String getIosSourceUrl() {
            return iosSourceUrl;
        }

        public String getIosVersion() {
            return iosVersion;
        }

        public String getSkinId() {
            return skinId;
        }

        public String getSkinName() {
            return skinName;
        }

        public String getSkinPage() {
            return skinPage;
        }

        public void setAndroidSourceUrl(String androidSourceUrl) {
            this.androidSourceUrl = androidSourceUrl;
        }

        public void setAndroidVersion(String androidVersion) {
            this.androidVersion = androidVersion;
        }

        public void setCreateUser(String createUser) {
            this.createUser = createUser;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setExpireDate(String expireDate) {
            this.expireDate = expireDate;
        }

        public void setIosSourceUrl(String iosSourceUrl) {
            this.iosSourceUrl = iosSourceUrl;
        }

        public void setIosVersion(String iosVersion) {
            this.iosVersion = iosVersion;
        }

        public void setSkinId(String skinId) {
            this.skinId = skinId;
        }

        public void setSkinName(String skinName) {
            this.skinName = skinName;
        }

        public void setSkinPage(String skinPage) {
            this.skinPage = skinPage;
        }
    }
}
