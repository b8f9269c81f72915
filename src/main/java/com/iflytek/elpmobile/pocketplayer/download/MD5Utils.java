/*
 * Computes MD5 digests of files and strings and turns bytes into lowercase hexadecimal text. Both
 * MD5 methods pass their digest bytes to toHex(byte[]), which calls appendHex once per byte to
 * write two characters. No failure is thrown to callers. Each catch block builds a join point from
 * a static descriptor, hands it to ExceptionAspectJ and prints the stack trace. The descriptors
 * are static fields that ajc$preClinit sets once from the static initializer, so they are ready
 * before any method can run.
 */
package com.iflytek.elpmobile.pocketplayer.download;

import android.text.TextUtils;

import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class MD5Utils {
    /**
     * Catch-clause descriptors for this class, set by ajc$preClinit during class initialization; a
     * catch block pairs one of them with the caught exception through Factory.makeJP.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    private static JoinPoint.StaticPart ajc$tjp_3;
    private static JoinPoint.StaticPart ajc$tjp_4;
    private static JoinPoint.StaticPart ajc$tjp_5;
    private static JoinPoint.StaticPart ajc$tjp_6;

    static {
        ajc$preClinit();
    }

    /**
     * Reads the file in chunks and returns its MD5 as 32 lowercase hex characters, or null if
     * opening, reading or creating the digest fails.
     */
    public static String MD5(File file) {

        MessageDigest msgDigest;
        String hash =null;
        FileInputStream fis = null;
        try {
            // An 8192-byte buffer keeps memory flat for any file size; the digest only sees the
            // first len bytes of each read.
            byte buffer[]  = new byte[8192];
            int len = 0;
            try {
                fis = new FileInputStream(file);
                msgDigest = java.security.MessageDigest.getInstance("MD5");

                // read returns -1 only at end of stream; a short read still passes its exact count
                // to update, so a partial last chunk is hashed correctly.
                while ((len = fis.read(buffer))!=-1){
                    msgDigest.update(buffer,0,len);
                }

                byte[] digest = msgDigest.digest();
                hash = toHex(digest);
            } catch (FileNotFoundException he) {
                // A missing, unopenable or directory path ends here and hash stays null.
                JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, null, null, he);
                ExceptionAspectJ.aspectOf().handleException(joinPoint);
                he.printStackTrace();
            }
        } catch (Exception he) {
            // Other checked failures end here with hash still null, namely an IOException from
            // read or a NoSuchAlgorithmException from getInstance.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_3, null, null, he);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            he.printStackTrace();
        }finally {
            // The stream is closed whether hashing succeeded or not; the null check covers the
            // case where the constructor threw before fis was assigned.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, null, null, e);
                    ExceptionAspectJ.aspectOf().handleException(joinPoint);
                    e.printStackTrace();
                }
            }
        }

        return hash;
    }

    /**
     * Builds one descriptor per field through an AspectJ Factory tied to this class, each naming
     * the catch clause's class and exception type, so ExceptionAspectJ can tell which catch raised
     * a given exception.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("MD5Utils.java", MD5Utils.class);
        ajc$tjp_0 = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.download.MD5Utils", "java.io.IOException", "e"), 38);
        ajc$tjp_1 = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.download.MD5Utils", "java.io.FileNotFoundException", "e"), 30);
        ajc$tjp_2 = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.download.MD5Utils", "java.io.IOException", "e"), 38);
        ajc$tjp_3 = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.download.MD5Utils", "java.lang.Exception", "e"), 32);
        ajc$tjp_4 = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.download.MD5Utils", "java.io.IOException", "e"), 38);
        ajc$tjp_5 = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.download.MD5Utils", "java.io.IOException", "e"), 38);
        ajc$tjp_6 = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.download.MD5Utils", "java.security.NoSuchAlgorithmException",
                "e"), 51);
    }

    /**
     * Index 0 to 15 maps to one lowercase hex digit.
     */
    private static final String HEX = "0123456789abcdef";

    /**
     * Writes the high nibble and then the low nibble; masking with 0x0f undoes sign extension,
     * e.g. byte 0xAB (-85) >> 4 gives -6, & 0x0f gives 10, so 'a', then 0xAB & 0x0f gives 11, so
     * 'b'.
     */
    private static void appendHex(StringBuffer sb, byte b) {
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }

    // 字符串的MD5摘要
    private static byte[] md5Str(String str) {
        MessageDigest md5;
        try {
            // Hashes the string's bytes in the platform default charset. A null str throws out of
            // this method, since only NoSuchAlgorithmException is caught.
            md5 = MessageDigest.getInstance("MD5");
            md5.update(str.getBytes());
            return md5.digest();
        } catch (NoSuchAlgorithmException e) {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_6, null, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            e.printStackTrace();
        }

        // Reached only after the catch; a zero-filled array of MD5's 16-byte length still yields a
        // 32-character string from MD5(String).
        return new byte[16];
    }

    /**
     * Hex-encodes the string's raw bytes rather than a digest, e.g. "A" gives "41"; null or ""
     * returns null.
     */
    public static String toHex(final String bytes) {
        if (TextUtils.isEmpty(bytes)) {
            return null;
        }
        return toHex(bytes.getBytes());
    }

    // 字节转换为16进制字符串
    public static String toHex(final byte[] digest) {
        // A null array gives "", unlike toHex(String), which returns null for empty input.
        if (digest == null) {
            return "";
        }

        // Two characters per byte, so a 16-byte digest gives exactly 32.
        StringBuffer sb = new StringBuffer(digest.length * 2);
        for (int i = 0; i < digest.length; ++i) {
            appendHex(sb, digest[i]);
        }
        return sb.toString();
    }

    /**
     * Never returns null, because md5Str always returns an array.
     */
    public static String MD5(String str) {
        return new String(toHex(md5Str(str)));
    }
}
