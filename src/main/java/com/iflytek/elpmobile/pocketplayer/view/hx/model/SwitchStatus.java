/*
 * On/off switch parsed from the strings "on" and "off"; getTypeByValue compares case-sensitively
 * with TextUtils.equals and returns null for null or any other string.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.model;

import android.text.TextUtils;

public enum SwitchStatus {

    //开 关
    ON ("on"),OFF ("off") ;

    private String value;

    SwitchStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public static SwitchStatus getTypeByValue(String value) {
        for ( SwitchStatus type : SwitchStatus.values() ) {
            if (TextUtils.equals(type.getValue(), value)) return type;
        }
        return null;
    }

    public SwitchStatus getStatus(int position){
        // Throws ArrayIndexOutOfBoundsException for any position other than 0 or 1.
        return SwitchStatus.values()[position];
    }

}
