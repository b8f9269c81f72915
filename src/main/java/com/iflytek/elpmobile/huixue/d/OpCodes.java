/*
 * Operation codes attached to analytics events. Each value is the decimal string of its constant's
 * suffix, and the trailing comments name the user action it records. Codes 1001 to 1009 cover the
 * desktop reminders and their buttons, 1010 to 1026 other home-page and schedule clicks, 1101 to
 * 1103 home-page guide actions, and 1030 the raise-hand action in guide learning.
 */
package com.iflytek.elpmobile.huixue.d;

public final class OpCodes {
    /**
     * Values are strings, matching EmbedPointInfo.setOpCode, so receivers compare text rather than
     * numbers.
     */
    public static final String OP_1001 = "1001"; // 学习引导开始提醒，点击“去学习”
    public static final String OP_1002 = "1002"; // 学习引导结束提醒
    public static final String OP_1003 = "1003"; // 直播开课提醒，点击“去学习”

    /**
     * Codes 1004/1005 and 1008/1009 split the class-end reminder into playback and live variants,
     * one pair for each of the two buttons.
     */
    public static final String OP_1004 = "1004"; // 直播回放下课提醒，点击“去学习”
    public static final String OP_1005 = "1005"; // 直播下课提醒，点击“去学习”
    public static final String OP_1006 = "1006"; // 学习引导开始提醒，点击“我知道啦”
    public static final String OP_1007 = "1007"; // 直播开课提醒，点击“我知道啦”

    public static final String OP_1008 = "1008"; // 直播回放下课提醒，点击“我知道啦”
    public static final String OP_1009 = "1009"; // 直播下课提醒，点击“我知道啦”
    public static final String OP_1010 = "1010"; // 资源点跳转
    public static final String OP_1011 = "1011"; // 分享

    public static final String OP_1012 = "1012"; // 点击文件夹
    public static final String OP_1013 = "1013"; // 点击快捷功能”返回首页“
    public static final String OP_1014 = "1014"; // 点击快捷功能”直播课表“
    public static final String OP_1015 = "1015"; // 点击快捷功能”今日学习“

    public static final String OP_1016 = "1016"; // 点击快捷功能”成绩单“
    public static final String OP_1017 = "1017"; // 点击快捷功能每日打卡
    public static final String OP_1018 = "1018"; // 签到卡片点击签到
    public static final String OP_1019 = "1019"; // 签到卡片点击查看学习轨迹

    public static final String OP_1020 = "1020"; // 点击直播课xx日历板块，前往对应日期
    public static final String OP_1021 = "1021"; // 点击直播课表板块更多
    public static final String OP_1022 = "1022"; // 签到失败查看考试列表
    public static final String OP_1023 = "1023"; // 进入直播间

    public static final String OP_1024 = "1024"; // 观看回放
    public static final String OP_1025 = "1025"; // 点击判定分卡片
    public static final String OP_1026 = "1026"; // 今日学习模块直播课表与学习路径tab切换

    public static final String OP_1101 = "1101"; // 首页-引导点击题目，进入答题页（学习引导答题结果）
    public static final String OP_1102 = "1102"; // 首页-学习引导tab切换
    public static final String OP_1103 = "1103"; // 首页-切换版本

    /**
     * Declared after the 11xx block although it sits in the 10xx range. Values need no particular
     * order.
     */
    public static final String OP_1030 = "1030"; // 学习引导 点击举手
}
