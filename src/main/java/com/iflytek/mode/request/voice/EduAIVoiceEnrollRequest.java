/*
 * Holds the parameters of a voiceprint enrollment call as a mutable bean. The audio can be given
 * as a Base64 string, as raw bytes or as a URL, alongside base info, dataset name, audio encoding,
 * voiceprint properties and extra parameters. Nothing here checks which audio field is set, or
 * that only one of them is; each setter just stores its value.
 */
package com.iflytek.mode.request.voice;

import com.iflytek.mode.request.Base;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description :声纹注册接口请求参数实体类
 */

public class EduAIVoiceEnrollRequest {

    private String audioBase64;
    private byte[] audioBytes;
    private String audioUrl;
    /**
     * 设备基本信息
     */
    private Base base;
    /**
     * 数据集名称
     */
    private String dbName;
    /**
     * 注册语音音频格式
     */
    private String encoding;

    /**
     * 声纹属性
     */
    private Map<String, String> props = new HashMap<>();

    /**
     * 扩展参数
     */
    private Map<String, String> extParams = new HashMap<>();

    public String getAudioBase64() {
        return audioBase64;
    }

    public byte[] getAudioBytes() {
        return audioBytes;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public Base getBase() {
        return base;
    }

    public String getDbName() {
        return dbName;
    }

    public String getEncoding() {
        return encoding;
    }

    public Map<String, String> getExtParams() {
        return extParams;
    }

    public Map<String, String> getProps() {
        return props;
    }

    public void setAudioBase64(String audioBase64) {
        this.audioBase64 = audioBase64;
    }

    /**
     * Stores the caller's array reference itself, not a copy, so later changes to that array show
     * through getAudioBytes.
     */
    public void setAudioBytes(byte[] audioBytes) {
        this.audioBytes = audioBytes;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setBase(Base base) {
        this.base = base;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    /**
     * Replaces the default empty map; passing null makes getExtParams return null.
     */
    public void setExtParams(Map<String, String> extParams) {
        this.extParams = extParams;
    }

    public void setProps(Map<String, String> props) {
        this.props = props;
    }

    @Override
    public String toString() {
        // Leaves out all three audio fields, so printing or logging the request never includes
        // audio data or the URL.
        return "EduAIVoiceEnrollRequest{" +
                "dbName='" + dbName + '\'' +
                ", encoding='" + encoding + '\'' +
                ", props=" + props +
                ", extParams=" + extParams +
                ", base=" + base +
                '}';
    }
}
