/*
 * Menu entry data: it extends Module with icon, link, pre-menu, sub-menu and product fields, and
 * adds a copy constructor.
 */
package com.iflytek.elpmobile.ailearning.ui.navigation.fragment;

import java.util.List;

/**
 * 类描述：按钮类
 */
public class Menu extends Module implements Cloneable {
    private static final long serialVersionUID = -207010807079153027L;
    public String icon;
    public int defaultIcon;
    public String linkUrl;
    public Integer preMenu;
    public List<Menu> subMenu;
    private String productId;

    /**
     * Copies every Module field and every Menu field one by one; subMenu is assigned by reference,
     * so the copy and the source share the same list.
     */
    public Menu(Menu menu) {
        super();
        icon = menu.icon;
        defaultIcon = menu.defaultIcon;
        linkUrl = menu.linkUrl;
        preMenu = menu.preMenu;
        subMenu = menu.subMenu;
        appName = menu.appName;
        creator = menu.creator;
        customInfo = menu.customInfo;
        desc = menu.desc;
        id = menu.id;
        name = menu.name;
        order = menu.order;
        title = menu.title;
        group = menu.group;
        tag = menu.tag;
        status = menu.status;
        otherInfo = menu.otherInfo;
        productId = menu.productId;
    }

    public Menu() {
        super();
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
