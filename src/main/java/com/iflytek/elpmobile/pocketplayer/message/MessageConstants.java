/*
 * Defines integer message codes for lesson events such as forced logout, skin and pendant loading,
 * AI recording, progress pausing and live-stream state. The twenty values cover 200 through 219
 * with no gaps or repeats, though the declaration order differs from the numeric order.
 */
package com.iflytek.elpmobile.pocketplayer.message;

/**
 * A new code must not reuse any value from 200 to 219, since nothing here stops two names from
 * sharing a value.
 */
public class MessageConstants {
    // 强制退出
    public static final int MSG_FORCE_LOGOUT = 200;
    // 互动结束  恢复视频播放
    public static final int MSG_INTERACT_COMPLETE_RESUME_VIDEO = 202;
    // 皮肤加载成功
    public static final int MSG_LOAD_SKIN_SUCCESS = 201;
    // 挂件皮肤加载完成
    public static final int MSG_PARTNER_SKIN_LOAD_COMPLETE = 203;
    // 皮肤加载进度
    public static final int MSG_SKIN_LOAD_PROGRASS = 204;
    // 退出课堂
    public static final int MSG_QUIT_CLASS = 206;
    // 挂件选择完毕
    public static final int MSG_PARTNER_SELECT_COMPLETE = 205;
    // 挂件加载进度
    public static final int MSG_PARTNER_SKIN_LOAD_PROGRASS = 207;
    // 挂件加载失败
    public static final int MSG_PARTNER_SKIN_LOAD_FAIL = 208;

    // 恢复ai录音
    public static final int MSG_RESUME_AI_RECORD = 209;
    // 暂停ai录音
    public static final int MSG_PAUSE_AI_RECORD = 210;
    // 暂停所有进度
    public static final int MSG_PAUSE_ALL_PROGRESS = 211;
    // 恢复所有进度
    public static final int MSG_RESUME_ALL_PROGRESS = 212;
    // 直播暂停
    public static final int MSG_HX_LIVE_PAUSE = 213;
    // 直播结束
    public static final int MSG_HX_LIVE_STOP = 214;
    // 直播恢复
    public static final int MSG_HX_LIVE_RESUME = 215;
    // 隐藏暂停、停止toast
    public static final int MSG_HX_LIVE_HIDE_END_TIPS = 216;
    // 关闭直播间
    public static final int MSG_HX_LIVE_CLOSE_ROOM = 217;
    // 显示视频封面
    public static final int MSG_HX_LIVE_SHOW_COVER = 218;
    // 隐藏视频封面
    public static final int MSG_HX_LIVE_HIDE_COVER = 219;


}
