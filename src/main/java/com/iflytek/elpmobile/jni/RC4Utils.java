/*
 * Loads both native libraries when the class is first used; each static native method maps one
 * string to another.
 */
package com.iflytek.elpmobile.jni;

public class RC4Utils {
	
	static {  
        System.loadLibrary("SecurityUtils");
        System.loadLibrary("JniUtils");
	}
	
	public static native String jniMd5(String input);
	
	public static native String jniDecrytoConfig(String encryptStr);
	
	public static native String jniHtmlDecode(String encryptStr);
	
}
