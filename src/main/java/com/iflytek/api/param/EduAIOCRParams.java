/*
 * Holds the inputs for reading text from an image: the image as Base64 text or a URL, a language
 * that defaults to "en", a type, a dpi value and an array of answers.
 */
package com.iflytek.api.param;

import com.iflytek.utils.BaseUtils;

/**
 * 获取识别文字
 *
 */
public class EduAIOCRParams {

	private String language = "en";
	private String type;// 数据属性
	private String imgBase64;// 待操作图片数据的 Base 64 字符编码
	private String imageUrl;// 图片地址
	private int dpi;// 区域密度
	/**
	 * Starts as an empty array rather than null, so its length can be read before setAnswers is
	 * called.
	 */
	private String[] answers = new String[0];

	public String[] getAnswers() {
		return answers;
	}

	public int getDpi() {
		return dpi;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * Returns BaseUtils.getString(imgBase64) instead of the raw field; every other getter here
	 * returns its field unchanged.
	 */
	public String getImgBase64() {
		return BaseUtils.getString(imgBase64);
	}

	public String getLanguage() {
		return language;
	}

	public String getType() {
		return type;
	}

	public void setAnswers(String[] answers) {
		this.answers = answers;
	}

	public void setDpi(int dpi) {
		this.dpi = dpi;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setImgBase64(String imgBase64) {
		this.imgBase64 = imgBase64;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setType(String type) {
		this.type = type;
	}

}
