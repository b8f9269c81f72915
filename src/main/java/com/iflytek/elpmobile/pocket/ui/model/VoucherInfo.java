/*
 * Carries one voucher as a serializable bean: id, name, link, a reduction price, a validity window
 * of start and end times, creation and update times, and toast settings. Getters and setters map
 * one-to-one onto fields without validation; the class declares no serialVersionUID, so the
 * runtime derives one from the class shape.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

public class VoucherInfo implements Serializable{

    private long createTime;
    private long endTime;
    private String id;
    private String linkUrl;
    private String name;
    private int reductionPrice;
    /**
     * Defaults to true, so a voucher counts as shown unless setShow(false) is called or false is
     * filled in explicitly.
     */
    private boolean isShow = true;
    /**
     * Start and end times are stored as given; nothing here checks that startTime precedes endTime
     * or compares either with the clock.
     */
    private long startTime;
    private String toastTitle;
    private int toastType;
    private long updateTime;

    public long getCreateTime() {
        return this.createTime;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public String getId() {
        return this.id;
    }

    public String getLinkUrl() {
        return this.linkUrl;
    }

    public String getName() {
        return this.name;
    }

    public int getReductionPrice() {
        return this.reductionPrice;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public String getToastTitle() {
        return this.toastTitle;
    }

    public int getToastType() {
        return this.toastType;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    /**
     * The isShow/setShow pair follows JavaBean boolean naming, so bean introspection sees a
     * property named show.
     */
    public boolean isShow() {
        return this.isShow;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReductionPrice(int reductionPrice) {
        this.reductionPrice = reductionPrice;
    }

    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setToastTitle(String toastTitle) {
        this.toastTitle = toastTitle;
    }

    public void setToastType(int toastType) {
        this.toastType = toastType;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

}
