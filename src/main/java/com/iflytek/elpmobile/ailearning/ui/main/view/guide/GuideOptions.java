/*
 * Fluent holder of settings for the guide components; each setter stores one value and returns
 * this, so calls can be chained, for example new GuideOptions().setArrowRes(r).setXOffset(10).
 * Fields that are never set keep Java defaults, which is 0, null or false, apart from anchor and
 * fitPosition. RecommendComponent reads width, paddingLeft, paddingTop, radius and iconRes as
 * drawable resource ids, hintText as the video Uri string, and dismissable as a switch for its
 * button label.
 */
package com.iflytek.elpmobile.ailearning.ui.main.view.guide;

public class GuideOptions {

    /**
     * Defaults returned by getAnchor and getFitPosition when the setters are never called.
     */
    private int anchor = 2;
    private int fitPosition = 32;
    /**
     * Both offsets default to 0, so an unconfigured component keeps the fit position's placement
     * unshifted.
     */
    private int xOffset = 0;
    private int yOffset = 0;
    private int arrowRes;
    private int width;
    private int radius;
    private int paddingLeft;
    private int paddingTop;
    /**
     * RecommendComponent treats 0 as "no static image" and then leaves the current background
     * unchanged.
     */
    private int iconRes;
    private int height;
    private String text;
    private String hintText;
    /**
     * Defaults to false, which gives RecommendComponent the "下一步" label.
     */
    private boolean dismissable;

    public int getAnchor() {
        return anchor;
    }

    public int getArrowRes() {
        return arrowRes;
    }

    public int getFitPosition() {
        return fitPosition;
    }

    public int getWidth() {
        return width;
    }


    public String getText() {
        return text;
    }

    public int getRadius() {
        return radius;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getHintText() {
        return hintText;
    }

    public int getXOffset() {
        return xOffset;
    }

    public int getYOffset() {
        return yOffset;
    }

    public boolean isDismissable() {
        return dismissable;
    }

    /**
     * No validation in any setter; any int or null is stored as given.
     */
    public GuideOptions setAnchor(int anchor) {
        this.anchor = anchor;
        return this;
    }

    public GuideOptions setArrowRes(int arrowRes) {
        this.arrowRes = arrowRes;
        return this;
    }

    public GuideOptions setFitPosition(int fitPosition) {
        this.fitPosition = fitPosition;
        return this;
    }

    public GuideOptions setWidth(int width) {
        this.width = width;
        return this;
    }


    public GuideOptions setText(String text) {
        this.text = text;
        return this;
    }

    public GuideOptions setDismissable(boolean dismissable) {
        this.dismissable = dismissable;
        return this;
    }

    public GuideOptions setRadius(int radius) {
        this.radius = radius;
        return this;
    }

    public GuideOptions setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
        return this;
    }

    public GuideOptions setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
        return this;
    }

    public GuideOptions setIconRes(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public GuideOptions setHintText(String hintText) {
        this.hintText = hintText;
        return this;
    }

    public GuideOptions setXOffset(int xOffset) {
        this.xOffset = xOffset;
        return this;
    }

    public GuideOptions setYOffset(int yOffset) {
        this.yOffset = yOffset;
        return this;
    }
}
