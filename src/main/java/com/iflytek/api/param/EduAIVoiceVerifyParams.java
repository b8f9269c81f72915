/*
 * Carries a voiceprint verification request: the database to search, the probe audio as raw bytes,
 * URL or Base64 text with its encoding, an extension map, a score threshold and a top-N count.
 * score and topN start at Java's default of 0, and extParams starts as an empty HashMap whose
 * getter returns the live map. Every setter stores its argument unchanged.
 */
package com.iflytek.api.param;

import java.util.HashMap;
import java.util.Map;

/**
 * 声纹验证请求参数model
 **/
public class EduAIVoiceVerifyParams {

    /**
     * 数据库名称
     */
    private String dbName;

    /**
     * 音频字节数据
     */
    private byte[] audioBytes;

    /**
     * 音频地址
     */
    private String audioUrl;

    /**
     * audioBase64
     */
    private String audioBase64;

    /**
     * 扩展字段
     */
    private Map<String, String> extParams = new HashMap<>();

    /**
     * 分数阈值 0-1
     */
    private float score;

    /**
     * 前N条数据
     */
    private int topN;

    /**
     * 音频编码类型
     */
    private String encoding;

    public String getDbName() {
        return dbName;
    }

    public byte[] getAudioBytes() {
        return audioBytes;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getAudioBase64() {
        return audioBase64;
    }

    public Map<String, String> getExtParams() {
        return extParams;
    }

    public float getScore() {
        return score;
    }

    public int getTopN() {
        return topN;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    /**
     * Keeps the caller's array reference, so later edits to that array change the stored audio.
     */
    public void setAudioBytes(byte[] audioBytes) {
        this.audioBytes = audioBytes;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setAudioBase64(String audioBase64) {
        this.audioBase64 = audioBase64;
    }

    public void setExtParams(Map<String, String> extParams) {
        this.extParams = extParams;
    }

    /**
     * Stored as given, with no clamp. The 0–1 range in the field doc is not applied here, so 1.5
     * or -0.2 would be kept.
     */
    public void setScore(float score) {
        this.score = score;
    }

    /**
     * Kept as given, with no lower bound. Left unset, the count stays 0.
     */
    public void setTopN(int topN) {
        this.topN = topN;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }
}
