/*
 * Holds one offline playback download record: its status code, progress, and the room details that
 * identify it. Equality and hashing rest only on userId, domain, joinPwd and roomNumber. Records
 * that differ only in progress, status, vodId or description therefore compare equal and hash
 * alike.
 */
package com.iflytek.elpmobile.live.download;

import android.text.TextUtils;

/**
 * 离线播放信息
 */
public class PlaybackDownloadInfo {
    /**
     * 开始创建host
     */
    public static final int START_ADD = 0xC3;

    /**
     * host创建完毕
     */
    public static final int END_ADD = 0xC4;
    /**
     * 等待中
     */
    public static final int WAITING = 0xC5;
    /**
     * 未开始
     */
    public static final int NOT_DOWNLOAD = 0xC6;

    /**
     * Sits between NOT_DOWNLOAD and DOWNLOADING in the consecutive 0xC3 to 0xCA status run; ERROR
     * lies outside that run.
     */
    public static final int START = 0xC7;

    /**
     * 下载中
     */
    public static final int DOWNLOADING = 0xC8;
    /**
     * 下载完成
     */
    public static final int FINISH = 0xC9;
    /**
     * 下载停止
     */
    public static final int STOP = 0xCA;
    /**
     * 出错
     */
    public static final int ERROR = 0x190;

    private int progress;
    /**
     * Expected to hold one of the status constants above; setDownStatus accepts any int without
     * checking it.
     */
    private int downStatus;
    private String userId;
    private String domain;
    private String joinPwd;
    private String roomNumber;
    private String vodId;
    private String description;


    /**
     * Compares the four identifying fields with TextUtils.equals, so two nulls match but a null
     * and an empty string do not.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof PlaybackDownloadInfo) {
            PlaybackDownloadInfo downloadInfo = (PlaybackDownloadInfo) o;
            return TextUtils.equals(userId, downloadInfo.userId)
                    && TextUtils.equals(domain, downloadInfo.domain)
                    && TextUtils.equals(joinPwd, downloadInfo.joinPwd)
                    && TextUtils.equals(roomNumber, downloadInfo.roomNumber);
        }
        // Any other type, including null, falls back to Object identity and so yields false.
        return super.equals(o);
    }


    /**
     * Sums the hash codes of the non-empty identifying fields, and null and empty both add 0, so
     * equal records always get equal hashes. For example, userId "a" with the other three null
     * gives 97.
     */
    @Override
    public int hashCode() {
        int result = 0;
        if (!TextUtils.isEmpty(userId)) {
            result += userId.hashCode();
        }
        if (!TextUtils.isEmpty(domain)) {
            result += domain.hashCode();
        }
        if (!TextUtils.isEmpty(joinPwd)) {
            result += joinPwd.hashCode();
        }
        if (!TextUtils.isEmpty(roomNumber)) {
            result += roomNumber.hashCode();
        }
        return result;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public int getDownStatus() {
        return downStatus;
    }

    public void setDownStatus(int downStatus) {
        this.downStatus = downStatus;
    }

    public String getJoinPwd() {
        return joinPwd;
    }

    public void setJoinPwd(String joinPwd) {
        this.joinPwd = joinPwd;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVodId() {
        return vodId;
    }

    public void setVodId(String vodId) {
        this.vodId = vodId;
    }
}
