/*
 * Serializable video file record with private fields and matching getters and setters that store
 * and return values unchanged. itemId ties a video to a topic id, and resourcesId is the same kind
 * of link that RepositoryTopic carries. Size and duration are plain ints and are not converted to
 * any unit here.
 */
package com.iflytek.elpmobile.pocketplayer.model.repository;

import java.io.Serializable;

public class RepositoryVideo implements Serializable {

    private String id;              // 视频ID
    private String fileId;          // 文件ID
    private String fileName;        // 文件名称
    /**
     * Held as an int, so a size cannot exceed Integer.MAX_VALUE.
     */
    private int fileSize;       // 文件大小
    private String fileStatus;      // 文件状态
    private String fileUrl;         // 文件路径
    private String itemId;          // 对应的题目ID
    private String resourcesId;     // 专属/通用关联ID
    private int videoDuration;  // 视频时长
    private String videoType;       // 视频类型

    public String getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public int getFileSize( ) {
        return fileSize;
    }

    public String getFileStatus() {
        return fileStatus;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getId() {
        return id;
    }

    public String getItemId() {
        return itemId;
    }

    public String getResourcesId() {
        return resourcesId;
    }

    public int getVideoDuration( ) {
        return videoDuration;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileStatus(String fileStatus) {
        this.fileStatus = fileStatus;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setResourcesId(String resourcesId) {
        this.resourcesId = resourcesId;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }
}
