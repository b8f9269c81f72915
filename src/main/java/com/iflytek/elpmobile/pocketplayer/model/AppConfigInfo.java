package com.iflytek.elpmobile.pocketplayer.model;

import java.io.Serializable;

public class AppConfigInfo implements Serializable {
    public int videoFps = 10;
    public int videoBitrate = 100;
    public int videoResolution = 50;
    public long monitorInterval;//抓拍时间
    public int monitorUploadInterval;//抓拍上传时间
    public int logSwitch = 0;//日志开关 1 打开 0 关闭
    public int excellentAnswerLevel;//排行榜
    /**
     * Unlike the other settings, this field is private and is reached only through getSaUrl and
     * setSaUrl.
     */
    private String saUrl;//上课日志手机对接地址
    public int vodHeartBeatInterval;//点播心跳上报时间
    public int liveHeartBeatInterval;//直播心跳上报时间
    public int enableDirectionAdjust = 0;// 1 启动  0 关闭 开关
    /**
     * 10 * 1000 = 10000 ms, i.e. 10 seconds.
     */
    public int aiStartRandomDelay = 10 * 1000;//跳转到学习页面的延迟时间(毫秒)
    public int vodMinUploadOfflineSecs = 0;//点播离线视频上传间隔时间，时间间隔少于这个时间的视频，不上传，默认是0，就是不根据这个过滤(用于考试类不需要上传录屏)
    public int useNativeDownloadPic = 1;//用于判断是否需要走zip包的o后缀图，1需要，0不需要

    /**
     * 获取行为日志的url
     * @return
     */
    public String getSaUrl() {
        return saUrl;
    }

    /**
     * 保存行为日志的url
     * @param saUrl
     */
    public void setSaUrl(String saUrl) {
        this.saUrl = saUrl;
    }
}
