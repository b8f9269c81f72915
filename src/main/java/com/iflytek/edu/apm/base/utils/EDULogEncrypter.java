/*
 * Packages a payload for sending. A symmetric AES key, generated when none is given, encrypts the
 * payload, and the key itself is encrypted with an RSA public key. The AES output is
 * gzip-compressed and Base64 encoded, and both pieces go into a JSONObject under "data" and
 * "encryptKey". The string and shorter byte overloads funnel into the three-argument encrypt.
 * Failures inside the encryption steps yield an empty JSONObject rather than an exception.
 */
package com.iflytek.edu.apm.base.utils;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

public class EDULogEncrypter {

    private static final String TAG = "Encrypt";

    public static final String UTF_8 = "UTF-8";
    public static final String ENCRY_KEY = "encryptKey"; //非对称加密通信秘钥key
    public static final String DATA ="data"; //对称加密业务数据data

    private static final int SDK_VERSION_KITKAT = 19;


    public static JSONObject encrypt(String content, String publicKey) {
        try {
            // Text is encoded as UTF-8 before encryption.
            return encrypt(content.getBytes(UTF_8), publicKey);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    /**
     * 加密+压缩
     *
     * @param content   业务数据
     * @param publicKey rsa公钥
     */
    public static JSONObject encrypt(byte[] content, String publicKey) {
        return encrypt(content, publicKey, null);
    }


    /**
     * 加密+压缩
     *
     * @param content   业务数据
     * @param publicKey rsa公钥
     * @param aesKey    aes加密的秘钥，为空时自动生成
     */
    public static JSONObject encrypt(byte[] content, String publicKey, String aesKey) {
        try {
            String generateKey = aesKey;
            // A null or empty aesKey makes a fresh key for this call.
            if (TextUtils.isEmpty(generateKey)) {
                generateKey = EDULogAESUtil.generateKeyString();
            }
            // The AES key is wrapped with the RSA public key parsed from the given string, so the
            // receiver needs the matching private key to recover it.
            String encryptKey = EDULogOldRSAUtil.encrypt(generateKey, EDULogOldRSAUtil.getPublicKey(publicKey));
            byte[] aesEncrypt = EDULogAESUtil.encrypt(content, generateKey);
            // A null AES result yields an empty object rather than a partial one.
            if (aesEncrypt == null) {
                return new JSONObject();
            }

            // Compression runs on the ciphertext, and NO_WRAP keeps the Base64 text on one line
            // without newlines.
            byte[] zip = zip(aesEncrypt);
            String base64Content = new String(Base64.encode(zip, Base64.NO_WRAP));
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(DATA, base64Content);
            jsonObject.put(ENCRY_KEY, encryptKey);
            return jsonObject;
        } catch (Throwable e) {
            EDULog.printStackTrace(e);
        }
        return new JSONObject();
    }

    /**
     * aes加密数据，秘钥自动生成
     *
     * @param data 业务数据
     */
    public static JSONObject encryptData(byte[] data, String publicKey) {
        // Unlike encrypt, the generated key is stored as is without RSA wrapping, and the AES
        // bytes go in unchanged, with no compression or Base64.
        try {
            String generateKey = EDULogAESUtil.generateKeyString();

            byte[] aesEncrypt = EDULogAESUtil.encrypt(data, generateKey);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put(DATA, aesEncrypt);
            jsonObject.put(ENCRY_KEY, generateKey);
            return jsonObject;
        } catch (Throwable e) {
            EDULog.printStackTrace(e);
        }
        return new JSONObject();
    }

    /**
     * Returns the gzip form of data, or null for null input or a write error.
     */
    private static byte[] zip(byte[] data) {
        if (data == null) {
            return null;
        }

        byte[] b = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        GZIPOutputStream gzip = null;
        try {
            gzip = new GZIPOutputStream(bos);
            gzip.write(data);
            // finish writes the gzip trailer, so the bytes read next form a complete stream.
            gzip.finish();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { //安卓4.4以下
                gzip.flush();
            }
            b = bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (gzip != null) {
                    gzip.close();
                }
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return b;
    }
}
