/*
 * Serializable description of one video: address, name, owning user, failure text, duration in
 * milliseconds, diversion data, and a type defaulting to NORMAL.
 */
package com.iflytek.elpmobile.pocketplayer.video.model;

import java.io.Serializable;

public class VideoModel<T> implements Serializable{

    /**
     * 扩展字段的json
     */
    public String otherInfo;
    public String videoUrl; // 视频地址
    public String videoName; // 视频名字
    public String userId; // 该视频用户ID
    public String reportDesc; // 上报失败页面描述信息；
    public int videoDuration;// 视频时长（单位：ms）
    public ZhixueDiversionInfo diversionInfo;// 学习卡引流信息
    public VideoType type = VideoType.NORMAL;


}
