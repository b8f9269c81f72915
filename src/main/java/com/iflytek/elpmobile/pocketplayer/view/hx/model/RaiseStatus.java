/*
 * Four raise-hand states with integer codes; the codes match declaration order, so getStatus and
 * getTypeByValue agree while codes are unchanged.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.model;

public enum RaiseStatus {
    HINT (0),UNRAISE (1), RAISING (2),LINK_MIC(3);

    private int value;
    RaiseStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public static RaiseStatus getTypeByValue(int value) {
        for ( RaiseStatus type : RaiseStatus.values() ) {
            if (type.getValue() == value ) return type;
        }
        return null;
    }

    public RaiseStatus getStatus(int position){
        // Throws ArrayIndexOutOfBoundsException for positions outside 0 to 3.
        return RaiseStatus.values()[position];
    }
}
