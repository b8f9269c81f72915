/*
 * Carries one image-translation request: the source and target language, the image format, the raw
 * image bytes and a string map of extra options. EduAITransImageManager rejects it unless from, to
 * and format are non-empty.
 */
package com.iflytek.api.grpc.transimage;

import java.util.Map;

public class EduAITransImageParam {

    private String from;
    private String to;
    private String format;
    /**
     * Stored by reference; neither the setter nor the getter copies the array.
     */
    private byte[] imageByte;
    private Map<String, String> ext;

    public Map<String, String> getExt() {
        return ext;
    }

    public String getFormat() {
        return format;
    }

    public String getFrom() {
        return from;
    }

    public byte[] getImageByte() {
        return imageByte;
    }

    public String getTo() {
        return to;
    }

    public void setExt(Map<String, String> ext) {
        this.ext = ext;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setImageByte(byte[] imageByte) {
        this.imageByte = imageByte;
    }

    public void setTo(String to) {
        this.to = to;
    }
}
