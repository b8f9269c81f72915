package com.iflytek.elpmobile.ailearning.ui.navigation.builder;

import com.iflytek.elpmobile.ailearning.ui.navigation.HomeHeadView;

/**
 * des：抽象建造者
 */
public abstract class HomeHeadBuilder {
    /**
     * 获取头部View
     */
    public abstract HomeHeadView getHeadView();

    /**
     * 添加应用菜单View
     */
    public abstract HomeHeadBuilder addAppMenu();

    /**
     * 添加Banner View
     */
    public abstract HomeHeadBuilder addBanner();

    /**
     * 添加热帖Head View
     */
    public abstract HomeHeadBuilder addHotThreadHead();

    /**
     * 添加热门Banner View
     */
    public abstract HomeHeadBuilder addPopularBanner();

    /**
     * 添加热门 View
     */
    public abstract HomeHeadBuilder addPopular();

    /**
     * 添加刷题练习 View
     */
    public abstract HomeHeadBuilder addBrushingPractices(String memberId);

    /**
     * 添加机密试卷 View
     */
    public abstract HomeHeadBuilder addSecretPaper(String memberId);

    /**
     * 移除View
     */
    public abstract HomeHeadBuilder removeView(String viewTag);

    /**
     * 隐藏View
     */
    public abstract HomeHeadBuilder hideView(String viewTag);
}
