/*
 * Loads both native libraries and builds the single instance in the static block, so getLameMp3
 * always returns that one object.
 */
package com.iflytek.elpmobile.jni;

public class LameMp3 {
	
	private static final LameMp3 LAMEMP3;
	
	static {  
		System.loadLibrary("SecurityUtils");
		System.loadLibrary("JniUtils");
		LAMEMP3 = new LameMp3();
	}
	
	/**
	 * Private so LAMEMP3 stays the only instance.
	 */
	private LameMp3() {}
	
	public static LameMp3 getLameMp3() {
		return LAMEMP3;
	}
	
	public native long createHandle(int channel, 
										int inSamplerate, 
										int outSamplerate, 
										int outChannelMode, 
										int bitRate, 
										int quality);
	
	/**
	 * Takes the long handle that createHandle returned, as encodeMp3 and flush do.
	 */
	public native int destroyHandle(long lameHandle);
	
	public native int encodeMp3(long lameHandle, 
									byte[] pcmData, 
									int wavDataSize,
									byte[] mp3Data, 
									int buffSize);
	
	public native int flush(long lameHandle, 
							byte[] mp3Data, 
							int buffSize);
	
	public native String version();

}
