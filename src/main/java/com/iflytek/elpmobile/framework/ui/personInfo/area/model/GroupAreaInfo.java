/*
 * Groups a list of areas under one header title; this is the unit passed as one section to the
 * view's showAreaGroups and showSubAreaGroups.
 */
package com.iflytek.elpmobile.framework.ui.personInfo.area.model;

import java.io.Serializable;
import java.util.List;

public class GroupAreaInfo implements Serializable {
    private List<AreaInfo> areaInfos;
    private String groupHeadTitle;

    public List<AreaInfo> getAreaInfos() {
        return areaInfos;
    }

    public String getGroupHeadTitle() {
        return groupHeadTitle;
    }

    public void setAreaInfos(List<AreaInfo> areaInfos) {
        this.areaInfos = areaInfos;
    }

    public void setGroupHeadTitle(String groupHeadTitle) {
        this.groupHeadTitle = groupHeadTitle;
    }
}
