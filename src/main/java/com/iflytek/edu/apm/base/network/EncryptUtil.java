/*
 * Builds hybrid-encrypted payloads: an AES key string encrypts the data, and that key is itself
 * RSA-encrypted with a caller-supplied public key, so both can travel together in a JSONObject
 * under "data" and "encryptKey". The full encrypt path runs AES, then gzip, then Base64 without
 * line wrapping, while encryptData skips compression and encoding. Every public entry point
 * catches failures and returns an empty JSONObject, or an empty string for getEncryptKey, instead
 * of throwing.
 */
package com.iflytek.edu.apm.base.network;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.iflytek.edu.apm.base.network.encrypt.EDULogAESUtil;
import com.iflytek.edu.apm.base.network.encrypt.EDULogOldRSAUtil;
import com.iflytek.edu.apm.base.utils.EDULog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

public class EncryptUtil {

    private static final String TAG = "EncryptUtil";

    /**
     * API level of Android 4.4; older versions get an extra flush in zip.
     */
    private static final int SDK_VERSION_KITKAT = 19;

    /**
     * 加密后data
     */
    public static final String DATA = "data";

    /**
     * rsa加密的AES密钥
     */
    public static final String ENCRY_KEY = "encryptKey";

    public static final String UTF_8 = "UTF-8";


    /**
     * Generates a new AES key on each call, so each result carries its own RSA-wrapped key; the
     * AES output is stored as the raw byte array, not as Base64 text.
     */
    public static JSONObject encryptData(byte[] sourceData, String publicKey) {
        try {
            String aesKey = EDULogAESUtil.generateKeyString();

            String encryptKeyAfterRSA = EDULogOldRSAUtil.encrypt(aesKey, EDULogOldRSAUtil.getPublicKey(publicKey));

            byte[] encryptData = EDULogAESUtil.encrypt(sourceData, aesKey);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put(DATA, encryptData);
            jsonObject.put(ENCRY_KEY, encryptKeyAfterRSA);

            return jsonObject;
        } catch (Throwable e) {
            EDULog.printStackTrace(e);
        }
        return new JSONObject();
    }

    /**
     * RSA-encrypts the given AES key string, or a newly generated one when it is null or empty; on
     * RSA failure the error is logged and an empty string is returned.
     */
    public static String getEncryptKey(String publicKey, String encryptKey) {
        if (TextUtils.isEmpty(encryptKey)) {
            encryptKey = EDULogAESUtil.generateKeyString();
        }

        String encryptKeyAfterRSA = "";
        try {
            encryptKeyAfterRSA = EDULogOldRSAUtil.encrypt(encryptKey, EDULogOldRSAUtil.getPublicKey(publicKey));
        } catch (Exception e) {
            EDULog.printStackTrace(e);
        }
        return encryptKeyAfterRSA;
    }

    /**
     * 压缩
     */
    private static byte[] zip(byte[] src) {
        // Null input yields null, and so does an IOException during compression.
        if (src == null) {
            return null;
        }
        byte[] result = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream zout = null;

        try {
            zout = new GZIPOutputStream(out);
            zout.write(src);
            // finish() writes the gzip trailer, so toByteArray below holds a complete stream.
            zout.finish();

            if (android.os.Build.VERSION.SDK_INT < SDK_VERSION_KITKAT) {
                zout.flush();
            }

            result = out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (zout != null) {
                    zout.close();
                }

                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public static JSONObject encrypt(String sourceData, String publicKey) {
        try {
            // UTF-8 is always supported by Java, so this catch exists only because getBytes
            // declares the checked exception.
            return encrypt(sourceData.getBytes(UTF_8), publicKey);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return new JSONObject();
    }

    public static JSONObject encrypt(byte[] sourceData, String publicKey) {
        // A null key makes the three-argument overload generate a fresh AES key.
        return encrypt(sourceData, publicKey, null);
    }

    /**
     * Encrypts before compressing; a null AES result gives an empty JSONObject, and so does any
     * throwable from key wrapping, compression, encoding or JSON building.
     */
    public static JSONObject encrypt(byte[] sourceData, String publicKey, String encryptKey) {
        try {
            if (TextUtils.isEmpty(encryptKey)) {
                encryptKey = EDULogAESUtil.generateKeyString();
            }

            String encryptKeyAfterRSA = EDULogOldRSAUtil.encrypt(encryptKey, EDULogOldRSAUtil.getPublicKey(publicKey));

            byte[] encryptData = EDULogAESUtil.encrypt(sourceData, encryptKey);
            if (encryptData == null) {
                return new JSONObject();
            }

            byte[] compressData = zip(encryptData);
            // NO_WRAP keeps the Base64 text on one line so it fits in a JSON string value.
            String encodedString = new String(Base64.encode(compressData, Base64.NO_WRAP));

            JSONObject jsonObject = new JSONObject();
            jsonObject.put(DATA, encodedString);
            jsonObject.put(ENCRY_KEY, encryptKeyAfterRSA);

            return jsonObject;
        } catch (Throwable e) {
            EDULog.printStackTrace(e);
        }
        return new JSONObject();
    }

}
