/*
 * Holds one record of text content with its author's display data (avatar, display name, user
 * name, grade, province), two long timestamps, a ready-made time label, a processing status, a
 * TopStuContentBean of teachers, text, achievement types and image strings, and an optional
 * ReplyBean. The outer class and both nested classes implement Serializable, so the whole object
 * graph can go through Java serialization as long as the list elements, BaseRoleInfo included, are
 * serializable too. All members are plain field access with no validation.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;
import java.util.List;

/**
 * displayName, userName and reply have getters but no setters here, so code using this class
 * through its methods can only read them.
 */
public class SuperScholarInfo implements Serializable {
    private long createTime;
    private long updateTime;
    private String id;
    private String content;
    private String userId;
    /**
     * An int defaulting to 0; no value is checked or interpreted in this class.
     */
    private int processStatus;
    private TopStuContentBean topStuContent;
    private String userAvatar;
    private String displayName;
    private String userName;
    private String gradeName;
    private String provinceName;
    /**
     * Stored separately from createTime and updateTime; nothing here derives it from them, so
     * setting one does not update the other.
     */
    private String timeDisplay;
    /**
     * Starts null and has no setter, so getReply can return null and callers need to check it.
     */
    private ReplyBean reply;

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getId() {
        return id;
    }

    public int getProcessStatus() {
        return processStatus;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public ReplyBean getReply() {
        return reply;
    }

    public String getTimeDisplay() {
        return timeDisplay;
    }

    public TopStuContentBean getTopStuContent() {
        return topStuContent;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setProcessStatus(int processStatus) {
        this.processStatus = processStatus;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setTimeDisplay(String timeDisplay) {
        this.timeDisplay = timeDisplay;
    }

    public void setTopStuContent(TopStuContentBean topStuContent) {
        this.topStuContent = topStuContent;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Serializable because the outer class holds it in a field; a field value that is not
     * serializable makes writing the outer object throw NotSerializableException.
     */
    public static class TopStuContentBean implements Serializable {
        private List<BaseRoleInfo> teachers;
        private String myGnosis;
        private List<String> achievementTypes;
        /**
         * The list getters return the stored lists themselves, so changing a returned list changes
         * this object.
         */
        private List<String> imgs;

        public List<String> getAchievementTypes() {
            return achievementTypes;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public String getMyGnosis() {
            return myGnosis;
        }

        public List<BaseRoleInfo> getTeachers() {
            return teachers;
        }

        public void setAchievementTypes(List<String> achievementTypes) {
            this.achievementTypes = achievementTypes;
        }

        public void setImgs(List<String> imgs) {
            this.imgs = imgs;
        }

        public void setMyGnosis(String myGnosis) {
            this.myGnosis = myGnosis;
        }

        public void setTeachers(List<BaseRoleInfo> teachers) {
            this.teachers = teachers;
        }
    }

    /**
     * id is an int while topId and SuperScholarInfo.id are strings; nothing in this class links a
     * reply to its parent record.
     */
    public static class ReplyBean implements Serializable {
        private int id;
        private String topId;
        private String content;
        private long createTime;
        private long updateTime;

        public String getContent() {
            return content;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getId() {
            return id;
        }

        public String getTopId() {
            return topId;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setTopId(String topId) {
            this.topId = topId;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }
    }
}
