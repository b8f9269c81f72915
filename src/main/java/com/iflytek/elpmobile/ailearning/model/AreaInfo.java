/*
 * Serializable bean pairing an area's code, id and name strings with a selection flag; the strings
 * stay null until their setters run.
 */
package com.iflytek.elpmobile.ailearning.model;

import java.io.Serializable;

public class AreaInfo implements Serializable {
    private String areaCode;
    private String areaId;
    private String areaName;
    /**
     * Starts false, so a new instance reads as unselected until setSelect(true) is called.
     */
    private boolean isSelect = false;


    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaId() {
        return areaId;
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

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
