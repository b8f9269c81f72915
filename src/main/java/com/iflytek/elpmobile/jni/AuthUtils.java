/*
 * Loads both native libraries once when the class is first used, then exposes native calls that
 * return a string array for an int index and set a server time.
 */
package com.iflytek.elpmobile.jni;

public class AuthUtils {

	public static final int RQ = 0;
	public static final int LEARNING_RELEASE = 1;
	public static final int LEARNING_TEST = 2;
	public static final int ZX = 3;
	
	static {  
        System.loadLibrary("SecurityUtils");
        System.loadLibrary("JniUtils");
}  
	
	public static native String[] auth(int index);
	
	public static synchronized native void setCurrentServerTime(long time);
	
}
