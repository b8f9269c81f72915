/*
 * Maps the integer scan_style extra to one of three scanner appearances.
 */
package com.iflytek.app.zxcorelib.QRCode;

public enum ScanStyle {
    NO_BORDER(0),WHITE_BORDER(1),SCAN_BAR(2);
    public int type;
    ScanStyle(int type){
        this.type = type;
    }
    /**
     * Values that match no constant fall back to NO_BORDER.
     */
    public static ScanStyle getTypeByValue(int value) {
        ScanStyle tc = NO_BORDER;
        for(ScanStyle t: ScanStyle.values()) {
            if(t.type == value) {
                tc = t;
                break;
            }
        }
        return tc;
    }
}
