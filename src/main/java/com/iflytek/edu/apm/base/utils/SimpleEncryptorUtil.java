/*
 * Reversibly obscures strings by XORing every UTF-8 byte with one fixed byte and then
 * Base64-encoding the result without line wraps; decrypt undoes the two steps in reverse order.
 */
package com.iflytek.edu.apm.base.utils;

import android.text.TextUtils;
import android.util.Base64;

public class SimpleEncryptorUtil {
    /**
     * 解密
     */
    public static String decrypt(String content) {
        // Null or empty input is returned as given, while encrypt returns null for it. Invalid
        // Base64 or any other failure also gives null.
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        try {
            byte[] bytes = Base64.decode(content, Base64.NO_WRAP);
            //解密算法
            for (int i = 0; i < bytes.length; i++) {
                // XOR with the same byte is its own inverse, so this is the same loop that encrypt
                // runs. Masking with 0XFF and casting back keeps only the low eight bits.
                bytes[i] = (byte) ((bytes[i] & 0XFF) ^ XOR_VAL);
            }

            return new String(bytes, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 加密
     */
    public static String encrypt(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            byte[] bytes = content.getBytes("utf-8");
            //加密算法
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) ((bytes[i] & 0XFF) ^ XOR_VAL);
            }

            byte[] encode = Base64.encode(bytes, Base64.NO_WRAP);
            return new String(encode, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private final static byte XOR_VAL = 0X05;
}
