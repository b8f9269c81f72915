/*
 * Serializable code and name pair that also serves as an expandable-tab item through IKeyValue,
 * where the tab key is the code and the tab value is the name, so changing either field changes
 * what the tab reports.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import com.iflytek.elpmobile.pocket.ui.widget.expandtab.IKeyValue;

import java.io.Serializable;

public class BaseBeanStudyInfo implements Serializable, IKeyValue {

    private String code;
    private String name;
    /**
     * Starts at 2 and changes only through setBaseBeanType; nothing in this class reads it apart
     * from its getter.
     */
    private int baseBeanType = 2;

    public int getBaseBeanType() {
        return baseBeanType;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getTabItemKey() {
        return code;
    }

    @Override
    public String getTabItemValue() {
        return name;
    }

    public void setBaseBeanType(int baseBeanType) {
        this.baseBeanType = baseBeanType;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }
}
