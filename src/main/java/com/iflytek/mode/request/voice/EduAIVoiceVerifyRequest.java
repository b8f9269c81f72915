/*
 * Holds the parameters of a voiceprint 1:N search call as a mutable bean. The audio can be given
 * as Base64, as raw bytes or as a URL, alongside base info, dataset name, encoding, extra
 * parameters, the number of top-scoring matches to return and a score threshold. Every setter
 * stores its argument as given, with no range or presence checks.
 */
package com.iflytek.mode.request.voice;

import com.iflytek.mode.request.Base;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description :声纹1:N接口请求参数实体类
 */

public class EduAIVoiceVerifyRequest {

    private String audioBase64;
    /**
     * 设备基本信息
     */
    private Base base;
    /**
     * 数据集名称
     */
    private String dbName;
    /**
     * 扩展参数
     */
    private Map<String, String> extParams = new HashMap<>();
    /**
     * 返回声纹对比得分较高声纹的数量
     */
    private int topN;
    /**
     * 声纹对比阈值
     */
    private float score;
    /**
     * 语音音频格式
     */
    private String encoding;
    private String audioUrl;

    private byte[] audioBytes;

    public byte[] getAudioBytes() {
        return audioBytes;
    }

    /**
     * Keeps the caller's array reference, not a copy.
     */
    public void setAudioBytes(byte[] audioBytes) {
        this.audioBytes = audioBytes;
    }

    public String getAudioBase64() {
        return audioBase64;
    }

    public void setAudioBase64(String audioBase64) {
        this.audioBase64 = audioBase64;
    }

    public Base getBase() {
        return base;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public String getDbName() {
        return dbName;
    }

    public Map<String, String> getExtParams() {
        return extParams;
    }

    public float getScore() {
        return score;
    }

    /**
     * Returns 0 if setTopN was never called, because an unset int field defaults to zero; likewise
     * getScore returns 0.0f if no score was set.
     */
    public int getTopN() {
        return topN;
    }

    public void setBase(Base base) {
        this.base = base;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    /**
     * Overwrites the default empty HashMap; a null argument makes getExtParams return null.
     */
    public void setExtParams(Map<String, String> extParams) {
        this.extParams = extParams;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setTopN(int topN) {
        this.topN = topN;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }
}
