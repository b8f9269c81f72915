/*
 * Module names placed in BaseSendDataInfo messages sent to another process. In the shown code,
 * HX_RESUME_ALL_PROGRESS is sent when the last guide float ends, HX_FINISH_ALL_ACTIVITY before
 * each module launch, and HX_EMBED_POINT wraps analytics events.
 */
package com.iflytek.elpmobile.huixue.c;

public class NotifyModules {
    // 学习引导开始提醒
    public static final String IM_GUIDE_BEGIN_REMIND = "im_guide_begin_remind";
    // 开课提醒
    public static final String IM_LESSON_BEGIN_REMIND = "im_lesson_begin_remind";
    // 下课提醒
    public static final String IM_LESSON_END_REMIND = "im_lesson_end_remind";
    // 学习引导结束提醒
    public static final String IM_GUIDE_END_REMIND = "im_guide_end_remind";
    // 关闭学习引导提醒
    public static final String IM_CLOSE_GUIDE_REMIND = "im_close_guide_remind";
    // 关闭所有提醒
    public static final String IM_CLOSE_ALL_REMIND = "im_close_all_remind";
    //跨端切换年级
    public static final String RC_CHANGE_GRADE = "rcChangeGrade";
    //恢复所有进度
    public static final String HX_RESUME_ALL_PROGRESS = "hx_resume_all_progress";
    // 埋点
    public static final String HX_EMBED_POINT = "hx_embed_point";
    // 关闭所有页面
    public static final String HX_FINISH_ALL_ACTIVITY = "HX_FINISH_ALL_ACTIVITY";
}
