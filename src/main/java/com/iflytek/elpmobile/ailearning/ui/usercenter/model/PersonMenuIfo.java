/*
 * Holds one user-center menu row on top of MenuInfo. It carries a title, a CharSequence prompt
 * that can hold styled text, a remote icon string or a local image resource, flags for the arrow
 * and red dot, a spacer setting and a group name. The getters return the stored fields unchanged.
 */
package com.iflytek.elpmobile.ailearning.ui.usercenter.model;

import com.iflytek.app.zxcorelib.model.menu.MenuInfo;

import java.io.Serializable;

/**
 * menu 菜单
 */
public class PersonMenuIfo extends MenuInfo implements Serializable {
    private String title;
    private CharSequence prompt;
    private String icon;
    /**
     * Boxed and true by default, so rows show the arrow unless told otherwise; after
     * setHasArrow(null), getHasArrow returns null, which throws if unboxed into a boolean.
     */
    private Boolean hasArrow = true;//是否显示箭头
    private boolean showRedPoint;//显示红点

    public boolean isShowRedPoint() {
        return showRedPoint;
    }

    public void setShowRedPoint(boolean showRedPoint) {
        this.showRedPoint = showRedPoint;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Boolean getHasArrow() {
        return hasArrow;
    }

    public void setHasArrow(Boolean hasArrow) {
        this.hasArrow = hasArrow;
    }

    private int localImage;//图片

    public CharSequence getPrompt() {
        return prompt;
    }

    public void setPrompt(CharSequence prompt) {
        this.prompt = prompt;
    }

    public int getLocalImage() {
        return localImage;
    }

    public void setLocalImage(int localImage) {
        this.localImage = localImage;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }


    public boolean ismShowSpaceSeparator() {
        return mShowSpaceSeparator;
    }

    public void setmShowSpaceSeparator(boolean mShowSpaceSeparator) {
        this.mShowSpaceSeparator = mShowSpaceSeparator;
    }

    public SpaceSeparatorEnum getSpaceSeparatorEnum() {
        return spaceSeparatorEnum;
    }

    public void setSpaceSeparatorEnum(SpaceSeparatorEnum spaceSeparatorEnum) {
        this.spaceSeparatorEnum = spaceSeparatorEnum;
    }

    private boolean mShowSpaceSeparator = false;

    private SpaceSeparatorEnum spaceSeparatorEnum;

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    private String group;

    /**
     * A separate type from UCenterMenuInfo.SpaceSeparatorEnum despite the same constants, so
     * values can't be passed between the two classes.
     */
    public static enum SpaceSeparatorEnum implements Serializable {
        TOP, MIDDLE, BOTTOM, ONLYONE
    }
}
