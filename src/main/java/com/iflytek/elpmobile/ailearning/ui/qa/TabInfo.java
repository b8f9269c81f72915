/*
 * Plain data holder for one tag; its fields have no setters, so they are filled only by
 * deserialization.
 */
package com.iflytek.elpmobile.ailearning.ui.qa;

import java.io.Serializable;

/**
 * 答疑页的一个年级或学科标签；def 为 1 时是默认选中的那个
 */
public class TabInfo implements Serializable {

    private String code;
    private String name;
    /**
     * A missing value stays 0, which is not the default tag.
     */
    private int def;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getDef() {
        return def;
    }
}
