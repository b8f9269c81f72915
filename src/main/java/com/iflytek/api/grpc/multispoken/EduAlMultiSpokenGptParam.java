/*
 * Holds optional generation settings: a maximum token count, a temperature and a top-k value.
 */
package com.iflytek.api.grpc.multispoken;

public class EduAlMultiSpokenGptParam {
    /**
     * The fields are boxed types, so each stays null until it is set and an unset value can be
     * told apart from zero.
     */
    private Integer maxTokens;
    private Float temperature;
    private Integer topK;

    public Integer getMaxTokens() {
        return maxTokens;
    }

    public void setMaxTokens(Integer maxTokens) {
        this.maxTokens = maxTokens;
    }

    public Float getTemperature() {
        return temperature;
    }

    public void setTemperature(Float temperature) {
        this.temperature = temperature;
    }

    public Integer getTopK() {
        return topK;
    }

    public void setTopK(Integer topK) {
        this.topK = topK;
    }
}
