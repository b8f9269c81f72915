/*
 * Turns byte arrays into lowercase hex and computes MD5 digests of strings and file contents,
 * returned as 32-character hex. md5Hex differs: it hex-encodes the string's raw bytes without
 * hashing. Strings are converted with the platform default charset.
 */
package com.iflytek.elpmobile.aliyun.crypto;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    private static final String HEX_DIGITS = "0123456789abcdef";

    /**
     * Writes the high nibble, then the low one, and the mask undoes sign extension. For example,
     * byte -91 (0xA5) gives (-91>>4)&0x0f = 10 and -91&0x0f = 5, so "a5".
     */
    private static void appendHexByte(StringBuffer buf, byte b) {
        buf.append(HEX_DIGITS.charAt((b >> 4) & 0x0f)).append(
                HEX_DIGITS.charAt(b & 0x0f));
    }

    private static byte[] md5Bytes(String plainText) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(plainText.getBytes());
            return md.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // A 16-byte array keeps the digest length, so md5String still returns 32 hex
            // characters.
            return new byte[16];
        }
    }

    /**
     * 功能描述：将MD5算法加密后的字节数组，转换为16进制的字符串
     *
     * @param b MD5加密后的字节数组
     * @return
     */
    public static String toHex(byte[] b) {
        if (b == null)
        {
            return "";
        } else
        {
            StringBuffer sb = new StringBuffer(b.length * 2);
            for (int i = 0; i < b.length; i++)
            {
                appendHexByte(sb, b[i]);
            }
            return sb.toString();
        }
    }

    /**
     * 功能描述：获取传入 字符串的 MD5加密串
     *
     * @param plain
     * @return
     */
    public static String md5String(String plain) {
        String out = new String(toHex(md5Bytes(plain)));
        return out;

    }

    /**
     * 将字符串的字节直接转换为16进制字符串（不做MD5）
     */
    public static String md5Hex(String text) {
        // Null or empty input gives null; otherwise each byte becomes two digits, e.g. "AB" gives
        // "4142".
        if(TextUtils.isEmpty(text))
            return null;

        String out = new String(toHex(text.getBytes()));
        return out;
    }

    /**
     * 方法描述：计算文件内容的MD5值
     *
     * @param file
     * @return
     */
    public static String md5File(File file) {
        // Hashes the stream 8192 bytes at a time, so the file never sits whole in memory. Any
        // failure, including a missing file, returns null, and the stream is closed in every case.
        FileInputStream fis = null;
        int length;

        try {
            byte[] buffer = new byte[8192] ;
            fis = new FileInputStream(file);

            MessageDigest valueSetting = MessageDigest.getInstance("MD5");
            for (;;) {
                length = fis.read(buffer);
                if (length == -1) {
                    break;
                }
                valueSetting.update(buffer, 0, length);
            }
            return toHex(valueSetting.digest());

        } catch (FileNotFoundException erro) {
            erro.printStackTrace();
            return null;
        } catch (Exception erro) {
            erro.printStackTrace();
            return null;
        } finally {
            try{
                if(fis!=null)
                fis.close();
            }catch (IOException ex){
                ex.printStackTrace();
            }
        }
    }
}
