/*
 * Describes one piece of user input: text in content or audio bytes in audioContent with their
 * settings in audioParam, plus the model and language to use.
 */
package com.iflytek.api.grpc.multispoken;

import com.google.protobuf.ByteString;

/**
 * 输入参数对象
 */
public class EduAlMultiSpokenInputParam {
    private String model;// 模型标识
    private String contentType;// 输入类型（text：文本；audio：音频）
    /**
     * Starts as "en"; setLanguage(null) replaces this default with null rather than restoring it.
     */
    private String language = "en";// 语言
    /**
     * A protobuf ByteString, which cannot be changed after creation, so the same instance can be
     * shared between requests.
     */
    private ByteString audioContent;// 语音内容
    private String content;// 文本内容（文本问答）
    private EduAlMultiSpokenInputAudioParam audioParam;// 输入音频参数


    public ByteString getAudioContent() {
        return audioContent;
    }

    public EduAlMultiSpokenInputAudioParam getAudioParam() {
        return audioParam;
    }

    public String getContent() {
        return content;
    }

    public String getContentType() {
        return contentType;
    }

    public String getLanguage() {
        return language;
    }

    public String getModel() {
        return model;
    }

    public void setAudioContent(ByteString audioContent) {
        this.audioContent = audioContent;
    }

    public void setAudioParam(EduAlMultiSpokenInputAudioParam audioParam) {
        this.audioParam = audioParam;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
