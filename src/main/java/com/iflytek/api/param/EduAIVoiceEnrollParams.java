/*
 * Carries a voiceprint enrollment request: the target database, a property map, an extension map,
 * and the audio supplied as a URL, Base64 text or raw bytes, plus its encoding. Nothing here
 * chooses among the three audio sources or checks that any is set. The props and extParams maps
 * start as empty HashMaps, and their getters return the live maps, so callers can fill them
 * without the setters.
 */
package com.iflytek.api.param;

import java.util.HashMap;
import java.util.Map;

public class EduAIVoiceEnrollParams {

    /**
     * 数据库名称
     */
    private String dbName;

    /**
     * 属性值
     */
    private Map<String, String> props = new HashMap<>();

    /**
     * 扩展字段
     */
    private Map<String, String> extParams = new HashMap<>();


    /**
     * 声音url
     */
    private String audioUrl;

    /**
     * Base64编码后的语音
     */
    private String audioBase64;

    /**
     * 音频格式
     */
    private String encoding;

    /**
     * 音频字节数据
     */
    private byte[] audioBytes;

    public String getDbName() {
        return dbName;
    }

    public Map<String, String> getProps() {
        return props;
    }

    public Map<String, String> getExtParams() {
        return extParams;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getAudioBase64() {
        return audioBase64;
    }

    public String getEncoding() {
        return encoding;
    }

    public byte[] getAudioBytes() {
        return audioBytes;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    /**
     * Replaces the whole map with the argument, without merging or copying. Passing null makes
     * getProps return null.
     */
    public void setProps(Map<String, String> props) {
        this.props = props;
    }

    public void setExtParams(Map<String, String> extParams) {
        this.extParams = extParams;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setAudioBase64(String audioBase64) {
        this.audioBase64 = audioBase64;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    /**
     * Stores the array reference itself, so later writes to the caller's array change the audio
     * held here.
     */
    public void setAudioBytes(byte[] audioBytes) {
        this.audioBytes = audioBytes;
    }
}
