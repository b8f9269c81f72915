/*
 * Two link kinds, SHORT as 0 and LONG as 1.
 */
package com.iflytek.elpmobile.pocket.ui.model;

public enum LinkType {
    SHORT(0),
    LONG(1);


    public int type;

    LinkType(int value) {
        this.type = value;
    }

    /**
     * An unmatched value falls back to SHORT: 1 gives LONG, and 5 gives SHORT.
     */
    public static LinkType getTypeByValue(int type) {
        LinkType result = SHORT;
        for (LinkType linkType : LinkType.values()) {
            if (linkType.type == type) {
                result = linkType;
                break;
            }
        }
        return result;
    }

}
