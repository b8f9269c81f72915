/*
 * A mutable code and name pair with a selection flag that starts false. With no equals or
 * hashCode, two instances with the same code still compare as different.
 */
package com.iflytek.elpmobile.paper.model;

/**
 * A subject offered in the apply dialog, with its selected state.
 */
public class ApplySubject {

    private String code;
    private String name;
    private boolean selected;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
