/*
 * Computes MD5 digests, uppercase hex strings of them, and HMAC-SHA1 values using the JDK
 * MessageDigest and Mac classes. Empty input, an empty key or an unavailable algorithm comes back
 * as null. toHexString turns that null into an empty string.
 */
package com.iflytek.elpmobile.apm.udid.util;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class DigestUtils {
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    public static String md5Hex(String input) {
        if (input == null || input.length() == 0) {
            return "";
        }
        // Encodes with the platform default charset, so non-ASCII input can hash differently when
        // that charset differs.
        return md5HexBytes(input.getBytes());
    }

    private static String toHexString(byte[] bytes) {
        if (bytes == null || bytes.length <= 0) {
            return "";
        }
        // Two characters per byte. The mask after the shift drops sign extension, so byte 0xAB
        // (-85) gives -6 & 0xf = 10, "A", then 0xB, "B".
        char[] hex = new char[bytes.length << 1];
        for (int i = 0, j = 0; i < bytes.length; i++) {
            hex[j++] = HEX_DIGITS[bytes[i] >> 4 & 0xf];
            hex[j++] = HEX_DIGITS[bytes[i] & 0xf];
        }
        return new String(hex);
    }

    private static byte[] digest(byte[] data, String algorithm) {
        if (data != null && data.length > 0) {
            try {
                MessageDigest digest = MessageDigest.getInstance(algorithm);
                digest.update(data);
                return digest.digest();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 计算HmacSHA1签名
     *
     * @param data 待签名的数据
     * @param key  密钥
     * @return 签名后数据
     */
    public static byte[] hmacSha1(byte[] data, byte[] key) {
        return hmac(data, key, "HmacSHA1");
    }

    /**
     * 计算hmac签名值
     *
     * @param data      待hash的数据
     * @param key       密钥字节数组
     * @param algorithm hmac的生成算法名称
     * @return hmac签名值
     */
    private static byte[] hmac(byte[] data, byte[] key, String algorithm) {
        // Empty data or an empty key returns null instead of reaching SecretKeySpec, which rejects
        // an empty key.
        if (data == null || data.length == 0 || key == null || key.length == 0) {
            return null;
        }
        try {
            SecretKeySpec localKey = new SecretKeySpec(key, algorithm);
            Mac mac = Mac.getInstance(algorithm);
            mac.init(localKey);
            return mac.doFinal(data);
        } catch (InvalidKeyException | NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] md5(byte[] data) {
        return digest(data, "MD5");
    }

    public static String md5HexBytes(byte[] data) {
        return toHexString(md5(data));
    }
}
