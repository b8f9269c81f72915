/*
 * Settings for a dictation session: timeouts, sample rate, language, hot-word id, storage location
 * and a VAD switch. Defaults are 15000 for the speech timeout, "cn" for the language, 3000 for the
 * front timeout, 2000 for the back timeout, and VAD off. Setters store values without checks.
 */
package com.iflytek.api.param;

import com.iflytek.config.AIConfig;

import java.util.Map;

/**
 * 听写参数
 */
public class EduAIDictationParams {

    //语音时长
    private long speechTimeout = 15000;
    //采样率
    private String smapleRate = AIConfig.SIMPLE_RATE_16000 + "";
    //语言
    private String language = "cn";
    //是否关闭 vad
    private String isDwa;
    //热词id
    private String hotWordId;
    //存储文件夹名称
    private String folder = AIConfig.BASE_VOICE_SAVE_PATH;
    //存储文件名称
    private String fileName = AIConfig.BASE_VOICE_SAVE_NAME;
    //声音强弱反馈回调用
    private Map<String, String> extParams;

    //用于设置前端点检测静音超时时间，即用户多长时间不说话则当做超时处理
    private int frontTimeout = 3000;
    //用于设置后端点检测静音超时时间，即录音的音频结束后端点多长时间没有检测到音频开始，激活后即VAD有效的时候使用
    private int backTimeout = 2000;

    //是否激活静音检测
    private boolean vadEnable = false;

    /**
     * All defaults come from the field initializers; extParams is left null.
     */
    public EduAIDictationParams() {

    }

    public int getBackTimeout() {
        return backTimeout;
    }

    /**
     * Null until setExtParams is called, so callers must check before use.
     */
    public Map<String, String> getExtParams() {
        return extParams;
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

    public String getHotWordId() {
        return hotWordId;
    }

    public String getIsDwa() {
        return isDwa;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * The sample rate is held as a String, built by joining AIConfig.SIMPLE_RATE_16000 with an
     * empty string.
     */
    public String getSmapleRate() {
        return smapleRate;
    }

    /**
     * Speech timeout is a long, while the front and back timeouts are ints.
     */
    public long getSpeechTimeout() {
        return speechTimeout;
    }

    public boolean isVadEnable() {
        return vadEnable;
    }

    public void setBackTimeout(int backTimeout) {
        this.backTimeout = backTimeout;
    }

    public void setExtParams(Map<String, String> extParams) {
        this.extParams = extParams;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    /**
     * Stored without validation, so zero or negative values pass through.
     */
    public void setFrontTimeout(int frontTimeout) {
        this.frontTimeout = frontTimeout;
    }

    public void setHotWordId(String hotWordId) {
        this.hotWordId = hotWordId;
    }

    public void setIsDwa(String isDwa) {
        this.isDwa = isDwa;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setSmapleRate(String smapleRate) {
        this.smapleRate = smapleRate;
    }

    public void setSpeechTimeout(long speechTimeout) {
        this.speechTimeout = speechTimeout;
    }

    public void setVadEnable(boolean vadEnable) {
        this.vadEnable = vadEnable;
    }

    /**
     * The front and back timeouts appear under the labels bos and eos, and a null extParams prints
     * as "null".
     */
    @Override
    public String toString() {
        return "EduAiDictationParams{" +
                "speechTimeout=" + speechTimeout +
                ", smapleRate='" + smapleRate + '\'' +
                ", language='" + language + '\'' +
                ", hotWordId='" + hotWordId + '\'' +
                ", isDwa='" + isDwa + '\'' +
                ", folder='" + folder + '\'' +
                ", fileName='" + fileName + '\'' +
                ", extParams=" + extParams +
                ", bos=" + frontTimeout +
                ", eos=" + backTimeout +
                ", vadEnable=" + vadEnable +
                '}';
    }
}
