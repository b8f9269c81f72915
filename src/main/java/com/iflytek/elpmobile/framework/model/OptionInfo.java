package com.iflytek.elpmobile.framework.model;

import java.io.Serializable;

/**
 * One choice option of a question: its letter id ("A", "B", ...), its html description and its
 * position in the option list.
 */
public class OptionInfo implements Serializable {

    private String id;
    private String desc;
    private int index;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
