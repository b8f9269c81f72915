/*
 * Two kinds, each with a string code ("0" or "1") and a display name equal to the constant's own
 * name.
 */
package com.iflytek.elpmobile.pocketplayer.entity;

public enum BuffingType {
    INFO("0", "INFO"),
    UPDATE("1", "UPDATE");

    public String type;
    public String typeName;

    BuffingType(String type, String typeName) {
        this.type = type;
        this.typeName = typeName;
    }
}
