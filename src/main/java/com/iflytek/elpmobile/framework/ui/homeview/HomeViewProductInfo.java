/*
 * Serializable holder for one home-screen product or view entry: a product code tag, a view name
 * tag and free-form extra info. All three are set in the constructor and can be replaced through
 * setters. Being Serializable lets it be put into a Bundle or Intent extra.
 */
package com.iflytek.elpmobile.framework.ui.homeview;

import java.io.Serializable;

/**
 * 文 件 名: HomeViewProductInfo
 * 功 能: 用于代表单个　产品/View　的数据结构封装
 */
public class HomeViewProductInfo implements Serializable {
    private String productTag ;     // code 标志
    private String viewTag;         // 名字
    private String otherInfo;       // 代表产品的其他信息

    public HomeViewProductInfo(String productTag, String viewTag, String otherInfo) {
        this.productTag = productTag;
        this.viewTag = viewTag;
        this.otherInfo = otherInfo;
    }

    public String getOtherInfo() {
        return otherInfo;
    }

    public String getProductTag() {
        return productTag;
    }

    public String getViewTag() {
        return viewTag;
    }

    public void setOtherInfo(String otherInfo) {
        this.otherInfo = otherInfo;
    }

    public void setProductTag(String productTag) {
        this.productTag = productTag;
    }

    public void setViewTag(String viewTag) {
        this.viewTag = viewTag;
    }
}
