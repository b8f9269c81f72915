/*
 * Mutable holder for the inputs of one evaluation frame, read field by field when
 * EduAIEvaluatingService builds an IseRequestStreaming. Defaults make a bare instance usable:
 * language cn, topic READ_SYLLABLE, an empty engine-parameter map and pcm format. paper and
 * version start as null, so no paper is sent and the version from the header is used.
 */
package com.iflytek.serivces.grpc.evaluating;

import android.text.TextUtils;

import fenlalor.ChineseEvaluation;

import com.google.protobuf.ByteString;

import java.util.HashMap;
import java.util.Map;

public class EduAIEvaluationRequest {

    /**
     * 评测xml模板
     */
    private ByteString paper;

    /**
     * 位移编码
     */
    private boolean encrypt;

    /**
     * 语音数据
     */
    private ByteString audioData;

    /**
     * 是否离线
     */
    private boolean isPsc;

    /**
     * 评测语种，默认中文cn
     */
    private String language = "cn";

    /**
     * 业务类型
     * 要测的锚点
     */
    private ChineseEvaluation.TopicType topicType = ChineseEvaluation.TopicType.READ_SYLLABLE;

    /**
     * 引擎参数
     */
    private Map<String, String> engineParam = new HashMap<>();

    /**
     * 音频格式，默认pcm
     */
    private String format = "pcm";

    /**
     * 接口版本参数
     */
    private String version;

    public ByteString getAudioData() {
        return audioData;
    }

    /**
     * One request object is reused across frames, so each chunk replaces the previous audio.
     * ByteString is immutable, so the stored value cannot change afterwards.
     */
    public void setAudioData(ByteString audioData) {
        this.audioData = audioData;
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    public boolean isPsc() {
        return isPsc;
    }

    public void setPsc(boolean psc) {
        isPsc = psc;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public ChineseEvaluation.TopicType getTopicType() {
        return topicType;
    }

    public void setTopicType(ChineseEvaluation.TopicType topicType) {
        this.topicType = topicType;
    }

    /**
     * Returns the live map, so callers can add engine parameters in place; setEngineParam replaces
     * the map without copying it.
     */
    public Map<String, String> getEngineParam() {
        return engineParam;
    }

    public void setEngineParam(Map<String, String> engineParam) {
        this.engineParam = engineParam;
    }

    public String getFormat() {
        // A null or empty format is replaced with pcm and written back, so calling the getter also
        // changes the field.
        if (TextUtils.isEmpty(this.format)) {
            this.format = "pcm";
        }
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public ByteString getPaper() {
        return paper;
    }

    public void setPaper(ByteString paper) {
        this.paper = paper;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // format and version are not included in the string.
        return "{" +
                "paper=" + paper +
                ", encrypt=" + encrypt +
                ", audioData=" + audioData +
                ", isPsc=" + isPsc +
                ", language='" + language + '\'' +
                ", topicType=" + topicType +
                ", engineParam=" + engineParam +
                '}';
    }
}
