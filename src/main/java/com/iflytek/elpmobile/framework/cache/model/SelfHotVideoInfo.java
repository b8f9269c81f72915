/*
 * Holds a list of hot videos and one VIP flag for the current user as plain Serializable data
 * objects. The outer holder and each nested video entry both extend BaseNode from the
 * BaseRecyclerViewAdapterHelper library, so either can go straight into a node-based adapter list.
 * Both report no child nodes, which makes them leaves. Every field is public and also has a getter
 * and setter that read or write it directly, with no checks or copies, so callers using either
 * path see the same state.
 */
package com.iflytek.elpmobile.framework.cache.model;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.entity.node.BaseNode;

import java.io.Serializable;
import java.util.List;

public class SelfHotVideoInfo extends BaseNode implements Serializable {

    /**
     * Stays null until set; getVideoList hands back this same list reference, so changes to the
     * returned list change this object.
     */
    public List<SelfHotVideo> videoList;
    /**
     * A plain boolean that defaults to false; nothing here derives it from the vipStatus strings
     * of the entries.
     */
    public boolean userVipStatus;

    public List<SelfHotVideo> getVideoList() {
        return videoList;
    }

    public boolean isUserVipStatus() {
        return userVipStatus;
    }

    public void setUserVipStatus(boolean userVipStatus) {
        this.userVipStatus = userVipStatus;
    }

    public void setVideoList(List<SelfHotVideo> videoList) {
        this.videoList = videoList;
    }

    /**
     * Returning null marks this holder as a leaf, so a node adapter has no nested items to expand
     * under it.
     */
    @Nullable
    @Override
    public List<BaseNode> getChildNode() {
        return null;
    }

    /**
     * One video entry, built to be a sibling node in the same adapter list as the holder.
     */
    public static class SelfHotVideo extends BaseNode implements Serializable {

        public String id;
        public String bizId;
        public String videoName;
        public String pressName;
        public String pressCode;
        public String subjectCode;
        public String subjectName;
        /**
         * The int and long fields default to 0 when the source data leaves them out, so 0 cannot
         * be told apart from an absent value.
         */
        public int difficulty;
        public long upTime;
        public int upStatus;
        public int deleteFlag;
        public long createTime;
        public long updateTime;
        public String creator;
        public String updater;
        public String videoUrl;
        public String videoCoverUrl;
        /**
         * The in-memory cover image is set apart from videoCoverUrl, and no code here loads one
         * from the other, so either may be null while the other is filled.
         */
        public Bitmap videoCoverPicture;
        /**
         * Unlike the other fields, videoTag has no getter or setter and is reached only through
         * the public field.
         */
        public String videoTag;
        public int studyNum;
        /**
         * Kept as a String, unlike the outer boolean userVipStatus; the two are separate values
         * with no link between them.
         */
        public String vipStatus;

        public String getBizId() {
            return bizId;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getCreator() {
            return creator;
        }

        public int getDeleteFlag() {
            return deleteFlag;
        }

        public String getId() {
            return id;
        }

        public String getPressCode() {
            return pressCode;
        }

        public String getPressName() {
            return pressName;
        }

        public int getStudyNum() {
            return studyNum;
        }

        public String getSubjectCode() {
            return subjectCode;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public int getUpStatus() {
            return upStatus;
        }

        public long getUpTime() {
            return upTime;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public String getUpdater() {
            return updater;
        }

        public Bitmap getVideoCoverPicture() {
            return videoCoverPicture;
        }

        public String getVideoCoverUrl() {
            return videoCoverUrl;
        }

        public String getVideoName() {
            return videoName;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getVipStatus() {
            return vipStatus;
        }

        public void setBizId(String bizId) {
            this.bizId = bizId;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setCreator(String creator) {
            this.creator = creator;
        }

        public void setDeleteFlag(int deleteFlag) {
            this.deleteFlag = deleteFlag;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPressCode(String pressCode) {
            this.pressCode = pressCode;
        }

        public void setPressName(String pressName) {
            this.pressName = pressName;
        }

        public void setStudyNum(int studyNum) {
            this.studyNum = studyNum;
        }

        public void setSubjectCode(String subjectCode) {
            this.subjectCode = subjectCode;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }

        public void setUpStatus(int upStatus) {
            this.upStatus = upStatus;
        }

        public void setUpTime(long upTime) {
            this.upTime = upTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public void setUpdater(String updater) {
            this.updater = updater;
        }

        public void setVideoCoverPicture(Bitmap videoCoverPicture) {
            this.videoCoverPicture = videoCoverPicture;
        }

        public void setVideoCoverUrl(String videoCoverUrl) {
            this.videoCoverUrl = videoCoverUrl;
        }

        public void setVideoName(String videoName) {
            this.videoName = videoName;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public void setVipStatus(String vipStatus) {
            this.vipStatus = vipStatus;
        }

        /**
         * Leaf node like the holder: a video entry has no children.
         */
        @Nullable
        @Override
        public List<BaseNode> getChildNode() {
            return null;
        }
    }
}
