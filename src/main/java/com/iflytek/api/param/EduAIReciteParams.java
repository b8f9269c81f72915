/*
 * Holds the settings for evaluating recorded speech against a reference text. These are language,
 * audio content, the text, sample rate, hot-word id, engine parameters, back and front endpoint
 * timeouts, a VAD flag, retry count and interval, where to save audio, and a stream timeout. Most
 * fields start with defaults: "cn", the sample rate as AIConfig.SIMPLE_RATE_16000 turned into a
 * String, 2000 and 3000 for the back and front timeouts, 3 retries 3000 apart, 60000 for the
 * stream timeout, and the save folder and file name from AIConfig. The getters return fields as
 * stored, except those for hot-word id and language, which pass through BaseUtils.getString.
 */
package com.iflytek.api.param;

import com.iflytek.config.AIConfig;
import com.iflytek.utils.BaseUtils;

import java.util.HashMap;
import java.util.Map;

public class EduAIReciteParams {

	/**
	 * 语言环境
	 */
	private String language = "cn";

	/**
	 * 音频内容
	 */
	private String audioContent;

	/**
	 * 采样率
	 */
	private String sampleRate = AIConfig.SIMPLE_RATE_16000 + "";

	/**
	 * 热词id
	 */
	private String hotWordId;

	/**
	 * Starts true; its accessors are isDwa() and setDwa(boolean), and the field is set without
	 * "this." in the setter.
	 */
	private boolean isDwa = true;


	/**
	 * 自定义引擎参数
	 */
	private Map<String, String> engineParam = new HashMap<>();

	/**
	 * 被评测文本
	 */
	private String content;

	/**
	 * 后端点检测
	 */
	private int backTimeout = 2000;

	/**
	 * 前端点检测
	 */
	private int frontTimeout = 3000;

	/**
	 * Off by default; this flag and the two endpoint timeouts are separate fields with no link
	 * between them in this class.
	 */
	private boolean vadEnable = false;

	/**
	 * 最大重试次数
	 */
	private int retryCount = 3;

	/**
	 * 重试时间间隔
	 */
	private int retryInterval = 3000;

	/**音频存储的文件夹*/
	private String folder = AIConfig.BASE_VOICE_SAVE_PATH;


	/**音频存储的文件名*/
	private String fileName = AIConfig.BASE_VOICE_SAVE_NAME;

	/**
	 * Sixty thousand, written with a digit separator and held as a long, unlike the int timeouts
	 * above.
	 */
	private long streamTimeout = 60_000L;


	public String getAudioContent() {
		return audioContent;
	}

	public int getBackTimeout() {
		return backTimeout;
	}

	public String getContent() {
		return content;
	}

	public Map<String, String> getEngineParam() {
		return engineParam;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFolder() {
		return folder;
	}

	public int getFrontTimeout() {
		return frontTimeout;
	}

	/**
	 * Returns BaseUtils.getString(hotWordId) rather than the raw field, while toString prints the
	 * raw field.
	 */
	public String getHotWordId() {
		return BaseUtils.getString(hotWordId);
	}

	/**
	 * Same pattern as getHotWordId: the value goes through BaseUtils.getString before it is
	 * returned.
	 */
	public String getLanguage() {
		return BaseUtils.getString(language);
	}

	public int getRetryCount() {
		return retryCount;
	}

	public int getRetryInterval() {
		return retryInterval;
	}

	/**
	 * The rate comes back as text, since the default was built by appending "" to the AIConfig
	 * constant.
	 */
	public String getSampleRate() {
		return sampleRate;
	}

	public long getStreamTimeout() {
		return streamTimeout;
	}

	public boolean isDwa() {
		return isDwa;
	}

	public boolean isVadEnable() {
		return vadEnable;
	}

	public void setAudioContent(String audioContent) {
		this.audioContent = audioContent;
	}

	public void setBackTimeout(int backTimeout) {
		this.backTimeout = backTimeout;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDwa(boolean dwa) {
		isDwa = dwa;
	}

	/**
	 * Replaces the default empty map; after setEngineParam(null), getEngineParam returns null.
	 */
	public void setEngineParam(Map<String, String> engineParam) {
		this.engineParam = engineParam;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFolder(String folder) {
		this.folder = folder;
	}

	public void setFrontTimeout(int frontTimeout) {
		this.frontTimeout = frontTimeout;
	}

	public void setHotWordId(String hotWordId) {
		this.hotWordId = hotWordId;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public void setRetryInterval(int retryInterval) {
		this.retryInterval = retryInterval;
	}

	public void setSampleRate(String sampleRate) {
		this.sampleRate = sampleRate;
	}

	public void setStreamTimeout(long streamTimeout) {
		this.streamTimeout = streamTimeout;
	}

	public void setVadEnable(boolean vadEnable) {
		this.vadEnable = vadEnable;
	}

	/**
	 * Prints backTimeout under the label eos, frontTimeout as bos and retryCount as maxRetryCount,
	 * and leaves out streamTimeout. It includes the whole audioContent, so the output is at least
	 * as long as that string.
	 */
	@Override
	public String toString() {
		return "EduAiReciteParams{" +
				"language='" + language + '\'' +
				", audioContent='" + audioContent + '\'' +
				", sampleRate='" + sampleRate + '\'' +
				", hotWordId='" + hotWordId + '\'' +
				", isDwa=" + isDwa +
				", engineParam=" + engineParam +
				", content='" + content + '\'' +
				", eos=" + backTimeout +
				", bos=" + frontTimeout +
				", vadEnable=" + vadEnable +
				", maxRetryCount=" + retryCount +
				", retryInterval=" + retryInterval +
				", folder='" + folder + '\'' +
				", fileName='" + fileName + '\'' +
				'}';
	}
}
