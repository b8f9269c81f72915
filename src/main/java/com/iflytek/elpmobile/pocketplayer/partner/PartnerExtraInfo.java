/*
 * Holds the extra details of a skin, namely its introduction, cover image address, version,
 * resource address and credit, as plain Serializable fields with getters and setters.
 */
package com.iflytek.elpmobile.pocketplayer.partner;

import java.io.Serializable;

public class PartnerExtraInfo implements Serializable {
    private String skinIntroduce;
    /**
     * 资源图片地址
     */
    private String skinCover;
    /**
     * Text, compared or parsed only by callers.
     */
    private String version;
    private String resourceUrl;
    /**
     * A string like the credit field in LeaningPartnerInfo, so any numeric use needs parsing.
     */
    private String credit;
    /**
     * Returns null until setCredit is called.
     */
    public String getCredit() {
        return credit;
    }
    public String getResourceUrl() {
        return resourceUrl;
    }

    public String getSkinCover() {
        return skinCover;
    }

    public String getSkinIntroduce() {
        return skinIntroduce;
    }

    public String getVersion() {
        return version;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public void setSkinCover(String skinCover) {
        this.skinCover = skinCover;
    }

    public void setSkinIntroduce(String skinIntroduce) {
        this.skinIntroduce = skinIntroduce;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
