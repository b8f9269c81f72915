/*
 * Encrypts text with an RSA public key and creates RSA key pairs as Base64 text. encrypt turns the
 * input into bytes with the platform default charset and splits them into chunks of at most 117
 * bytes. It encrypts each chunk with PKCS#1 v1.5 padding, joins the 128-byte cipher blocks and
 * Base64-encodes the result without line breaks. generateRSAKey builds a 1024-bit pair through
 * getKeyPair and stores both encoded keys in a map that the two map getters read back.
 * getPublicKey(String) turns that Base64 X.509 text back into a PublicKey for encrypt.
 */
package com.iflytek.edu.apm.base.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.spec.KeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * RSA加密工具类
 **/
public class EDULogOldRSAUtil {
    /**
     * 加密算法RSA
     */
    public static final String KEY_ALGORITHM = "RSA";
    /**
     * 算法/模式/填充
     */
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * 密钥长度
     */
    public static final int KEY_SIZE = 1024;



    /**
     * Created on the first encrypt call and then reused by every later call; it is only read or
     * changed inside the synchronized encrypt, and each call re-inits it with the key it was
     * given.
     */
    private static Cipher cipher = null;

    /**
     * RSA最大加密明文大小
     */
    private static final int MAX_ENCRYPT_BLOCK = (KEY_SIZE / 8) - 11;

    /**
     * RSA最大解密密文大小
     */
    private static final int MAX_DECRYPT_BLOCK = KEY_SIZE / 8;

    /**
     * Map keys shared by generateRSAKey and the two map getters; both sides must use the same
     * constants.
     */
    private static final String PUBLIC_KEY = "PUBLIC_KEY";
    private static final String PRIVATE_KEY = "PRIVATE_KEY";

    /**
     * 介绍:用公钥对进行加密
     *
     * @param source    原始数据
     * @param publicKey 公钥
     */
    public static synchronized String encrypt(String source, PublicKey publicKey) throws Exception {

        if (cipher == null) {
            cipher = Cipher.getInstance(TRANSFORMATION);
        }
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);

        // Length is counted in bytes, not characters, so a string with multi-byte characters needs
        // more chunks than its length suggests; an empty string skips the loop and returns "".
        int length = source.getBytes().length;

        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        int i = 0;
        int offset = 0;
        while (length - offset > 0) {
            byte[] doFinal;
            // MAX_ENCRYPT_BLOCK is 1024/8 - 11 = 117, because PKCS#1 padding takes 11 of the 128
            // bytes in each block.
            if (length - offset > MAX_ENCRYPT_BLOCK) {
                doFinal = cipher.doFinal(source.getBytes(), offset, MAX_ENCRYPT_BLOCK);
            } else {
                doFinal = cipher.doFinal(source.getBytes(), offset, length - offset);
            }
            bout.write(doFinal, 0, doFinal.length);
            i++;
            // Offset is recomputed from the chunk count; for 250 bytes the chunks are 0-116,
            // 117-233 and 234-249, giving three 128-byte blocks and 384 bytes before Base64.
            offset = i * MAX_ENCRYPT_BLOCK;
        }
        byte[] encrypted = bout.toByteArray();
        bout.close();
        String encrytString = new String(Base64.encode(encrypted,Base64.NO_WRAP));
        return encrytString;
    }


    /**
     * 生成RSA密钥
     */
    public static Map<String, String> generateRSAKey() {
        // Stays null if key generation throws, and getPrivateKey/getPublicKey then return "".
        Map<String, String> rsaMap = null;
        try {
            KeyPair keyPair = getKeyPair();
            String privateKey = new String(Base64.encode(keyPair.getPrivate().getEncoded(),Base64.NO_WRAP));
            String publicKey = new String(Base64.encode(keyPair.getPublic().getEncoded(),Base64.NO_WRAP));
            rsaMap = new HashMap<>();
            rsaMap.put(PRIVATE_KEY, privateKey);
            rsaMap.put(PUBLIC_KEY, publicKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rsaMap;
    }


    /**
     * 得到 keypair
     */
    public static KeyPair getKeyPair() throws Exception {
        KeyPairGenerator kpg = KeyPairGenerator.getInstance(KEY_ALGORITHM);
        kpg.initialize(KEY_SIZE);
        return kpg.generateKeyPair();
    }


    /**
     * A null map gives ""; a map without the entry gives null.
     */
    public static String getPrivateKey(Map<String, String> keyMap) {
        if (null == keyMap) return "";
        return keyMap.get(PRIVATE_KEY);
    }


    public static String getPublicKey(Map<String, String> keyMap) {
        if (null == keyMap) return "";
        return keyMap.get(PUBLIC_KEY);
    }

    /**
     * 从字符串中加载公钥
     *
     * @param publicKeyStr 公钥数据字符串
     * @throws Exception 加载公钥时产生的异常
     */
    public static PublicKey getPublicKey(String publicKeyStr) throws Exception {
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
        // Expects Base64 of a DER X.509 SubjectPublicKeyInfo, which is the form generateRSAKey
        // writes for the public key.
        byte[] buffer = Base64.decode(publicKeyStr.getBytes(),Base64.NO_WRAP);
        KeySpec keySpec = new X509EncodedKeySpec(buffer);
        return keyFactory.generatePublic(keySpec);
    }

}
