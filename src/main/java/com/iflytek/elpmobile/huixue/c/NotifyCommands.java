/*
 * Command strings carried in the ext field of a desktop reminder payload.
 * DesktopNotifyManager.dispatchNotify matches ext against these exact values, so any change must
 * also be made by the sender.
 */
package com.iflytek.elpmobile.huixue.c;

public class NotifyCommands {
    // 学习引导开始提醒
    public static final String GUIDE_BEGIN_REMIND = "CMD$V1$DESKTOP_GUIDE_BEGIN_REMIND";
    // 开课提醒
    public static final String LESSON_BEGIN_REMIND = "CMD$V1$DESKTOP_LESSON_BEGIN_REMIND";
    // 下课提醒
    public static final String LESSON_END_REMIND = "CMD$V1$DESKTOP_LESSON_END_REMIND";
    // 学习引导结束提醒
    public static final String GUIDE_END_REMIND = "CMD$V1$DESKTOP_GUIDE_END_REMIND";
    // 关闭学习引导提醒
    public static final String CLOSE_GUIDE_REMIND = "CMD$V1$DESKTOP_CLOSE_GUIDE_REMIND";
    // 关闭所有提醒
    public static final String CLOSE_ALL_REMIND = "CMD$V1$DESKTOP_CLOSE_ALL_REMIND";
}
