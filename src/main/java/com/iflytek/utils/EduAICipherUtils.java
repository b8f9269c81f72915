/*
 * Hashes text with MD5 and writes the digest as lower-case hex.
 */
package com.iflytek.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests for request signing.
 */
public final class EduAICipherUtils {
    private EduAICipherUtils() {
    }

    /**
     * MD5 of the UTF-8 text as lower-case hex.
     */
    public static String md5L(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02x prints each byte as two unsigned digits, so (byte) -1 becomes ff and the
                // 16-byte digest gives 32 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
