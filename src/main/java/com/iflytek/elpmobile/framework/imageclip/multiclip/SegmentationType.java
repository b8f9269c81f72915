/*
 * Enum of two segmentation modes, ONE and MULTI, carrying the fixed codes 0 and 1 that getType
 * returns.
 */
package com.iflytek.elpmobile.framework.imageclip.multiclip;

import java.io.Serializable;

public enum SegmentationType implements Serializable {
    ONE(0),
    MULTI(1) ;

    public int getType() {
        return type;
    }

    private int type ;

    SegmentationType(int type) {
        this.type = type ;
    }
}
