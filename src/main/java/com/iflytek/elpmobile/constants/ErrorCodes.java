/*
 * Holds integer error codes as constants, each named after its own value.
 */
package com.iflytek.elpmobile.constants;

public class ErrorCodes {

    public static final int CODE_40800 = 40800;

    public static final int CODE_40210 = 40210;

    public static final int CODE_40208 = 40208;
}
