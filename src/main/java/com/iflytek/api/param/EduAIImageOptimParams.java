/*
 * Holds a Base64 image and an array of mode strings; setMode is varargs, so setMode() stores an
 * empty array.
 */
package com.iflytek.api.param;

public class EduAIImageOptimParams {

	private String imageBase64;
	private String[] mode;

	public String getImageBase64() {
		return imageBase64;
	}

	public String[] getMode() {
		return mode;
	}

	public void setImageBase64(String imageBase64) {
		this.imageBase64 = imageBase64;
	}

	public void setMode(String... mode) {
		this.mode = mode;
	}
}
