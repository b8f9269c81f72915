/*
 * String event names for playback start, pause, resume, completion, resize, progress, page pause
 * and animation display; each value equals its constant's name.
 */
package com.iflytek.elpmobile.pocketplayer.video.model;

public class VideoEvent {
    public static final String  VIDEO_PLAY_DONE="VIDEO_PLAY_DONE";
    public static final String  VIDEO_RESUME="VIDEO_RESUME";
    public static final String  VIDEO_PAUSE="VIDEO_PAUSE";
    public static final String  VIDEO_START_PLAY="VIDEO_START_PLAY";
    public static final String  VIDEO_RESIZE="VIDEO_RESIZE";
    public static final String VIDEO_PROGRESS_CHANGE = "VIDEO_PROGRESS_CHANGE";

    //非视频页面，暂停当前播放
    public static final String ACTIVITY_PAUSE = "ACTIVITY_PAUSE";

    public static final String SHOW_VIDEO_ANIMATION = "SHOW_VIDEO_ANIMATION";
}
