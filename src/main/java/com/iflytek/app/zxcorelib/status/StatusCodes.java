/*
 * Implementers report their state through getStatus as one of seven byte codes, 0 to 6.
 */
package com.iflytek.app.zxcorelib.status;

public interface StatusCodes {

    byte STATUS_0 = 0;
    byte STATUS_1 = 1;
    byte STATUS_2 = 2;
    byte STATUS_3 = 3;
    byte STATUS_4 = 4;
    byte STATUS_5 = 5;
    byte STATUS_6 = 6;

    byte getStatus();
}
