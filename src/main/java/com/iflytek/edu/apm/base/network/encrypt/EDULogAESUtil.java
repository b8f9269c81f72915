/*
 * Static AES helpers in ECB mode with PKCS5 padding. They take keys as raw bytes or hex text and
 * produce ciphertext as raw bytes or uppercase hex. The string overloads use hex2byte and byte2hex
 * to convert around the byte-array encrypt and decrypt, which catch any failure and return null.
 * generateKey makes a random 128-bit key, and generateKeyString renders it as 32 hex characters.
 */
package com.iflytek.edu.apm.base.network.encrypt;

import java.io.UnsupportedEncodingException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public class EDULogAESUtil {

    private static final String TAG = "EDULogAESUtil";

    /**
     * ECB takes no IV, so init needs only the key; PKCS5 padding rounds output up to whole 16-byte
     * blocks, so 20 input bytes encrypt to 32.
     */
    private static final String CIPHER_MODE = "AES/ECB/PKCS5Padding";

    public EDULogAESUtil() {
    }

    /**
     * @param buf 字节数组
     * @return 字符串
     */
    public static String byte2hex(byte[] buf) {
        StringBuilder builder = new StringBuilder(buf.length * 2);
        for (byte b : buf) {
            // Masking with 0xFF stops sign extension, so byte -1 becomes ff and not ffffffff;
            // one-digit values get a leading zero, so {0x0A, (byte) 0xFF} yields 0AFF.
            String s = Integer.toHexString(b & 0xFF);
            if (s.length() == 1) {
                builder.append("0");
            }
            builder.append(s);
        }
        return builder.toString().toUpperCase();
    }

    public static byte[] decrypt(byte[] content, byte[] keyBytes) {
        try {
            Cipher cipher = Cipher.getInstance(CIPHER_MODE);
            // The key must be 16, 24 or 32 bytes; any other length, a wrong key or bad padding
            // ends in the catch and returns null.
            Key key = new SecretKeySpec(keyBytes, "AES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] result = cipher.doFinal(content);

            return result;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public static byte[] encrypt(byte[] content, byte[] keyBytes) {
        try {
            Cipher cipher = Cipher.getInstance(CIPHER_MODE);
            Key key = new SecretKeySpec(keyBytes, "AES");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] result = cipher.doFinal(content);

            return result;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * AES加密&描述：用于生成加密串的密钥
     *
     * @return 密钥，失败时为null
     */
    public static SecretKeySpec generateKey() {

        try {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            SecureRandom secureRandom = new SecureRandom();
            // 128 bits gives a 16-byte key, which suits the byte-array methods; null comes back
            // when the AES algorithm is unavailable.
            generator.init(128, secureRandom);
            byte[] bytes = generator.generateKey().getEncoded();
            return new SecretKeySpec(bytes, "AES");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 描述：用于生成加密串密钥
     *
     * @return 十六进制密钥，失败时为空串
     */
    public static String generateKeyString() {
        SecretKeySpec secretKeySpec = generateKey();

        if (secretKeySpec == null) {
            return "";
        }
        byte[] bytes = secretKeySpec.getEncoded();

        return byte2hex(bytes);
    }

    /**
     * @param hexString 字符串
     * @return 字节数组
     */
    public static byte[] hex2byte(String hexString) {
        String hexStr1;

        // Null or one-character input yields an empty array. An odd length drops the last
        // character, so abc gives the single byte 0xab, and a non-hex pair throws
        // NumberFormatException to the caller.
        if ((hexString == null) || (hexString.length() < 2)) {
            return new byte[]{};
        }

        hexStr1 = hexString.toLowerCase();
        byte[] EncryptKeyBuf = new byte[hexStr1.length() / 2];
        int i = 0;
        while (i < EncryptKeyBuf.length) {
            EncryptKeyBuf[i] = (byte) (Integer.parseInt(hexStr1.substring(
                    2 * i, 2 * i + 2), 16) & 0xff);

            i++;
        }
        return EncryptKeyBuf;
    }

    /**
     * @param hexString 字符串
     * @return 字节数组
     */
    public static byte[] hex2byte1(String hexString) {
        // Converts exactly as hex2byte does.
        String hexStr1;

        if ((hexString == null) || (hexString.length() < 2)) {
            return new byte[]{};
        }
        hexStr1 = hexString.toLowerCase();
        byte EncryptKeyBuf[] = new byte[hexStr1.length() / 2];
        int i;
        i = 0;
        while (i < EncryptKeyBuf.length) {
            EncryptKeyBuf[i] = (byte) (Integer.parseInt(hexStr1.substring(
                    2 * i, 2 * i + 2), 16) & 0xff);
            i++;
        }
        return EncryptKeyBuf;
    }

    /**
     * 描述：AES解密
     *
     * @param cipherText 加密串
     * @param aeskey     秘钥
     * @return 解密字符串
     */
    public static String decrypt(String cipherText, String aeskey) {
        byte[] cipher = null;
        try {
            // Bad hex in cipherText is caught here and leaves cipher null, which the byte-array
            // decrypt rejects, so the result is null; bad hex in aeskey on the next line is not
            // caught and propagates.
            cipher = hex2byte(cipherText);
        } catch (Exception e) {
            e.printStackTrace();
        }

        byte[] plain = decrypt(cipher, hex2byte(aeskey));
        if (plain == null) {
            return null;
        }
        String result = null;
        try {
            // Plaintext is decoded as UTF-8, the same encoding the string encrypt methods use.
            result = new String(plain, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * AES加密&描述：加密字符串
     *
     * @param plainString 加密字符串
     * @param keyBytes    秘钥
     * @return 字符串
     */
    public static String encrypt(String plainString, byte[] keyBytes) {
        try {
            Cipher cipher = Cipher.getInstance(CIPHER_MODE);
            Key key = new SecretKeySpec(keyBytes, "AES");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // Encodes the plaintext as UTF-8 and returns uppercase hex, the form that both string
            // decrypt methods accept.
            byte[] result = cipher.doFinal(plainString.getBytes("UTF-8"));

            return byte2hex(result);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * 描述：解密字符串
     *
     * @param cipherText 加密字符串
     * @param keyBytes   秘钥
     * @return 字符串
     */
    public static String decrypt(String cipherText, byte[] keyBytes) {
        try {

            Cipher cipher = Cipher.getInstance(CIPHER_MODE);
            Key key = new SecretKeySpec(keyBytes, "AES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            // Unlike decrypt(String, String), bad hex in cipherText here falls into the catch and
            // yields null.
            byte[] result = cipher.doFinal(hex2byte(cipherText));

            return new String(result, "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * AES加密
     *
     * @param aeskey 字符串
     * @param src    字符串
     * @return 字符串
     */
    public static String encrypt(String aeskey, String src) {
        // The key comes first here, unlike encrypt(String, byte[]), and an empty string rather
        // than null signals failure. A null src is caught, reaches the byte-array encrypt as null,
        // and also ends as an empty string.
        byte plain[] = null;
        try {
            plain = src.getBytes("UTF-8");
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // An aeskey shorter than two characters gives an empty array, and SecretKeySpec then
        // throws IllegalArgumentException outside any catch.
        SecretKeySpec secretKeySpec = new SecretKeySpec(hex2byte(aeskey),
                "AES");
        byte[] bytes = secretKeySpec.getEncoded();

        byte[] cipher = encrypt(plain, bytes);
        if (cipher == null) {
            return "";
        }
        return byte2hex(cipher);
    }

    /**
     * AES加密,以二进制
     *
     * @param src    原数据
     * @param aeskey 秘钥
     * @return 二进制数组
     */
    public static byte[] encrypt(byte[] src, String aeskey) {

        SecretKeySpec secretKeySpec = new SecretKeySpec(hex2byte(aeskey),
                "AES");
        byte[] bytes = secretKeySpec.getEncoded();
        return encrypt(src, bytes);
    }
}
