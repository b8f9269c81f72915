/*
 * Mutable holder for one speech evaluation request: an encrypted-transport flag, the audio bytes,
 * a language code that defaults to "cn", a topic type that defaults to READ_SYLLABLE, the paper
 * bytes, a boolean flag and an engine parameter map that starts empty. Getters return the stored
 * references, and setters replace them without any checks.
 */
package com.iflytek.serivces.grpc.evaluating;

import fenlalor.ChineseEvaluation;

import com.google.protobuf.ByteString;

import java.util.HashMap;
import java.util.Map;

/**
 * 语音评测
 */
public class EvaluationRequest {
    /**
     * 是否采用密文传输，默认否
     */
    private boolean encrypt;
    /**
     * 请求数据
     */
    private ByteString audioData;
    /**
     * 中文：cn ；英文：en；
     */
    private String language = "cn";
    /**
     * Defaults to false; read through isPsc and written through setPsc.
     */
    private boolean isPsc;
    /**
     * 题型，默认读音节TopicType.READ_SYLLABLE
     */
    private ChineseEvaluation.TopicType topicType = ChineseEvaluation.TopicType.READ_SYLLABLE;
    /**
     * 题目编码
     */
    private ByteString paper;
    /**
     * 控制参数列表
     */
    private Map<String, String> engineParam = new HashMap<String, String>();

    public ByteString getAudioData() {
        return audioData;
    }

    /**
     * Returns the live map, so entries a caller adds become part of this request.
     */
    public Map<String, String> getEngineParam() {
        return engineParam;
    }

    public String getLanguage() {
        return language;
    }

    public ByteString getPaper() {
        return paper;
    }

    public ChineseEvaluation.TopicType getTopicType() {
        return topicType;
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    public boolean isPsc() {
        return isPsc;
    }

    public void setAudioData(ByteString audioData) {
        this.audioData = audioData;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    /**
     * Stores the given reference as it is; passing null replaces the default empty map with null.
     */
    public void setEngineParam(Map<String, String> engineParam) {
        this.engineParam = engineParam;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setPaper(ByteString paper) {
        this.paper = paper;
    }

    public void setPsc(boolean psc) {
        isPsc = psc;
    }

    public void setTopicType(ChineseEvaluation.TopicType topicType) {
        this.topicType = topicType;
    }
}
