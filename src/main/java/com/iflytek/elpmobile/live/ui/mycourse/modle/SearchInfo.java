/*
 * One selectable filter entry: an id that is stored on commit, a label, the filter kind it belongs
 * to and a selected flag.
 */
package com.iflytek.elpmobile.live.ui.mycourse.modle;

/**
 * @Description: 搜索关键字实体类
 */

public class SearchInfo {

    private String id;
    private String name;
    /**
     * Tells SearchPopup which preference key to write on commit; the switch there needs it
     * non-null.
     */
    private com.iflytek.elpmobile.pocket.ui.mycourse.model.SearchParamEnum paramEnum;
    /**
     * Defaults to false; selectItem and resetSelection each leave one entry of a group true.
     */
    private boolean isSelected;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public com.iflytek.elpmobile.pocket.ui.mycourse.model.SearchParamEnum getParamEnum() {
        return paramEnum;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParamEnum(com.iflytek.elpmobile.pocket.ui.mycourse.model.SearchParamEnum paramEnum) {
        this.paramEnum = paramEnum;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
