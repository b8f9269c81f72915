/*
 * Serializable holder for one speech evaluation result: several float scores, the evaluated text,
 * its id, the audio length, a rejection flag and error text. Each field has a plain getter and
 * setter with no other logic.
 */
package com.iflytek.elpmobile.framework.utils.speech.modle;

import java.io.Serializable;

/**
 * 语音评测元数据
 * 
 * 
 */
public class SpeechResult implements Serializable{
	/**
	 * Setters do no range checks, so every score holds whatever value the producer stored; scores
	 * never set read 0.0f.
	 */
	private float accuracyScore;// 单词准确度
	private float fluencyScore;// 流利度
	private float integrityScore;// 单词完整度
	private float phoneScore;// 音素分
	private float toneScore;// 声调分
	private float totalScore;// 总分
	private float standardScore;//放大标准分
	/**
	 * String fields never set stay null, and timeLen stays 0.
	 */
	private String evlContent;// 评测内容
	private String sndId;// 评测id
	private int timeLen;// 音频时长
	/**
	 * Read through isRejected and written through setRejected, following bean naming for a
	 * boolean; it defaults to false.
	 */
	private boolean isRejected;// 证明出错不能评测，应该重读
	private String exceptInfo;// 错误信息

	public float getAccuracyScore() {
		return accuracyScore;
	}
	public String getEvlContent() {
		return evlContent;
	}
	public String getExceptInfo() {
		return exceptInfo;
	}
	public float getFluencyScore() {
		return fluencyScore;
	}
	public float getIntegrityScore() {
		return integrityScore;
	}
	public float getPhoneScore() {
		return phoneScore;
	}
	public String getSndId() {
		return sndId;
	}
	
	public float getStandardScore() {
		return standardScore;
	}
	
	public int getTimeLen() {
		return timeLen;
	}
	public float getToneScore() {
		return toneScore;
	}
	
	public float getTotalScore() {
		return totalScore;
	}
	public boolean isRejected() {
		return isRejected;
	}
	public void setAccuracyScore(float accuracyScore) {
		this.accuracyScore = accuracyScore;
	}
	public void setEvlContent(String evlContent) {
		this.evlContent = evlContent;
	}
	public void setExceptInfo(String exceptInfo) {
		this.exceptInfo = exceptInfo;
	}
	public void setFluencyScore(float fluencyScore) {
		this.fluencyScore = fluencyScore;
	}
	public void setIntegrityScore(float integrityScore) {
		this.integrityScore = integrityScore;
	}
	public void setPhoneScore(float phoneScore) {
		this.phoneScore = phoneScore;
	}
	public void setRejected(boolean isRejected) {
		this.isRejected =  isRejected;
	}
	public void setSndId(String sndId) {
		this.sndId = sndId;
	}
	
	public void setStandardScore(float standardScore) {
		this.standardScore = standardScore;
	}
	public void setTimeLen(int timeLen) {
		this.timeLen = timeLen;
	}
	public void setToneScore(float toneScore) {
		this.toneScore = toneScore;
	}
	public void setTotalScore(float totalScore) {
		this.totalScore = totalScore;
	}
}
