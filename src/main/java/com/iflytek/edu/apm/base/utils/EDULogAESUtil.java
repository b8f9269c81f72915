/*
 * AES helpers in "AES/ECB/PKCS5Padding" mode for bytes, hex strings and files, plus hex conversion
 * and key generation. Keys arrive as hex and pass through hex2byte; ciphertext leaves as uppercase
 * hex through byte2hex, so decrypt(String, String) reverses encrypt(String, String). Two lazily
 * created Cipher fields are reused: cipher for byte decryption and file encryption, cipherHttp for
 * byte encryption. Each is re-initialised with the caller's key on every call.
 */
package com.iflytek.edu.apm.base.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

/**
 * 数据AES加密工具
 */
public class EDULogAESUtil {
    /**
     * 加密的模式
     */
    private static final String CIPHER_MODE = "AES/ECB/PKCS5Padding";

    /**
     * 加密
     */
    private static Cipher cipher;

    private static Cipher cipherHttp;

    private static final String TAG = EDULogAESUtil.class.getSimpleName();

    /**
     * 将二进制数据转成16进制的字符串
     *
     * @param buf 二进制数据
     * @return 16进制字符串
     */
    public static String byte2hex(final byte[] buf) {
        StringBuilder sb = new StringBuilder(buf.length * 2);
        for (byte b : buf) {
            // Masking with 0xFF maps a negative byte into 0..255: (byte) -1 gives "ff", and 10
            // gives "a", padded to "0a" and upper-cased to "0A".
            String hex = Integer.toHexString(b & 0xFF);
            if (hex.length() == 1) {
                sb.append("0");
            }
            sb.append(hex);
        }
        return sb.toString().toUpperCase();
    }

