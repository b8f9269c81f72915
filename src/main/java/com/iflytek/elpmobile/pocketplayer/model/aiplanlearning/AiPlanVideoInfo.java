/*
 * Serializable description of one plan video: its address, two ids, title, integer duration and
 * type. getVideoDuration is its only accessor.
 */
package com.iflytek.elpmobile.pocketplayer.model.aiplanlearning;

import java.io.Serializable;

public class AiPlanVideoInfo implements Serializable {
    public String videoUrl;  //视频地址
    public String fileId;   //视频Id
    public int videoDuration;    //视频时长
    public int videoType;   //视频类型（1：错题，2知识点）
    public String title;
    public String videoId;

    public AiPlanVideoInfo() {
    }

    public int getVideoDuration() {
        return videoDuration;
    }
}
