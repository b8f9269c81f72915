/*
 * Serializable bean holding the setup of the watch-for-credit task: popup background image, the
 * task's interval and upper limit in minutes, a mini program id and path, three Android codes for
 * download, open and install, and display text. Every field is private and reached only through
 * plain getters and setters that neither check nor convert values, so a setter stores exactly what
 * it receives and the matching getter returns it unchanged.
 */
package com.iflytek.elpmobile.pocketplayer.video.model;

import java.io.Serializable;

/**
 * 观看视频得积分任务配置信息
 *
 */
public class VideoTaskConfigInfo implements Serializable {

    /**  第一个时间段奖励积分任务弹窗背景图url*/
    private String creditPicUrl;

    /** 任务时长，即达到（单位分钟）范围积分 */
    private int interval;

    /** 任务最大时长，即达到（单位分钟）范围积分 */
    private int creditTaskLock;

    /** 安卓小程序Id */
    private String miniAppId;

    /** 安卓小程序跳转地址 */
    private String miniAppPath;

    /** 安卓直接下载里程码 */
    private String androidDownload;

    /** 安卓应用已安装后直接打开里程码 */
    private String androidOpen;

    /** 安卓应用使用中-安装 */
    private String androidInstall;

    /** 渲染文案 */
    private String androidRenderingText;

    public String getAndroidDownload() {
        return androidDownload;
    }

    public String getAndroidInstall() {
        return androidInstall;
    }

    public String getAndroidOpen() {
        return androidOpen;
    }

    public String getAndroidRenderingText() {
        return androidRenderingText;
    }

    public String getCreditPicUrl() {
        return creditPicUrl;
    }

    /**
     * Upper bound of the task length in minutes; as an int it reads 0 until set.
     */
    public int getCreditTaskLock() {
        return creditTaskLock;
    }

    /**
     * Length of one credit step in minutes, also 0 when never set.
     */
    public int getInterval() {
        return interval;
    }

    public String getMiniAppId() {
        return miniAppId;
    }

    public String getMiniAppPath() {
        return miniAppPath;
    }

    public void setAndroidDownload(String androidDownload) {
        this.androidDownload = androidDownload;
    }

    public void setAndroidInstall(String androidInstall) {
        this.androidInstall = androidInstall;
    }

    public void setAndroidOpen(String androidOpen) {
        this.androidOpen = androidOpen;
    }

    public void setAndroidRenderingText(String androidRenderingText) {
        this.androidRenderingText = androidRenderingText;
    }

    public void setCreditPicUrl(String creditPicUrl) {
        this.creditPicUrl = creditPicUrl;
    }

    public void setCreditTaskLock(int creditTaskLock) {
        this.creditTaskLock = creditTaskLock;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setMiniAppId(String miniAppId) {
        this.miniAppId = miniAppId;
    }

    public void setMiniAppPath(String miniAppPath) {
        this.miniAppPath = miniAppPath;
    }
}
