/*
 * Encrypts text with a Base64 X.509 RSA public key and returns the ciphertext as Base64 without
 * line breaks. The key is parsed on each call and the cipher comes from a Bouncy Castle provider.
 * The input bytes are encrypted in chunks of 117 bytes and the resulting blocks are joined. Any
 * failure is logged and gives an empty string.
 */
package com.iflytek.edu.apm.base.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.Provider;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * rsa加密
 **/
public class EDULogRSAUtil {
    private static final String TAG = "EDULogRSAUtil";
    /**
     * 非对称密钥算法
     */
    private static final String ALGORITHM = "RSA";

    /**
     * 加密消息最大字节长度
     */
    private static final int MAX_ENCRYPT_BLOCK = 117;
    /**
     * RSA标准加密算法实现
     */
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * Used only for the Cipher; the KeyFactory in loadPublicKey uses the platform default
     * provider.
     */
    private static final Provider DEFAULT_PROVIDER = new BouncyCastleProvider();

    /**
     * Don't let anyone instantiate this class.
     */
    public EDULogRSAUtil() {
        // The constructor is public but always throws, so callers can only use the static methods.
        throw new AssertionError();
    }

    /**
     * RSA加密
     *
     * @param publickey 公钥
     * @param content   加密内容
     */
    public static String encrypt(String publickey, String content) {
        // Stays "" when anything in the try block throws, including a key that loadPublicKey could
        // not parse and returned as null.
        String encrytString = "";
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION, DEFAULT_PROVIDER);
            cipher.init(Cipher.ENCRYPT_MODE, loadPublicKey(publickey));

            int length = content.getBytes().length;

            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            int i = 0;
            int offset = 0;
            // 117 bytes is the PKCS#1 limit for a 1024-bit key; for a 200-byte input the chunks
            // are 0-116 and 117-199.
            while (length - offset > 0) {
                byte[] doFinal;
                if (length - offset > MAX_ENCRYPT_BLOCK) {
                    doFinal = cipher.doFinal(content.getBytes(), offset, MAX_ENCRYPT_BLOCK);
                } else {
                    doFinal = cipher.doFinal(content.getBytes(), offset, length - offset);
                }
                bout.write(doFinal, 0, doFinal.length);
                i++;
                offset = i * MAX_ENCRYPT_BLOCK;
            }
            byte[] encrypted = bout.toByteArray();
            bout.close();
            encrytString = new String(Base64.encode(encrypted, Base64.NO_WRAP));
        } catch (Throwable e) {
            EDULog.i(TAG, e);
        }
        return encrytString;

    }

    /**
     * 加载公钥
     *
     * @param publicKeyString 公钥
     */
    private static RSAPublicKey loadPublicKey(final String publicKeyString) {
        try {
            byte[] keyBytes = Base64.decode(publicKeyString, Base64.NO_WRAP);
            X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);

            KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
            RSAPublicKey publicKey = (RSAPublicKey) keyFactory.generatePublic(x509KeySpec);
            return publicKey;
        } catch (Throwable e) {
            EDULog.i(TAG, e);
        }
        // Reached only after a decode or parse failure has been logged.
        return null;
    }

}