    public static byte[] decrypt(byte[] byteData, byte[] key) {
        try {
            if (cipher == null) {
                cipher = Cipher.getInstance(CIPHER_MODE);
            }
            final SecretKeySpec secretKey = new SecretKeySpec(key, "AES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            // Any failure returns null, for example a key that is not 16, 24 or 32 bytes, a
            // padding error or a null input.
            return cipher.doFinal(byteData);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] encrypt(byte[] byteData, byte[] key) {
        try {
            if (cipherHttp == null) {
                cipherHttp = Cipher.getInstance(CIPHER_MODE);
            }
            final SecretKeySpec secretKey = new SecretKeySpec(key, "AES");
            cipherHttp.init(Cipher.ENCRYPT_MODE, secretKey);
            // PKCS5 padding rounds up to the next multiple of 16 and adds a full block to aligned
            // input: 20 bytes give 32, and 16 bytes also give 32.
            return cipherHttp.doFinal(byteData);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 加密并且写入文件
     *
     * @param originData 待加密的数据
     * @param keyHexStr  16进制密钥
     * @param logFile    目标文件
     * @return 是否写入成功
     */
    @SuppressLint("GetInstance")
    public static boolean encryptAndWriteToFile(final String originData, final String keyHexStr,final File logFile) {
        if (TextUtils.isEmpty(originData)) {
            return false;
        }
        // Opening the stream creates or truncates the file before encryption starts, so a later
        // failure leaves a partial file, which the catch deletes.
        try (BufferedOutputStream bos = new BufferedOutputStream(
                new FileOutputStream(logFile))) {
            EDULog.i(TAG, "开始加密 file " + logFile.getName());
            //创建加密实例
            if (cipher == null) {
                cipher = Cipher.getInstance(CIPHER_MODE);
            }
            // keyHexStr must decode to 16, 24 or 32 bytes (32, 48 or 64 hex characters); any other
            // length makes init throw into the catch.
            final SecretKeySpec secretKey = new SecretKeySpec(hex2byte(keyHexStr), "AES");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            // UTF-8 here matches the UTF-8 decoding in decrypt(String, String).
            final byte[] content = originData.getBytes("UTF-8");
            final byte[] retBytes = cipher.doFinal(content);
            // 写入文件
            bos.write(retBytes);
            return true;
        } catch (Exception e) {
            EDULog.printStackTrace(e);
            // 可能写了一半就遇到异常,则删除当前文件
            EDULogFileUtils.deleteFile(logFile);
            return false;
        }
    }

    /**
     * 生成key
     */
    public static SecretKeySpec generateKey() {
        try {
            // 生成AES密钥
            final KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
            // 128 bits is a 16-byte key, which generateKeyString renders as 32 uppercase hex
            // characters.
            keyGenerator.init(128, new SecureRandom());
            // 获取AES密钥
            final byte[] keyBytes = keyGenerator.generateKey().getEncoded();
            // 使用AES密钥创建加密密钥指标
            return new SecretKeySpec(keyBytes, "AES");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String generateKeyString() {
        final SecretKeySpec key = generateKey();
        if (key == null) {
            return "";
        }
        final byte[] keyBytes = key.getEncoded();
        return byte2hex(keyBytes);
    }

    /**
     * 将16进制字符串转为二进制数据byte[]
     *
     * @param hexStr 数据
     * @return 二进制数据
     */
    public static byte[] hex2byte(String hexStr) {
        // Null or a string shorter than two characters gives an empty array, not null.
        if (hexStr == null || hexStr.length() < 2) {
            return new byte[0];
        }

        hexStr = hexStr.toLowerCase();
        final int nibbleCount = 2; // 每两个16进制的字符代表一个字节
        // An odd trailing character is ignored, so "abc" gives the single byte 0xAB; a non-hex
        // character makes parseInt throw NumberFormatException.
        final int byteCount = hexStr.length() / nibbleCount; // 需要的byte的数量，也就是我们需要输出的byte[]大小
        final byte[] bytes = new byte[byteCount];
        for (int i = 0; i < byteCount; i++) {
            bytes[i] = (byte) (Integer.parseInt(hexStr.substring(nibbleCount * i, nibbleCount * i + nibbleCount), 16) & 0xFF);
        }
        return bytes;
    }

    /**
     * 二进制转成16进制字符串
     *
     * @param buf 二进制数据
     * @return 小写16进制字符串
     */
    public static String parseByte2HexStr(final byte buf[]) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < buf.length; i++) {
            // Same conversion as byte2hex but in lower case: {10, -1} gives "0aff".
            String hex = Integer.toHexString(buf[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            sb.append(hex.toLowerCase());
        }
        return sb.toString();
    }

    /**
     * 16进制字符串转byte字符数组
     *
     * @param hexStr 16进制字符串
     * @return byte字符数组
     */
    public static byte[] parseHexStr2Byte(final String hexStr) {
        // An empty string gives null here, where hex2byte returns an empty array; an odd trailing
        // character is dropped.
        if (hexStr.length() < 1) {
            return null;
        }
        byte[] result = new byte[hexStr.length() / 2];
        for (int i = 0; i < hexStr.length() / 2; i++) {
            int high = Integer.parseInt(hexStr.substring(i * 2, i * 2 + 1), 16);
            int low = Integer.parseInt(hexStr.substring(i * 2 + 1, i * 2 + 2), 16);
            // "0a" gives 0*16+10 = 10, and "ff" gives 255, stored as (byte) -1.
            result[i] = (byte) (high * 16 + low);
        }
        return result;
    }

    /**
     * 解密
     *
     * @param cryptStr 16进制密文
     * @param key      16进制密钥
     * @return 明文，失败时为null
     */
    public static String decrypt(String cryptStr, String key) {


        byte[] byteData = null;
        try {
            // A malformed ciphertext leaves byteData null, so the byte-level decrypt returns null
            // and so does this method.
            byteData = hex2byte(cryptStr);
        }catch (Exception e){
            e.printStackTrace();
        }
        byte[] dataResult = decrypt(byteData, hex2byte(key));

        if (dataResult == null) {
            return null;
        }
        String decodeStr = null;
        try {
            decodeStr = new String(dataResult, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return decodeStr;
    }

    /**
     * 加密
     *
     * @param key       16进制密钥
     * @param originStr 明文
     * @return 16进制密文，失败时为空串
     */
    public static String encrypt(String key, String originStr) {

        byte[] byteData = null;
        try {
            byteData = originStr.getBytes("UTF-8");
        }catch (Exception e){
            e.printStackTrace();
        }

        byte[] dataResult = null;
        try {
            // Wrapping the key in SecretKeySpec and calling getEncoded passes the same bytes on. A
            // failure here or in the UTF-8 step ends with dataResult null and a result of "".
            dataResult = encrypt(byteData, new SecretKeySpec(hex2byte(key), "AES").getEncoded());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (dataResult == null) {
            return "";
        }

        return byte2hex(dataResult);
    }

    public static byte[] encrypt(byte[] byteData,String key){
        // A non-hex key throws NumberFormatException to the caller here; encryption failures give
        // null.
        return encrypt(byteData, new SecretKeySpec(hex2byte(key), "AES").getEncoded());
    }

}
