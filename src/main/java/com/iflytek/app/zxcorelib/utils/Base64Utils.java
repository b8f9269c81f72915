/*
 * Converts a string to or from Base64 only when needed. A strict check decides whether the string
 * already is canonical Base64, and both public methods return "" for null or empty input.
 */
package com.iflytek.app.zxcorelib.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.util.regex.Pattern;

public class Base64Utils {

    /**
     * 返回base64解码之后的字符串
     * */
    public static String decodeIfBase64(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return "";
        }
        // Input that fails the check comes back unchanged. For example, "hello" has length 5,
        // fails the pattern and is returned as is.
        if (isBase64(base64)) {
            base64 = new String(Base64.decode(base64.getBytes(), Base64.DEFAULT)).trim();
        }

        return base64;
    }

    /**
     * 将非base64字符用base64编码
     * */
    public static String encodeIfNotBase64(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return "";
        }
        if (!isBase64(base64)) {
            // The DEFAULT flag breaks lines every 76 output characters and ends with a newline.
            // trim removes only the leading and trailing whitespace.
            base64 = Base64.encodeToString(base64.getBytes(), Base64.DEFAULT).trim();
        }

        return base64;
    }

    /**
     * 判断是否是base64格式
     */
    private static boolean isBase64(String str) {
        // The pattern accepts only lengths that are a multiple of four, with at most two trailing
        // '=' and no whitespace or line breaks.
        String base64Pattern = "^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{4}|[A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)$";
        try {
            boolean match = Pattern.matches(base64Pattern, str);
            if (!match) {
                return false;
            }
            // The round trip rejects strings that fit the pattern but are not encoded text. For
            // example, "test" matches, but its decoded bytes are not valid text, so re-encoding
            // gives a different string and it counts as plain text.
            String encode = new String(Base64.decode(str.getBytes(), Base64.DEFAULT)).trim();
            return str.equals(Base64.encodeToString(encode.getBytes(), Base64.NO_WRAP).trim());
        } catch (Exception e) {
            return false;
        }
    }

}
