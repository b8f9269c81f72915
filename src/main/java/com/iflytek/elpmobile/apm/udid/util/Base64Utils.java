/*
 * Wraps Android Base64 with NO_WRAP, so encoded text has no line breaks; null or empty input gives
 * an empty string or an empty array.
 */
package com.iflytek.elpmobile.apm.udid.util;

import android.util.Base64;

public class Base64Utils {
    public static String encodeBase64(byte[] input) {
        if (input == null || input.length == 0) {
            return "";
        }
        return Base64.encodeToString(input, Base64.NO_WRAP);
    }

    public static byte[] decodeBase64(String input) {
        if (input == null || input.length() == 0) {
            return new byte[0];
        }
        return Base64.decode(input, Base64.NO_WRAP);
    }
}
