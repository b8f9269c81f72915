/*
 * Collects the settings for a speech dictation request: language, sample rate held as text, hot
 * word id, translation language, extra string parameters, and the audio save folder and file name.
 * It also holds voice activity timeouts in milliseconds with an on/off switch, and how long the
 * dictation stream stays open. The defaults are "cn", the AIConfig 16 kHz constant turned to a
 * string, 2000 for the back timeout, 3000 for the front timeout, VAD off, and 60000 for the
 * stream. Only getStreamTimeout adjusts a value; every other accessor stores or returns it as is.
 */
package com.iflytek.api.param;

import com.iflytek.config.AIConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 语音听写所需要参数
 **/
public class EduAITransferParams {

    /**
     * 语音听写的语言
     */
    private String language = "cn";
    /**
     * 语音听写采样率
     */
    private String sampleRate = "" + AIConfig.SIMPLE_RATE_16000;

    /**
     * 语音识别的热词id（必选项）
     */
    private String hotWordId;

    /**
     * 扩展字段
     */
    private Map<String, String> extParams = new HashMap<>();


    /**
     * 翻译语言
     */
    private String transLanguage;

    /**
     * 音频保存文件夹
     */
    private String folder = AIConfig.BASE_VOICE_SAVE_PATH;

    /**
     * 保存文件名
     */
    private String fileName = AIConfig.BASE_VOICE_SAVE_NAME;

    /**
     * vad_eos
     */
    private int backTimeout = 2000;

    /**
     * vad_bos
     */
    private int frontTimeout = 3000;

    /**
     * 是否要使用vad_bos和vad_eos
     */
    private boolean vadEnable = false;

    /**
     * 听写流的关闭时间
     * 默认说完之后一分钟自动关闭流
     */
    private long streamTimeout = 60 * 1000;


    public String getHotWordId() {
        return hotWordId;
    }

    /**
     * Starts as an empty HashMap, and the live map is returned, so entries can be added through
     * it. After setExtParams(null) this returns null.
     */
    public Map<String, String> getExtParams() {
        return extParams;
    }

    public String getTransLanguage() {
        return transLanguage;
    }

    public String getFolder() {
        return folder;
    }

    public String getFileName() {
        return fileName;
    }

    public void setHotWordId(String hotWordId) {
        this.hotWordId = hotWordId;
    }

    public void setExtParams(Map<String, String> extParams) {
        this.extParams = extParams;
    }

    public void setTransLanguage(String transLanguage) {
        this.transLanguage = transLanguage;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * Unlike the synthesis parameters, the rate here is a String. The default is the decimal text
     * of AIConfig.SIMPLE_RATE_16000, built by concatenating it with an empty string.
     */
    public String getSampleRate() {
        return sampleRate;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setSampleRate(String sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getBackTimeout() {
        return backTimeout;
    }

    public int getFrontTimeout() {
        return frontTimeout;
    }

    /**
     * The two timeouts are kept whatever this flag says. Their defaults of 2000 and 3000 stay in
     * place while VAD is off.
     */
    public boolean isVadEnable() {
        return vadEnable;
    }

    public void setBackTimeout(int backTimeout) {
        this.backTimeout = backTimeout;
    }

    public void setFrontTimeout(int frontTimeout) {
        this.frontTimeout = frontTimeout;
    }

    public void setVadEnable(boolean vadEnable) {
        this.vadEnable = vadEnable;
    }

    /**
     * A negative stored value is clamped to 0 and written back, so after setStreamTimeout(-5) this
     * returns 0 and the field also holds 0 from then on. Zero and positive values, such as the
     * default 60000, pass through.
     */
    public long getStreamTimeout() {
        if (streamTimeout < 0) {
            streamTimeout = 0;
        }
        return streamTimeout;
    }

    /**
     * Any value, including a negative one, is stored raw. The correction to 0 happens only when
     * getStreamTimeout reads it.
     */
    public void setStreamTimeout(long streamTimeout) {
        this.streamTimeout = streamTimeout;
    }

    /**
     * backTimeout prints under "eos" and frontTimeout under "bos", matching the vad_eos and
     * vad_bos names in their field docs. streamTimeout is not printed.
     */
    @Override
    public String toString() {
        return "EduAiTransferParams{" +
                "language='" + language + '\'' +
                ", sampleRate='" + sampleRate + '\'' +
                ", hotWordId='" + hotWordId + '\'' +
                ", extParams=" + extParams +
                ", transLanguage='" + transLanguage + '\'' +
                ", folder='" + folder + '\'' +
                ", fileName='" + fileName + '\'' +
                ", eos=" + backTimeout +
                ", bos=" + frontTimeout +
                ", vadEnable=" + vadEnable +
                '}';
    }
}
