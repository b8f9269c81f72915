/*
 * Generates 1024-bit RSA key pairs and returns them as Base64 text in a map under two fixed entry
 * names. It also parses a Base64 X.509 public key and encrypts strings with it in PKCS#1 v1.5
 * chunks. generateRSAKey returns null on failure, while getKeyPair, getPublicKey(String) and
 * encrypt let their exceptions reach the caller.
 */
package com.iflytek.edu.apm.base.network.encrypt;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

public class EDULogOldRSAUtil {

    public static final int KEY_SIZE = 1024;
    public static final String KEY_ALGORITHM = "RSA";
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    /**
     * 117 is the 128-byte modulus of a 1024-bit key minus the 11 bytes that PKCS#1 v1.5 padding
     * needs; 128 is one ciphertext block for that key.
     */
    private static final int MAX_ENCRYPT_BLOCK = 117;
    private static final int MAX_DECRYPT_BLOCK = 128;

    private static final String PRIVATE_KEY = "PRIVATE_KEY";
    private static final String PUBLIC_KEY = "PUBLIC_KEY";

    public static Map<String, String> generateRSAKey() {
        Map<String, String> stringStringMap = null;
        try {
            stringStringMap = new HashMap<>();
            KeyPair keyPair = getKeyPair();
            // The private key bytes are in PKCS#8 form and the public key bytes in X.509 form,
            // which is the form getPublicKey(String) parses back.
            String privateKey = new String(Base64.encode(keyPair.getPrivate().getEncoded(), Base64.NO_WRAP));
            String publicKey = new String(Base64.encode(keyPair.getPublic().getEncoded(), Base64.NO_WRAP));
            stringStringMap.put(PRIVATE_KEY, privateKey);
            stringStringMap.put(PUBLIC_KEY, publicKey);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return stringStringMap;
    }

    public static KeyPair getKeyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance(KEY_ALGORITHM);
        generator.initialize(KEY_SIZE);
        return generator.generateKeyPair();
    }

    public static String getPrivateKey(Map<String, String> keyMap) {
        // A null map gives an empty string, while a map lacking the entry gives null.
        if (keyMap == null) {
            return "";
        }
        String key = keyMap.get(PRIVATE_KEY);
        return key;
    }

    public static String getPublicKey(Map<String, String> keyMap) {
        if (keyMap == null) {
            return "";
        }
        return keyMap.get(PUBLIC_KEY);
    }

    public static PublicKey getPublicKey(String key) throws Exception {
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
        byte[] keyBytes = Base64.decode(key.getBytes(), Base64.NO_WRAP);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        PublicKey publicKey = keyFactory.generatePublic(keySpec);
        return publicKey;
    }

    public static String encrypt(String str, PublicKey publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // Plaintext uses the platform default charset and is cut at multiples of 117. For 300
        // bytes the chunks are 117, 117 and 66, each encrypting to 128 bytes, so 384 bytes are
        // Base64-encoded. An empty string skips the loop and returns an empty string.
        int inputLen = str.getBytes().length;
        int offSet = 0;
        byte[] cache;
        int i = 0;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while (inputLen - offSet > 0) {
            if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
                cache = cipher.doFinal(str.getBytes(), offSet, MAX_ENCRYPT_BLOCK);
            } else {
                cache = cipher.doFinal(str.getBytes(), offSet, inputLen - offSet);
            }
            out.write(cache, 0, cache.length);
            i++;
            offSet = i * MAX_ENCRYPT_BLOCK;
        }
        byte[] encryptedData = out.toByteArray();
        out.close();
        return new String(Base64.encode(encryptedData, Base64.NO_WRAP));
    }
}
