/*
 * Holds three text values for one entry (an icon image address, an image address and a name)
 * through plain accessors. It is Serializable, so lists of it, as held by VipParamResponse, can be
 * serialized.
 */
package com.iflytek.elpmobile.paper.model;

import java.io.Serializable;

public class VipIcon implements Serializable {
    private String iconImageUrl;
    private String imageUrl;
    private String name;

    public String getIconImageUrl() {
        return iconImageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public void setIconImageUrl(String iconImageUrl) {
        this.iconImageUrl = iconImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }
}
