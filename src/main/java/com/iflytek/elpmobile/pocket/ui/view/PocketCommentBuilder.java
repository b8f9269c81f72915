/*
 * Holds the settings of one guide step: text, placement, flags and resource ids. Every setter
 * returns the same instance, so calls can be chained. Guide views keep the instance and read it
 * through getters each time, so a value changed later is seen on the next read. The constructor
 * sets the default placement and zero offsets, and the other fields keep Java defaults: null, 0,
 * false or 0.0.
 */
package com.iflytek.elpmobile.pocket.ui.view;

public class PocketCommentBuilder {

    private String alertTitle;// 弹框描述标题
    /**
     * Returned unchanged by the guide views' getAnchor. Its default comes from the constructor.
     */
    private int anchor;
    /**
     * Returned unchanged by the guide views' getFitPosition.
     */
    private int fitPosition;

    /**
     * The setters are named setXOffset and setYOffset, while the getters are getxOffset and
     * getyOffset. Guide views call the lower-case getters.
     */
    private int xOffset;
    private int yOffset;
    private int arrow;

    private boolean isPlanGuide;// 是否计划菜单页引导
    private boolean isLast;// 是否last
    private String indexStr;
    /**
     * Stored and returned as given, with no range check.
     */
    private double guideLineRate;
    private int guideBg;

    private int logo;
    private int tvPromptRes;
    private int recommendRes;

    /**
     * Only anchor, fitPosition and the offsets are set here, so the other getters return Java
     * defaults until their setters are called.
     */
    public PocketCommentBuilder() {
        anchor = 2;
        fitPosition = 32;
        xOffset = 0;
        yOffset = 0;
    }

    public String getAlertTitle() {
        return alertTitle;
    }

    public PocketCommentBuilder setAlertTitle(String alertTitle) {
        this.alertTitle = alertTitle;
        return this;
    }

    public int getAnchor() {
        return anchor;
    }

    public PocketCommentBuilder setAnchor(int anchor) {
        this.anchor = anchor;
        return this;
    }

    public int getFitPosition() {
        return fitPosition;
    }

    public PocketCommentBuilder setFitPosition(int fitPosition) {
        this.fitPosition = fitPosition;
        return this;
    }

    /**
     * Like every setter here, it overwrites the value without checking it and returns this for
     * chaining.
     */
    public PocketCommentBuilder setArrow(int arrow) {
        this.arrow = arrow;
        return this;
    }

    public PocketCommentBuilder setXOffset(int xOffset) {
        this.xOffset = xOffset;
        return this;
    }

    public PocketCommentBuilder setYOffset(int yOffset) {
        this.yOffset = yOffset;
        return this;
    }

    public int getxOffset() {
        return xOffset;
    }

    public int getyOffset() {
        return yOffset;
    }

    public int getArrow() {
        return arrow;
    }

    public boolean isPlanGuide() {
        return isPlanGuide;
    }

    public PocketCommentBuilder setPlanGuide(boolean planGuide) {
        isPlanGuide = planGuide;
        return this;
    }

    public String getIndexStr() {
        return indexStr;
    }

    public PocketCommentBuilder setIndexStr(String indexStr) {
        this.indexStr = indexStr;
        return this;
    }

    public boolean isLast() {
        return isLast;
    }

    public PocketCommentBuilder setLast(boolean last) {
        isLast = last;
        return this;
    }

    public double getGuideLineRate() {
        return guideLineRate;
    }

    public PocketCommentBuilder setGuideLineRate(double guideLineRate) {
        this.guideLineRate = guideLineRate;
        return this;
    }

    public int getGuideBg() {
        return guideBg;
    }

    public PocketCommentBuilder setGuideBg(int guideBg) {
        this.guideBg = guideBg;
        return this;
    }

    public int getLogo() {
        return logo;
    }

    public PocketCommentBuilder setLogo(int logo) {
        this.logo = logo;
        return this;
    }

    public int getTvPromptRes() {
        return tvPromptRes;
    }

    public PocketCommentBuilder setTvPromptRes(int tvPromptRes) {
        this.tvPromptRes = tvPromptRes;
        return this;
    }

    public int getRecommendRes() {
        return recommendRes;
    }

    public PocketCommentBuilder setRecommendRes(int recommendRes) {
        this.recommendRes = recommendRes;
        return this;
    }
}
