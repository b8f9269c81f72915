/*
 * Holds the per-frame settings that both transfer services copy, field by field, into each
 * protobuf streaming message. Defaults are language "cn", sample rate "16000" and format "pcm";
 * audio content has no default.
 */
package com.iflytek.serivces.grpc.transfer;

import com.google.protobuf.ByteString;
import com.iflytek.utils.BaseUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * [Translation request parameters]:
 */

public class TransferRequest {
    /**
     * Must be set before a message is built, since protobuf setters reject null. The services
     * overwrite it with DEFAULT_END_VOICE_DATA when stopping.
     */
    private ByteString audioContent;
    private String language = "cn";
    private String hotWordId;
    private String sampleRate = "16000";
    private String audioFormat = "pcm";
    private String transLanguage;
    /**
     * getExtParams returns this map itself, so entries added to it appear in later messages.
     */
    private Map<String, String> extParams = new HashMap<>();

    public ByteString getAudioContent() {
        return audioContent;
    }

    public String getAudioFormat() {
        return audioFormat;
    }

    public Map<String, String> getExtParams() {
        return extParams;
    }

    /**
     * The hot word, language and translation language getters pass their values through
     * BaseUtils.getString before the services use them.
     */
    public String getHotWordId() {
        return BaseUtils.getString(hotWordId);
    }

    public String getLanguage() {
        return BaseUtils.getString(language);
    }

    public String getSampleRate() {
        return sampleRate;
    }

    public String getTransLanguage() {
        return BaseUtils.getString(transLanguage);
    }

    public void setAudioContent(ByteString audioContent) {
        this.audioContent = audioContent;
    }

    public void setAudioFormat(String audioFormat) {
        this.audioFormat = audioFormat;
    }

    public void setExtParams(Map<String, String> extParams) {
        this.extParams = extParams;
    }

    public void setHotWordId(String hotWordId) {
        this.hotWordId = hotWordId;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setSampleRate(String sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setTransLanguage(String transLanguage) {
        this.transLanguage = transLanguage;
    }
}
