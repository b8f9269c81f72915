/*
 * Serializable bundle of diversion data attached to a VideoModel: app download, install and open
 * values, a download type, a viewing-time limit, task state and setup, popup data and app download
 * info.
 */
package com.iflytek.elpmobile.pocketplayer.video.model;

import com.iflytek.elpmobile.pocketplayer.download.DownLoadAppInfo;

import java.io.Serializable;

public class ZhixueDiversionInfo implements Serializable {
    public String infoId;
    public String download;
    public String install;
    public String open;
    public int appDownLoadType;
    public int videoLimit; // 观看视频的时长  营销功能
    public VideoTaskInfo videoTaskInfo; // 任务信息
    public VideoTaskConfigInfo videoTaskConfigInfo; // 任务配置信息
    public ZhixueDiversionDialogInfo dialogInfo;

    public DownLoadAppInfo downLoadAppInfo;  //插槽  字段

}
