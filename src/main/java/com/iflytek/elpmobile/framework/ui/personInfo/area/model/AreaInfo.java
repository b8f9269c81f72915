/*
 * Holds one selectable area: its id, initial, dialing code and name, plus a selection flag that
 * the presenter maintains when a row is tapped.
 */
package com.iflytek.elpmobile.framework.ui.personInfo.area.model;

import java.io.Serializable;

public class AreaInfo implements Serializable {
    private String areaId;
    private String areaInitial;
    private String areaCode; //区号
    private String areaName;
    /**
     * Starts false; AreaListPresenter.selectArea sets it true only for the tapped entry and false
     * for every other entry it visits.
     */
    private boolean isSelect = false;

    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getAreaInitial() {
        return areaInitial;
    }

    public String getAreaName() {
        return areaName;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setAreaInitial(String areaInitial) {
        this.areaInitial = areaInitial;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
