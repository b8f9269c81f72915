/*
 * Holds one skin entry as a Serializable bean: string fields for its id, name, introduction,
 * cover, expiry, extra data, credit, resource URL and version, plus two boolean flags. Each field
 * is read and written only through its getter and setter, with no validation or conversion, so any
 * value, including null, is stored exactly as given.
 */
package com.iflytek.elpmobile.framework.ui.Learningpartner;

import java.io.Serializable;

/**
 * Implements Serializable without declaring a serialVersionUID, so the JVM derives one from the
 * class shape; adding or removing fields changes it, and data serialized with the older shape can
 * then no longer be read back.
 */
public class LeaningPartnerInfo1 implements Serializable{
    /**
     * Selection flag kept apart from the skin data itself; it starts false and changes only
     * through setCurrentSelect.
     */
    private boolean currentSelect;
    public boolean isCurrentSelect(){
        return  this.currentSelect;
    }
    public void setCurrentSelect(boolean currentSelect){
        this.currentSelect = currentSelect;
    }
    private String skinId;
    private String skinName;
    private String skinIntroduce;
    private String skinCover;    //朋友封面
    /**
     * Kept as plain text; no date parsing or comparison happens in this class.
     */
    private String expireDate;
    /**
     * Starts false and changes only through setHave; nothing here derives it from the other
     * fields.
     */
    private boolean have;
    private String extra;
    /**
     * Stored as a string rather than a number, so callers must parse it before doing arithmetic.
     */
    private String credit;
    private String resourceUrl;
    private String version;

    public String getCredit() {
        return credit;
    }
    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getSkinId() {
        return skinId;
    }

    public void setSkinId(String skinId) {
        this.skinId = skinId;
    }

    public String getSkinName() {
        return skinName;
    }

    public void setSkinName(String skinName) {
        this.skinName = skinName;
    }

    public String getSkinIntroduce() {
        return skinIntroduce;
    }

    public void setSkinIntroduce(String skinIntroduce) {
        this.skinIntroduce = skinIntroduce;
    }

    public String getSkinCover() {
        return skinCover;
    }

    public void setSkinCover(String skinCover) {
        this.skinCover = skinCover;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public boolean isHave() {
        return have;
    }

    public void setHave(boolean have) {
        this.have = have;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
