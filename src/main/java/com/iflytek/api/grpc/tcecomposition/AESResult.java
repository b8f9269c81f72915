/*
 * Score result for a composition, delivered to the listener's onAESResponse when the stream
 * result's resultType is "AES". The numeric scores are doubles that read 0.0 when never set, so a
 * zero cannot be told apart from a missing value.
 */
package com.iflytek.api.grpc.tcecomposition;

import com.iflytek.api.base.bean.BaseEduAIBean;

/**
 * <pre>
 *     desc   : 分数结果
 * </pre>
 */
public class AESResult extends BaseEduAIBean {
    private double  accuracy;//准确性
    /**
     * code and message are strings, unlike the numeric scores, and are null when unset.
     */
    private String  code;//返回码
    private double  content;//内容充实性
    private double  fluency;//语言流畅性
    private String  message;//返回信息描述
    private double  otdprob;//内容切题程度
    private double  score;//总分
    private String  version;//分数引擎版本号

    public double getAccuracy() {
        return accuracy;
    }

    public String getCode() {
        return code;
    }

    public double getContent() {
        return content;
    }

    public double getFluency() {
        return fluency;
    }

    public String getMessage() {
        return message;
    }

    public double getOtdprob() {
        return otdprob;
    }

    /**
     * Returns the overall score as stored; it is not derived here from accuracy, content, fluency
     * or otdprob.
     */
    public double getScore() {
        return score;
    }

    public String getVersion() {
        return version;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setContent(double content) {
        this.content = content;
    }

    public void setFluency(double fluency) {
        this.fluency = fluency;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOtdprob(double otdprob) {
        this.otdprob = otdprob;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
