/*
 * Holds what one wrong-question improvement item shows: title, detail, icon value, new marker,
 * visibility and a tag. It also keeps the ImproveStudyItemView built for the item, so that view
 * can be retrieved through getItemView. Setters only store values; nothing here redraws the view.
 */
package com.iflytek.elpmobile.paper.model;

import com.iflytek.elpmobile.paper.ui.learningresource.widget.ImproveStudyItemView;

/**
 * 错题提分信息（对应UI视图）
 */
public class ImproveItemInfo {

    /**
     * 显示数据
     */
    private String detail;
    /**
     * 显示图标
     */
    private int drawable;
    /**
     * 显示是否新增
     */
    private boolean isNewVolume;
    /**
     * 字段标签
     */
    private int tag;
    /**
     * 显示标题
     */
    private String title;

    /**
     * 是否可见
     */
    private boolean visible;

    /**
     * 当前创建 View
     */
    private ImproveStudyItemView itemView;

    public String getDetail() {
        return detail;
    }

    public int getDrawable() {
        return drawable;
    }

    public ImproveStudyItemView getItemView() {
        return itemView;
    }

    public int getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public boolean isNewVolume() {
        return isNewVolume;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    /**
     * Holds a strong reference to the view, which stays tied to this item until it is set to null.
     */
    public void setItemView(ImproveStudyItemView itemView) {
        this.itemView = itemView;
    }

    public void setNewVolume(boolean newVolume) {
        this.isNewVolume = newVolume;
    }

    /**
     * The tag is a plain int with no defined range here; it is 0 until set.
     */
    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
