/*
 * Extension parameters for handwriting requests, held as a mutable bean: sampling ratio, protocol,
 * quality, device and a list of answers, all strings. It serves as the ext field of both
 * EduAITrajectoryRequest and EduAITrajectoryCNRequest.
 */
package com.iflytek.mode.request.wr;

import java.util.ArrayList;
import java.util.List;

public class EduAIExt {
    /**
     * 采样率
     */
    private String samplingRatio;
    /**
     * 应用的算法类型
     */
    private String protocol;
    /**
     * 应用质量
     */
    private String quality;
    /**
     * 笔的类型
     */
    private String device;
    /**
     * 多个答案
     */
    private List<String> answers = new ArrayList<>();

    public List<String> getAnswers() {
        return answers;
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
     * Replaces the default empty ArrayList. Until this is called, getAnswers returns that empty,
     * modifiable list, and the caller can add answers to it directly.
     */
    public void setAnswers(List<String> answers) {
        this.answers = answers;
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
