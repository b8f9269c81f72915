/*
 * Result codes SUCCESS 0, FAIL 1 and TIE 2.
 */
package com.iflytek.elpmobile.pocketplayer.model;

/**
 * 小课群英会结果
 */

public enum PKResult {
    SUCCESS(0),
    FAIL(1),
    TIE(2);

    public int type;

    PKResult(int type) {
        this.type = type;
    }

    public static PKResult getTypeByValue (int value) {
        // Any other code is read as TIE, so bad input never yields null.
        PKResult result = TIE;
        for (PKResult r : PKResult.values()) {
            if (r.type == value) {
                result = r;
                break;
            }
        }

        return result;
    }
}
