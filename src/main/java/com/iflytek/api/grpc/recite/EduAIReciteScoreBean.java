/*
 * Holds eight float score dimensions for one evaluation result, each starting at 0 and read and
 * written only through plain getters and setters. No field is computed from another, and there is
 * no range or consistency check: whoever fills the bean sets each value on its own.
 */
package com.iflytek.api.grpc.recite;

/**
 * 评分结果维度值
 */
public class EduAIReciteScoreBean {

    //流利度得分
    private float fluencyScore = 0f;

    //完整度得分
    private float integrityScore = 0f;

    //音素得分
    private float phoneScore = 0f;

    //情感得分
    private float emotionScore = 0f;

    //声调得分
    private float toneScore = 0f;

    //准确度得分
    private float accuracyScore = 0f;

    //标准分
    private float standardScore = 0f;

    //总分
    private float totalScore = 0f;


    public float getAccuracyScore() {
        return accuracyScore;
    }

    public float getEmotionScore() {
        return emotionScore;
    }

    public float getFluencyScore() {
        return fluencyScore;
    }

    public float getIntegrityScore() {
        return integrityScore;
    }

    public float getPhoneScore() {
        return phoneScore;
    }

    public float getStandardScore() {
        return standardScore;
    }

    public float getToneScore() {
        return toneScore;
    }

    /**
     * Returns the stored value as set. It is not summed or averaged from the other dimensions.
     */
    public float getTotalScore() {
        return totalScore;
    }


    public void setAccuracyScore(float accuracyScore) {
        this.accuracyScore = accuracyScore;
    }

    public void setEmotionScore(float emotionScore) {
        this.emotionScore = emotionScore;
    }

    public void setFluencyScore(float fluencyScore) {
        this.fluencyScore = fluencyScore;
    }

    public void setIntegrityScore(float integrityScore) {
        this.integrityScore = integrityScore;
    }

    public void setPhoneScore(float phoneScore) {
        this.phoneScore = phoneScore;
    }

    public void setStandardScore(float standardScore) {
        this.standardScore = standardScore;
    }

    public void setToneScore(float toneScore) {
        this.toneScore = toneScore;
    }

    public void setTotalScore(float totalScore) {
        this.totalScore = totalScore;
    }

    /**
     * Lists every field in declaration order under the label "EduAiReciteScoreBean", which is
     * spelled differently from the class name. Useful for logging a full result on one line.
     */
    @Override
    public String toString() {
        return "EduAiReciteScoreBean{" +
                "fluencyScore=" + fluencyScore +
                ", integrityScore=" + integrityScore +
                ", phoneScore=" + phoneScore +
                ", emotionScore=" + emotionScore +
                ", toneScore=" + toneScore +
                ", accuracyScore=" + accuracyScore +
                ", standardScore=" + standardScore +
                ", totalScore=" + totalScore +
                '}';
    }
}
