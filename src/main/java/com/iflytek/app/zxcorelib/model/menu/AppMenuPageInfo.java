/*
 * Serializable holder for one page's list of AppMenuInfo entries. The list is stored and returned
 * as given, and may be null.
 */
package com.iflytek.app.zxcorelib.model.menu;

import java.io.Serializable;
import java.util.List;

public class AppMenuPageInfo implements Serializable {

    private List<AppMenuInfo> menuList;

    public List<AppMenuInfo> getMenuList() {
        return menuList;
    }

    public void setMenuList(List<AppMenuInfo> menuList) {
        this.menuList = menuList;
    }
}
