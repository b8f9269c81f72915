/*
 * Loads an RSA public key from Base64 text and encrypts bytes with it. A key that fails to decode
 * comes back as null, which callers must check before encrypting.
 */
package com.iflytek.collector.light.proxy;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaPublicKeyCipher {
    public static RSAPublicKey decodePublicKey(String key) {
        try {
            // The decoded bytes must be an X.509 SubjectPublicKeyInfo structure; any decoding or
            // key-type failure falls to the catch.
            byte[] keyBytes = Base64.decode(key, Base64.DEFAULT);
            X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return (RSAPublicKey) keyFactory.generatePublic(x509KeySpec);
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] encryptWithPublicKey(byte[] data, RSAPublicKey publicKey) throws Exception {
        // PKCS#1 v1.5 padding limits the input to the modulus length minus 11 bytes, so 245 bytes
        // for a 2048-bit key.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return cipher.doFinal(data);
    }
}
