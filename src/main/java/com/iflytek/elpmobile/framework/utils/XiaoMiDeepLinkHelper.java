/*
 * Provides RSA block encryption and decryption, key loading and an HMAC-SHA256 hex digest. A
 * private key comes from the first entry of a PKCS12 key store and a public key from an X.509
 * certificate; data encrypted with the private key by rsaEncrypt is recovered with the matching
 * public key by rsaDecrypt. Both directions split the input into chunks, run each through its own
 * Cipher.doFinal and concatenate the results. The loaders close the given stream on success and on
 * failure, reporting close errors to ExceptionAspectJ and LoggerAspectJ.
 */
package com.iflytek.elpmobile.framework.utils;

import com.iflytek.elpmobile.framework.utils.logger.LoggerAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class XiaoMiDeepLinkHelper {

    /** RSA最大加密明文大小 */
    private static final int RSA_ENCRYPT_BLOCK = 245;

    /** RSA最大解密密文大小 */
    private static final int RSA_DECRYPT_BLOCK = 256;

    /** 密钥位数 */
    private static final int KEY_SIZE = 2048;

    // 转十六进制字符串
    public static String bytesToHex(byte[] data) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; data != null && i < data.length; i++) {
            // Masking with 0xFF maps negative bytes to 0-255, and a zero is prepended to single
            // digits so every byte gives two characters: -1 becomes ff and 10 becomes 0a; a null
            // array yields an empty string.
            String hex = Integer.toHexString(data[i] & 0xFF);
            if (hex.length() == 1) {
                builder.append('0');
            }
            builder.append(hex);
        }
        return builder.toString().toLowerCase();
    }

    /**
     * Feeds data through the cipher in chunks of at most maxLength bytes, each with its own
     * doFinal, and concatenates the outputs; e.g. 600 bytes with a 245 limit run as 245, 245 and
     * 110. Empty input returns an empty array without calling the cipher.
     */
    private static byte[] doCipherInBlocks(byte[] data, Cipher cipher, int maxLength) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offset = 0;
        while (offset < data.length) {
            int len = data.length - offset;
            if (len > maxLength) {
                len = maxLength;
            }
            out.write(cipher.doFinal(data, offset, len));
            offset += len;
        }
        return out.toByteArray();
    }

    /**
     * Ciphertext length needs to be a multiple of 256 so each chunk is one whole block; e.g. 512
     * bytes decrypt as two blocks.
     */
    public static byte[] rsaDecrypt(byte[] srcBytes, PublicKey publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA");
        cipher.init(Cipher.DECRYPT_MODE, publicKey);

        return doCipherInBlocks(srcBytes, cipher, RSA_DECRYPT_BLOCK);
    }

    public static byte[] rsaEncrypt(byte[] srcBytes, PrivateKey privateKey) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA");
        cipher.init(Cipher.ENCRYPT_MODE, privateKey);
        return doCipherInBlocks(srcBytes, cipher, RSA_ENCRYPT_BLOCK);
    }
    /**
     * 加载密钥
     *
     * @param keyStoreStream 密钥库输入流
     * @param password 密钥密码
     * @return
     * @throws Exception
     */
    public static PrivateKey loadPrivateKey(InputStream keyStoreStream,String password) throws Exception {
        PrivateKey privateKey;
        try {
            // 密钥库
            KeyStore ks = KeyStore.getInstance("PKCS12");
            char[] nPassword = null;
            // A null, empty or all-whitespace password is passed as null to both the store load
            // and the key lookup.
            if (password == null || password.trim().equals("")) {
                nPassword = null;
            } else {
                nPassword = password.toCharArray();
            }
            ks.load(keyStoreStream, nPassword);
            Enumeration<String> enum2 = ks.aliases();
            String keyAlias = null;
            // Only the first alias in enumeration order is used.
            if (enum2.hasMoreElements()) {
                keyAlias = enum2.nextElement();
            }
            // 得到私钥
            privateKey = (PrivateKey) ks.getKey(keyAlias, nPassword);
        } catch (Throwable t) {
            // On failure the stream is closed here before the original throwable is rethrown, so
            // callers see the load error rather than a close error.
            if(keyStoreStream != null ){
                try {
                    keyStoreStream.close();
                } catch (IOException e) {
                    JoinPoint joinPoint = Factory.makeJP(privateKeyErrorCloseJoinPoint, (Object) null, (Object) null, e);
                    ExceptionAspectJ.aspectOf().handleException(joinPoint);
                    LoggerAspectJ.getInstance().logException(joinPoint);
                    e.printStackTrace();
                }
            }
            throw t;
        }
        if(keyStoreStream != null ){
            try {
                keyStoreStream.close();
            } catch (IOException e) {
                JoinPoint joinPoint = Factory.makeJP(privateKeyCloseJoinPoint, (Object) null, (Object) null, e);
                ExceptionAspectJ.aspectOf().handleException(joinPoint);
                LoggerAspectJ.getInstance().logException(joinPoint);
                e.printStackTrace();
            }
        }
        return privateKey;
    }

    /**
     * 加载私钥
     * @param certFilePath
     * @return
     * @throws Exception
     */
    public static PrivateKey loadPrivateKeyFromFile(String certFilePath,String password) throws Exception {
        // loadPrivateKey closes the stream opened here; a missing file throws before that method
        // runs.
        return loadPrivateKey(new FileInputStream(certFilePath),password);
    }
    /**
     * 加载证书
     * @param certStream
     * @return
     * @throws Exception
     */
    private static PublicKey loadPublicKey(InputStream certStream) throws Exception{
        PublicKey publicKey;
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            X509Certificate x509Cert = (X509Certificate) cf.generateCertificate(certStream);
            // Prints the certificate and both forms of its issuer name to standard output before
            // taking the key.
            System.out.println(x509Cert);
            System.out.println(x509Cert.getIssuerDN().getName());
            System.out.println(x509Cert.getIssuerX500Principal().getName());
            publicKey = x509Cert.getPublicKey();
        } catch (Throwable t) {
            if(certStream != null ){
                try {
                    certStream.close();
                } catch (IOException e) {
                    JoinPoint joinPoint = Factory.makeJP(certErrorCloseJoinPoint, (Object) null, (Object) null, e);
                    ExceptionAspectJ.aspectOf().handleException(joinPoint);
                    LoggerAspectJ.getInstance().logException(joinPoint);
                    e.printStackTrace();
                }
            }
            throw t;
        }
        if(certStream != null ){
            try {
                certStream.close();
            } catch (IOException e) {
                JoinPoint joinPoint = Factory.makeJP(certCloseJoinPoint, (Object) null, (Object) null, e);
                ExceptionAspectJ.aspectOf().handleException(joinPoint);
                LoggerAspectJ.getInstance().logException(joinPoint);
                e.printStackTrace();
            }
        }
        return publicKey;
    }
    /** 加载证书 */
    public static PublicKey loadPublicKeyFromFile(String certFilePath) throws Exception {
        // loadPublicKey closes the stream opened here; a missing file throws before it runs.
        return loadPublicKey(new FileInputStream(certFilePath));
    }

    private static final JoinPoint.StaticPart privateKeyCloseJoinPoint;
    private static final JoinPoint.StaticPart privateKeyErrorCloseJoinPoint;
    private static final JoinPoint.StaticPart certCloseJoinPoint;
    private static final JoinPoint.StaticPart certErrorCloseJoinPoint;
    private static final JoinPoint.StaticPart hmacJoinPoint;

    static {
        // Builds the descriptors used when a close fails in either loader and when the HMAC
        // computation fails.
        Factory factory = new Factory("XiaoMiDeepLinkHelper.java", XiaoMiDeepLinkHelper.class);
        privateKeyCloseJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.utils.XiaoMiDeepLinkHelper", "java.io.IOException", "e"), 107);
        privateKeyErrorCloseJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.utils.XiaoMiDeepLinkHelper", "java.io.IOException", "e"), 107);
        certCloseJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.utils.XiaoMiDeepLinkHelper", "java.io.IOException", "e"), 141);
        certErrorCloseJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.utils.XiaoMiDeepLinkHelper", "java.io.IOException", "e"), 141);
        hmacJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.utils.XiaoMiDeepLinkHelper", "java.lang.Exception", "e"), 162);
    }

    /**
     * Returns the HMAC-SHA256 of data under key as 64 lowercase hex characters, with both strings
     * converted through the platform default charset; on any exception, a null argument included,
     * the failure is reported and printed and the empty result is returned.
     */
    public static String hmacSha256Hex(String data,String key) {
        String result = "";
        try {
            Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
            SecretKeySpec secret_key = new SecretKeySpec(key.getBytes(), "HmacSHA256");
            sha256_HMAC.init(secret_key);

            byte[] bytes = sha256_HMAC.doFinal(data.getBytes());
            result = bytesToHex(bytes);

        } catch (Exception e) {
            JoinPoint joinPoint = Factory.makeJP(hmacJoinPoint, (Object) null, (Object) null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            System.out.println("Error HmacSHA256 ===========" + e.getMessage());
        }
        return  result;

    }
}
