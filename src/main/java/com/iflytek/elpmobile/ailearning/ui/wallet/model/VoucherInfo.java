/*
 * Serializable voucher record whose private fields are read and written through accessors. It also
 * has four public fields that the list adapter reads directly for display: a name, an expiry text,
 * a notice text and whether the notice is expanded. The expand flag lives on the item so a
 * recycled list row can restore that item's state.
 */
package com.iflytek.elpmobile.ailearning.ui.wallet.model;

import java.io.Serializable;

public class VoucherInfo implements Serializable {

    private long startTime;

    /**
     * Held as a boxed Integer; the getter divides it before returning.
     */
    private Integer reductionPrice;

    private String extra;

    private long updateTime;

    private long createTime;

    private String externalLink;

    private String internalLink;

    private String type;

    private long endTime;

    private String name;

    /**
     * Public display fields: VoucherListAdapter appends a suffix to voucherName and shows the
     * expiry and notice texts as given.
     */
    public String voucherName;

    public String vouExpirationTimeStr;

    public String vouNoticeStr;

    /**
     * Written by the adapter whenever the row's description is expanded or collapsed, and read
     * back on every bind; starts collapsed.
     */
    public boolean isDescExpand = false;

    public long getCreateTime() {
        return createTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getExternalLink() {
        return externalLink;
    }

    public String getExtra() {
        return extra;
    }

    public String getInternalLink() {
        return internalLink;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the stored value divided by 100 with integer division, dropping any remainder: a
     * stored 1250 gives 12, and 99 gives 0.
     */
    public Integer getReductionPrice() {
        return reductionPrice / 100;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getType() {
        return type;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setExternalLink(String externalLink) {
        this.externalLink = externalLink;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setInternalLink(String internalLink) {
        this.internalLink = internalLink;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReductionPrice(Integer reductionPrice) {
        this.reductionPrice = reductionPrice;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

}
