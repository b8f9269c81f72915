/*
 * Plain mutable holder for a label, a value and a selected flag.
 */
package com.iflytek.elpmobile.framework.model;

public class ItemInfo {

    public String label;
    public String value;
    public boolean selected;

    public ItemInfo() {}

}
