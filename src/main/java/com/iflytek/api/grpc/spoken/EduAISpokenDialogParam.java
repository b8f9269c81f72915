/*
 * Carries the request settings that startSpoken validates and passes to the dialogue service. The
 * fields start with defaults: language "en", type "iat", format "pcm" and version "oral". Callers
 * change them through setters, and prompt entries are category and content pairs held as
 * SettingData.
 */
package com.iflytek.api.grpc.spoken;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;

public class EduAISpokenDialogParam {
    private String language = "en";
    /**
     * startSpoken rejects the request if this is null or empty, so the default keeps a fresh
     * parameter object valid.
     */
    private String type = "iat";
    private List<SettingData> prompt;
    private String content;
    private byte[] audioContent;
    private String format = "pcm";
    private String version = "oral";
    private Map<String, String> extParam;

    public byte[] getAudioContent() {
        return audioContent;
    }

    public String getContent() {
        return content;
    }

    public Map<String, String> getExtParam() {
        return extParam;
    }

    public String getFormat() {
        return format;
    }

    public String getLanguage() {
        return language;
    }

    public List<SettingData> getPrompt() {
        return prompt;
    }

    public String getType() {
        return type;
    }

    public String getVersion() {
        // Unlike the other getters, this falls back to "oral" when version was set to null or
        // empty; setVersion("") still returns "oral" here.
        return TextUtils.isEmpty(version) ? "oral" : version;
    }

    public void setAudioContent(byte[] audioContent) {
        this.audioContent = audioContent;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExtParam(Map<String, String> extParam) {
        this.extParam = extParam;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setPrompt(List<SettingData> prompt) {
        this.prompt = prompt;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "EduAISpokenDialogParam{" +
                "language='" + language + '\'' +
                ", type='" + type + '\'' +
                ", prompt=" + prompt +
                ", content='" + content + '\'' +
                ", audioContent=" + audioContent +
                ", format='" + format + '\'' +
                ", version='" + version + '\'' +
                ", extParam=" + extParam +
                '}';
    }

    /**
     * One prompt entry pairing a category label with its content.
     */
    public static class SettingData {
        private String category;
        private String content;

        public String getCategory() {
            return category;
        }

        public String getContent() {
            return content;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

}
