/*
 * Wraps a list of PersonMenuIfo icon rows in a single MenuInfo; the list is null until
 * setIconMenuList is called.
 */
package com.iflytek.elpmobile.ailearning.ui.usercenter.model;

import com.iflytek.app.zxcorelib.model.menu.MenuInfo;

import java.util.List;

public class UcenterIconMenuInfo extends MenuInfo {


    List<PersonMenuIfo> iconMenuList;

    public List<PersonMenuIfo> getIconMenuList() {
        return iconMenuList;
    }

    public void setIconMenuList(List<PersonMenuIfo> iconMenuList) {
        this.iconMenuList = iconMenuList;
    }
}
