/*
 * Encrypts a string with an RSA public key given as Base64 X.509 text. The cipher runs on the
 * Bouncy Castle provider and splits the input into PKCS#1 v1.5 chunks, whose ciphertexts are
 * joined and Base64-encoded. Every failure is logged and turned into an empty string. The
 * constructor throws AssertionError, so creating an instance fails.
 */
package com.iflytek.edu.apm.base.network.encrypt;

import android.util.Base64;

import com.iflytek.edu.apm.base.utils.EDULog;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.Provider;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class EDULogRSAUtil {

    private static final String TAG = "EDULogRSAUtil";
    private static final Provider DEFAULT_PROVIDER = new BouncyCastleProvider();
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    private static final String ALGORITHM = "RSA";
    /**
     * 117 bytes fits the PKCS#1 v1.5 limit of a 1024-bit key (128 minus 11); larger keys accept it
     * too, and each chunk then gives a block as long as the modulus.
     */
    private static final int MAX_ENCRYPT_BLOCK = 117;

    public EDULogRSAUtil() {
        throw new AssertionError();
    }

    public static String encrypt(String strPublicKey, String strTarget) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION, DEFAULT_PROVIDER);
            RSAPublicKey publicKey = loadPublicKey(strPublicKey);
            // If loadPublicKey failed it returned null, so init throws and the catch below yields
            // an empty string.
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            int inputLen = strTarget.getBytes().length;
            int offSet = 0;
            byte[] cache;
            int i = 0;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            while (inputLen - offSet > 0) {
                if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
                    cache = cipher.doFinal(strTarget.getBytes(), offSet, MAX_ENCRYPT_BLOCK);
                } else {
                    cache = cipher.doFinal(strTarget.getBytes(), offSet, inputLen - offSet);
                }
                out.write(cache, 0, cache.length);
                i++;
                offSet = i * MAX_ENCRYPT_BLOCK;
            }
            byte[] encryptedData = out.toByteArray();
            out.close();
            return new String(Base64.encode(encryptedData, Base64.NO_WRAP));
        } catch (Throwable e) {
            EDULog.i(TAG, e);
        }

        return "";
    }


    private static RSAPublicKey loadPublicKey(String pulicKey) {
        try {
            byte[] publicKeyDER = null;
            publicKeyDER = Base64.decode(pulicKey, Base64.NO_WRAP);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyDER);
            //Get the public key
            KeyFactory keyfactory = KeyFactory.getInstance(ALGORITHM);
            return (RSAPublicKey) keyfactory.generatePublic(keySpec);
        } catch (Throwable e) {
            EDULog.i(TAG, e);
        }
        return null;
    }
}
