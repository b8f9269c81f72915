/*
 * Each instance creates its own native pointer; put and getSign forward it to native code, and
 * release frees it.
 */
package com.iflytek.elpmobile.jni;

public class SignHelper {

	static {  
        System.loadLibrary("SecurityUtils");
        System.loadLibrary("JniUtils");
	}

	private final long ptr;

	public SignHelper() {
		this.ptr = jniCreatePtr();
	}

	public String getSign(String resultSign) {
		// A null input skips the native call and returns null.
		return resultSign == null ? null : checkSign(ptr, resultSign);
	}

	public void put(String key, String value) {
		put(ptr, key, value);
	}

	public void release() {
		// A zero pointer is never passed to releasePtr.
		if (ptr != 0) {
			releasePtr(ptr);
		}
	}

	private native String checkSign(long ptr, String resultSign);

	private native void put(long ptr, String key, String value);

	private native void releasePtr(long ptr);

	private native long jniCreatePtr();
}
