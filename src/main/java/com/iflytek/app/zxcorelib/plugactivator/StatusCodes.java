/*
 * Status codes used by Result2: 0 success, -1 failed, 1 pending.
 */
package com.iflytek.app.zxcorelib.plugactivator;

public class StatusCodes {
    public static final int SUCCESS = 0;
    public static final int FAILED = -1;
    public static final int PENDING = 1;
}
