package com.iflytek.aixue.log;

/**
 * 本地加解密与摘要，由 libJniUtils 提供实现。
 */
public class JniUtils {

    static {
        // Same library load order as the other JNI classes of the app.
        System.loadLibrary("SecurityUtils");
        System.loadLibrary("JniUtils");
    }

    public static native String jniEncryptPwd(String input);

    public static native String jniDecryptPwd(String input);

    public static native String jniEncryptRC4(String input);

    public static native String jniDecryptRC4(String input);

    public static native String jniMd5String(String input);
}
