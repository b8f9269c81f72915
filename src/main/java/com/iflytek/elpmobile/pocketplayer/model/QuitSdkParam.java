package com.iflytek.elpmobile.pocketplayer.model;

/**
 * Both flags default to false.
 */
public class QuitSdkParam {
    /**
     * 是否体验课
     */
    public boolean isExperience;
    /**
     * 是否完成课程
     */
    public boolean finished;
}
