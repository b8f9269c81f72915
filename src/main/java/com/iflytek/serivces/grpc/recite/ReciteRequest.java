/*
 * Holds the settings and audio for one recite evaluation request: language, audio bytes, sample
 * rate, hot-word id, the dwa flag, audio format, engine parameters and the reference text. The
 * no-argument constructor keeps the field defaults cn, 16000, true and pcm. getLanguage and
 * getHotWordId pass their field through BaseUtils.getString, and every other getter returns the
 * stored field as it is.
 */
package com.iflytek.serivces.grpc.recite;

import com.google.protobuf.ByteString;
import com.iflytek.utils.BaseUtils;

import java.util.HashMap;
import java.util.Map;

public class ReciteRequest {
    private String language = "cn";
    private ByteString audioContent;
    private String smapleRate = "16000";
    //热词id
    private String hotWordId;


    private boolean isDwa = true;
    private String audioFormat = "pcm";

    //评测参数
    private Map<String, String> engineParam = new HashMap<>();

    //测评文本
    private String text;

    /**
     * Replaces every default except audioFormat, which stays pcm. Passing null for engineParam
     * replaces the empty map with null.
     */
    public ReciteRequest(String language, ByteString audioContent, String smapleRate, String hotWordId, boolean isDwa, Map<String, String> engineParam, String text) {
        this.language = language;
        this.audioContent = audioContent;
        this.smapleRate = smapleRate;
        this.hotWordId = hotWordId;
        this.isDwa = isDwa;
        this.engineParam = engineParam;
        this.text = text;
    }

    public ReciteRequest() {
    }

    public ByteString getAudioContent() {
        return audioContent;
    }

    public String getAudioFormat() {
        return audioFormat;
    }

    public Map<String, String> getEngineParam() {
        return engineParam;
    }

    /**
     * Goes through BaseUtils.getString rather than returning the raw field, as getLanguage does
     * too.
     */
    public String getHotWordId() {
        return BaseUtils.getString(hotWordId);
    }

    public String getLanguage() {
        return BaseUtils.getString(language);
    }

    public String getSmapleRate() {
        return smapleRate;
    }

    public String getText() {
        return text;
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
     * Stores the caller's map itself, so later changes the caller makes to it are seen through
     * getEngineParam.
     */
    public void setEngineParam(Map<String, String> engineParam) {
        this.engineParam = engineParam;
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

    public void setText(String text) {
        this.text = text;
    }
}
