/*
 * Download record for a replay. It extends PlaybackDownloadInfo with separate state for the video
 * and the board, each having a file name, URL, status and progress. It also holds a shared save
 * directory and a room id. Identity depends only on the attachment id and the parent's user id.
 * Because equals and hashCode ignore every other field, two records for the same attachment and
 * user count as one in hash-based collections, whatever their progress. isAllCompleted requires
 * both downloads to be finished.
 */
package com.iflytek.elpmobile.pocket.ui.zbpt.download;

import android.text.TextUtils;

import com.iflytek.elpmobile.live.download.PlaybackDownloadInfo;

public class ReplayDownloadInfo extends PlaybackDownloadInfo {
    // 回看的附件id
    private String attachId;
    // 回看的名称
    private String attachName;
    // 视频的文件名
    private String saveVideoName;
    // 视频的url
    private String videoUrl;
    // 视频的下载状态
    private int videoStatus;
    // 视频的下载进度
    private int videoProgress;
    // 板书的文件名
    private String saveBoardName;
    // 板书的url
    private String boardUrl;
    // 板书的下载状态
    private int boardStatus;
    // 板书的下载进度
    private int boardProgress;
    // 回看所在的文件目录名字
    private String saveFileDir;
    // 回看的房间id
    private String roomId;

    @Override
    public boolean equals(Object o) {
        // instanceof also accepts subclasses. Any other type is equal only to this same instance.
        if (o instanceof ReplayDownloadInfo) {
            ReplayDownloadInfo info = (ReplayDownloadInfo) o;
            // TextUtils.equals treats two nulls as equal. Two records with null attachment ids and
            // the same user therefore match.
            return TextUtils.equals(attachId, info.getAttachId()) && TextUtils.equals(getUserId(), info.getUserId());
        } else {
            return this == o;
        }
    }

    @Override
    public int hashCode() {
        // The hash is the sum of the two ids' hashes, and a null or empty id adds 0. Records that
        // equals treats as the same always get the same sum.
        int result = 0;
        if (!TextUtils.isEmpty(getUserId()))
            result += getUserId().hashCode();
        if (!TextUtils.isEmpty(attachId))
            result += attachId.hashCode();
        return result;
    }

    public String getAttachId() {
        return attachId;
    }

    public String getAttachName() {
        return attachName;
    }

    public String getSaveVideoName() {
        return saveVideoName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getVideoStatus() {
        return videoStatus;
    }

    public int getVideoProgress() {
        return videoProgress;
    }

    public String getSaveBoardName() {
        return saveBoardName;
    }

    public String getBoardUrl() {
        return boardUrl;
    }

    public int getBoardStatus() {
        return boardStatus;
    }

    public int getBoardProgress() {
        return boardProgress;
    }

    public String getSaveFileDir() {
        return saveFileDir;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setAttachId(String attachId) {
        this.attachId = attachId;
    }

    public void setAttachName(String attachName) {
        this.attachName = attachName;
    }

    public void setSaveVideoName(String saveVideoName) {
        this.saveVideoName = saveVideoName;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setVideoStatus(int videoStatus) {
        this.videoStatus = videoStatus;
    }

    public void setVideoProgress(int videoProgress) {
        this.videoProgress = videoProgress;
    }

    public void setSaveBoardName(String saveBoardName) {
        this.saveBoardName = saveBoardName;
    }

    public void setBoardUrl(String boardUrl) {
        this.boardUrl = boardUrl;
    }

    public void setBoardStatus(int boardStatus) {
        this.boardStatus = boardStatus;
    }

    public void setBoardProgress(int boardProgress) {
        this.boardProgress = boardProgress;
    }

    public void setSaveFileDir(String saveFileDir) {
        this.saveFileDir = saveFileDir;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    // 201: 下载完成
    public boolean isAllCompleted() {
        // Both statuses must be 201. A finished video while the board is still downloading returns
        // false.
        return videoStatus == 201 && boardStatus == 201;
    }
}
