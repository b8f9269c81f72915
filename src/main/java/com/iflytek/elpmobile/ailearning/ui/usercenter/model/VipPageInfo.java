/*
 * Carries a product list that is null until set; the getter returns the stored list itself, so
 * changes to it show through this object.
 */
package com.iflytek.elpmobile.ailearning.ui.usercenter.model;

import java.io.Serializable;
import java.util.List;

/**
 * 用户中心，会员图标列类
 * 一页对应这个对象
 */
public class VipPageInfo implements Serializable {

    private List<VipProductInfo> productList;


    public List<VipProductInfo> getProductList() {
        return productList;
    }

    public void setProductList(List<VipProductInfo> productList) {
        this.productList = productList;
    }
}
