/*
 * Holds the audio settings for a spoken input: format, sample rate, punctuation, voice activity
 * detection timings, hot words, streaming mode and dynamic correction. Every field is a boxed
 * type, so an unset value stays null and can be told apart from false or zero.
 */
package com.iflytek.api.grpc.multispoken;

/**
 * 输入音频参数对象
 */
public class EduAlMultiSpokenInputAudioParam {
    private String format;// 输入音频格式
    private Integer sampleRate;// 输入音频采样率
    private Boolean puncproc;// 标点处理
    /**
     * Reading any Boolean or Integer field here into a primitive auto-unboxes it, which throws
     * NullPointerException while the field is still null.
     */
    private Boolean vadEnable;// 是否打开vad
    private Integer vadTimeout;// vad连续语音超时
    private Integer vadSpeechTail;// 非语音检测超时
    private Boolean srecParamIsVadLink;// 底层识别结果断句参数（短时等待断句）
    private String hotWordId;//热词id，动态更新传参
    private String hotWords;//热词，动态更新传参
    private Boolean isStream;// 音频是否为流模式
    private Integer wvadParamNFrameGap;// 静音检测时间
    private Boolean isDwa;// 是否动态修正


    /**
     * Accessor for the field isDwa; the getter and setter drop the is prefix, so bean tools that
     * go by method names see a property called dwa.
     */
    public Boolean getDwa() {
        return isDwa;
    }

    public String getFormat() {
        return format;
    }

    public String getHotWordId() {
        return hotWordId;
    }

    public String getHotWords() {
        return hotWords;
    }

    public Boolean getPuncproc() {
        return puncproc;
    }

    public Integer getSampleRate() {
        return sampleRate;
    }

    public Boolean getSrecParamIsVadLink() {
        return srecParamIsVadLink;
    }

    /**
     * Same naming as getDwa: this reads isStream, and bean tools see a property called stream.
     */
    public Boolean getStream() {
        return isStream;
    }

    public Boolean getVadEnable() {
        return vadEnable;
    }

    public Integer getVadSpeechTail() {
        return vadSpeechTail;
    }

    public Integer getVadTimeout() {
        return vadTimeout;
    }

    public Integer getWvadParamNFrameGap() {
        return wvadParamNFrameGap;
    }

    public void setDwa(Boolean dwa) {
        isDwa = dwa;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setHotWordId(String hotWordId) {
        this.hotWordId = hotWordId;
    }

    public void setHotWords(String hotWords) {
        this.hotWords = hotWords;
    }

    public void setPuncproc(Boolean puncproc) {
        this.puncproc = puncproc;
    }

    public void setSampleRate(Integer sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setSrecParamIsVadLink(Boolean srecParamIsVadLink) {
        this.srecParamIsVadLink = srecParamIsVadLink;
    }

    public void setStream(Boolean stream) {
        isStream = stream;
    }

    public void setVadEnable(Boolean vadEnable) {
        this.vadEnable = vadEnable;
    }

    public void setVadSpeechTail(Integer vadSpeechTail) {
        this.vadSpeechTail = vadSpeechTail;
    }

    public void setVadTimeout(Integer vadTimeout) {
        this.vadTimeout = vadTimeout;
    }

    public void setWvadParamNFrameGap(Integer wvadParamNFrameGap) {
        this.wvadParamNFrameGap = wvadParamNFrameGap;
    }


}
