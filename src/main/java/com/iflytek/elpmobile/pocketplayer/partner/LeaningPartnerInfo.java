/*
 * Describes one partner skin: its id, name, introduction, cover, version, resource address, cost
 * in credit and expiry, plus whether the user has it and whether it is the current choice. It
 * holds plain fields behind getters and setters, with no checks. It is Serializable so it can be
 * written into an Android Intent or Bundle.
 */
package com.iflytek.elpmobile.pocketplayer.partner;

import java.io.Serializable;

public class LeaningPartnerInfo implements Serializable {
    private String skinId;
    private String skinName;
    private String skinIntroduce;
    private String skinCover;
    private String version;
    /**
     * Kept as one raw string; nothing here parses or checks it.
     */
    private String extra;
    private boolean have;
    /**
     * Stored as text, not a number, so callers must parse it before doing arithmetic.
     */
    private String credit;
    //当前的
    private boolean currentSelect;

    /**
     * A free-form string; no date format is enforced here.
     */
    private String expireDate;
    private String resourceUrl;

    public String getCredit() {
        return credit;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public String getExtra() {
        return extra;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public String getSkinCover() {
        return skinCover;
    }

    public String getSkinId() {
        return skinId;
    }

    public String getSkinIntroduce() {
        return skinIntroduce;
    }

    public String getSkinName() {
        return skinName;
    }

    public String getVersion() {
        return version;
    }

    public boolean isCurrentSelect() {
        return currentSelect;
    }

    public boolean isHave() {
        return have;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public void setCurrentSelect(boolean currentSelect) {
        this.currentSelect = currentSelect;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setHave(boolean have) {
        this.have = have;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public void setSkinCover(String skinCover) {
        this.skinCover = skinCover;
    }

    public void setSkinId(String skinId) {
        this.skinId = skinId;
    }

    public void setSkinIntroduce(String skinIntroduce) {
        this.skinIntroduce = skinIntroduce;
    }

    public void setSkinName(String skinName) {
        this.skinName = skinName;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
