/*
 * Mutable holder for one dictation audio chunk and its settings, read by EduAIDictationService
 * each time it builds a streaming request message. The defaults are language "cn", sample rate
 * "16000" kept as a string, format "pcm", isDwa true and an empty parameter map. Audio content and
 * the hot word id start as null.
 */
package com.iflytek.serivces.grpc.listenwrite;

import com.google.protobuf.ByteString;
import com.iflytek.utils.BaseUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 听写请求参数
 */
public class EduAIDictationRequest {
    /**
     * 请求数据
     */
    private ByteString audioContent;
    /**
     * 中文：cn ；英文：en；
     */
    private String language = "cn";

    /**
     * 采样频率:
     * 默认16000
     */
    private String smapleRate = "16000";

    /**
     * Defaults to true and is copied into the IsDwa field of each message.
     */
    private boolean isDwa = true;

    /**
     * 音频类型
     */
    private String audioFormat = "pcm";

    /**
     * 控制参数列表
     */
    private Map<String, String> extParams = new HashMap<String, String>();

    /**
     * 热词ID
     */
    private String hotWordId;

    public ByteString getAudioContent() {
        return audioContent;
    }

    public String getAudioFormat() {
        return audioFormat;
    }

    /**
     * Returns the live map, so the service sends whatever a caller has put into it.
     */
    public Map<String, String> getExtParams() {
        return extParams;
    }

    public String getHotWordId() {
        return BaseUtils.getString(hotWordId);
    }

    public String getLanguage() {
        return BaseUtils.getString(language);
    }

    public String getSmapleRate() {
        return smapleRate;
    }

    public boolean isDwa() {
        return isDwa;
    }

    public void setAudioContent(ByteString audioContent) {
        this.audioContent = audioContent;
    }

    public void setAudioFormat(String audioFormat) {
        this.audioFormat = audioFormat;
    }

    public void setDwa(boolean dwa) {
        isDwa = dwa;
    }

    /**
     * Stores the reference as it is; null replaces the default empty map.
     */
    public void setExtParams(Map<String, String> extParams) {
        this.extParams = extParams;
    }

    public void setHotWordId(String hotWordId) {
        this.hotWordId = hotWordId;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setSmapleRate(String smapleRate) {
        this.smapleRate = smapleRate;
    }
}
