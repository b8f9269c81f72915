/*
 * Computes MD5 digests of files and strings and renders byte arrays as lowercase hexadecimal, two
 * characters per byte, through toHex and appendHexByte. fileMd5 and md5 return a 32-character
 * string for a successful digest.
 */
package com.iflytek.elpmobile.framework.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5Utils
 *
 */
public class MD5Utils {
    private final static String HEX_DIGITS = "0123456789abcdef";

    public static String fileMd5(File file) {
        String value = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // The file is hashed in 8 KB chunks, so it is never held in memory whole; a missing
            // file or any read error leaves value null.
            byte[] buffer = new byte[8192];
            int length;
            MessageDigest md5Digest = MessageDigest.getInstance("MD5");
            while ((length = in.read(buffer)) != -1) {
                md5Digest.update(buffer, 0, length);
            }
            byte[] bytes = md5Digest.digest();
            value = toHex(bytes);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the stream whether hashing succeeded or failed.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    public static String md5(String string) {
        byte[] hash;
        hash = md5Bytes(string);
        return new String(toHex(hash));
    }

    private static void appendHexByte(StringBuffer buffer, byte b) {
        // Masking with 0x0f after the shift discards sign extension: byte 0xff shifts to -1 and
        // masks to 15, giving "ff", while 0x3a gives "3a".
        buffer.append(HEX_DIGITS.charAt((b >> 4) & 0x0f));
        buffer.append(HEX_DIGITS.charAt(b & 0x0f));
    }

    private static byte[] md5Bytes(String string) {
        byte[] hash;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII text is hashed according to
            // that charset.
            digest.update(string.getBytes());
            hash = digest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            hash = new byte[16];
        }
        return hash;
    }

    public static String md5Of(String value) {
        String md5 = null;
        if (!TextUtils.isEmpty(value)) {
            // Hex-encodes the string's bytes directly; null or empty input returns null.
            md5 = toHex(value.getBytes());
        }
        return md5;
    }

    public static String toHex(byte[] bytes) {

        // Null input gives an empty string instead of throwing.
        if (bytes == null) {
            return "";
        }

        StringBuffer buffer = new StringBuffer(bytes.length * 2);

        for (int i = 0; i < bytes.length; i++) {
            appendHexByte(buffer, bytes[i]);
        }

        return buffer.toString();
    }
}
