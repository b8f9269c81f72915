/*
 * Public fields that set the avatar, voice, theme and channel for a virtual presenter's speech
 * request. videoTime defaults to 0.
 */
package com.iflytek.elpmobile.framework.model;

import java.io.Serializable;

public class VirtualManSpokenParam implements Serializable {

    //虚拟人标识
    public String avatarId;
    //声音标识
    public String voiceName;
    //佩戴类型
    public String vmsType;
    //主题标识
    public String themeEnName;
    //服务渠道
    public String aiLibChannelNo;
    //个性化资源Id
    public String individuationResourceId;
    //请求语言播报视频片段的时长
    public int videoTime;

}
