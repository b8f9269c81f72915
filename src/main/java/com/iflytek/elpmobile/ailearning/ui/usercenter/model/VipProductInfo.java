/*
 * A serializable pair of an icon image URL string and a display name; both start null and change
 * only through their setters.
 */
package com.iflytek.elpmobile.ailearning.ui.usercenter.model;

import java.io.Serializable;

/**
 * 用户中心
 * 右侧横向滑动的VIP图标及标题
 */
public class VipProductInfo implements Serializable {

    private String iconImageUrl;
    private String name;

    public String getIconImageUrl() {
        return iconImageUrl;
    }

    public void setIconImageUrl(String iconImageUrl) {
        this.iconImageUrl = iconImageUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
