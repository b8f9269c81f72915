/*
 * Flat extension bean with five strings: answer, protocol, quality, device and samplingRatio. It
 * fills the ext role in TrajectoryRequest and differs from EduAIExt by holding one answer string
 * instead of a list of answers.
 */
package com.iflytek.mode.request.wr;

public class Ext {
    private String answer;
    private String protocol;
    private String quality;
    private String device;
    private String samplingRatio;

    public String getAnswer() {
        return answer;
    }

    public String getDevice() {
        return device;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getQuality() {
        return quality;
    }

    public String getSamplingRatio() {
        return samplingRatio;
    }

    /**
     * Stores a single answer; this class has no list form.
     */
    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public void setSamplingRatio(String samplingRatio) {
        this.samplingRatio = samplingRatio;
    }
}
