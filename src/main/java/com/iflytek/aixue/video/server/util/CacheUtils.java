/*
 * Derives cache ids from URLs through an MD5 hex digest, and parses single byte-range header
 * values into a start/end pair, using -1 for any bound it could not read.
 */
package com.iflytek.aixue.video.server.util;

import androidx.annotation.NonNull;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CacheUtils {
    /**
     * The id of a video in the cache: the MD5 of its URL, so it is safe as a file name.
     */
    public static String getVideoId(@NonNull String url) {
        return md5(url);
    }

    public static String md5(String input) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so a non-ASCII URL can hash
            // differently where that charset differs.
            md.update(input.getBytes());
            byte[] digest = md.digest();
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x prints each byte's unsigned value as two digits, giving a 32-character id.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // The fallback is the decimal hashCode, which may be negative and is shorter than a
            // digest.
            return String.valueOf(input.hashCode());
        }
    }

    public static long[] parseRange(@NonNull String rangeHeader) {
        long start = -1, end = -1;
        try {
            if (rangeHeader.startsWith("bytes=")) {
                String rangePart = rangeHeader.substring(6);
                // split drops trailing empty strings. "bytes=100-" gives one part and {100, -1}.
                // "bytes=-500" gives an empty first part, parseLong throws, and the result is {-1,
                // -1}. "bytes=0-1,5" sets start, then fails on "1,5", giving {0, -1}.
                String[] parts = rangePart.split("-");

                if (parts.length == 2) {
                    start = Long.parseLong(parts[0]);
                    if (!parts[1].isEmpty()) {
                        end = Long.parseLong(parts[1]);
                    }
                } else if (parts.length == 1) {
                    start = Long.parseLong(parts[0]);
                }
            }
        } catch (Exception e) {
            // 解析错误，返回已解析出的值
        }

        return new long[]{start, end};
    }
}
