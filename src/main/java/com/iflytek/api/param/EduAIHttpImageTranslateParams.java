/*
 * Holds the inputs for translating text in an image: the image as Base64 text or a URL, the
 * languages in from and to, a format string, a returnType code and an ext string map. Only ext,
 * which starts as an empty map, and returnType have defaults; the string fields start null.
 */
package com.iflytek.api.param;

import java.util.HashMap;
import java.util.Map;

public class EduAIHttpImageTranslateParams {
	private Map<String, String> ext = new HashMap<>();
	private String format;
	private String from;
	private String imageBase64;
	private String imageUrl;
	/**
	 * Starts at 1; setReturnType stores any int without checking it.
	 */
	private int returnType = 1;
	private String to;

	public Map<String, String> getExt() {
		return ext;
	}

	public String getFormat() {
		return format;
	}

	public String getFrom() {
		return from;
	}

	public String getImageBase64() {
		return imageBase64;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getReturnType() {
		return returnType;
	}

	public String getTo() {
		return to;
	}

	public void setExt(Map<String, String> ext) {
		this.ext = ext;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setImageBase64(String imageBase64) {
		this.imageBase64 = imageBase64;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setReturnType(int returnType) {
		this.returnType = returnType;
	}

	public void setTo(String to) {
		this.to = to;
	}
}
