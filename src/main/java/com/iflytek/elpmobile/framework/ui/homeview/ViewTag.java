package com.iflytek.elpmobile.framework.ui.homeview;

/**
 * 文 件 名: ViewTag
 * 功    能: 此处依然和UI上的名字对比,name 不是对应,而是辅助值,使用values 才是与后台对应列举　View的值
 */
public enum ViewTag {
    /**
     * The backend matches getValues(), not name(). For example, POPULAR maps to "fineCourse" and
     * RECENT_REPORT to "stuRecentReport_key".
     */
    BANNER("banner"),          // Banner
    APP_MENU("appMenu"),
    POPULAR_BANNER("pocketBanner"),
    POPULAR("fineCourse"),    // 精品课
    SECRET_PAPER("secretPaper"),
    BRUSHING_PRACTICES("frontPagePractise"), // 刷题过招
    CLASS_REMIND("classRemind"), // 课间五分钟
    HOT_THREAD_HEAD("hotPosts"),
    RECENT_REPORT("stuRecentReport_key"), // 我的近期学习
    ZXB_HELP_REPORT("helpHomeSection_key"), // 我的ELPer助手
    XYAX_RESOURCE("xyaxResource"),
    XYAX_STUDY("xyaxStudyRoute"),
    SOULFUL_COPY_WRITING("soulfulCopyWriting"),     // 文采/作文通模块
    HOME_RECOMMEND_LIVE("homeRecommendLive");       // 首页直播推荐

    private ViewTag(String values) {
        this.values = values;
    }

    String values;

    public String getValues() {
        return values;
    }
}
