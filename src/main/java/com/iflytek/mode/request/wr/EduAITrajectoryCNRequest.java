/*
 * Request bean for a handwriting trajectory call that sends its strokes directly as a list of
 * EduAITrajectoryPointInfoParam, instead of wrapping each one in a timed content entry. It also
 * carries base info, an EduAIExt, an answer string, a writing-area rect and a top-level sampling
 * ratio. The sample in the field comment shows the JSON shape, with each stroke holding t and p
 * arrays.
 */
package com.iflytek.mode.request.wr;

import com.iflytek.mode.request.Base;

import java.util.List;

public class EduAITrajectoryCNRequest {

    /**
     * base : {"base":{"compress":true,"deviceid":"123456","encryption":false,"appid":"your-app-id"}}
     * rect : {"min":{"x":0,"y":0},"max":{"x":100,"y":100}}
     * ext : {"answers":["抉择"],"samplingRatio":"48k"}
     * strokes : [{"t":[59],"p":[1]},{"t":[44],"p":[0]},{"t":[88],"p":[1]}]
     * samplingRatio : 48k
     * answer : edufdfdfd
     */
    private String samplingRatio;

    /**
     * 服务基本信息
     */
    private Base base;
    /**
     * 扩展参数
     */
    private EduAIExt ext;
    /**
     * 数据集合
     */
    private List<EduAITrajectoryPointInfoParam> strokes;
    /**
     * 答案
     */
    private String answer;
    /**
     * 书写区域范围
     */
    private EduAIRect rect;

    public String getAnswer() {
        return answer;
    }

    public Base getBase() {
        return base;
    }

    public EduAIExt getExt() {
        return ext;
    }

    public EduAIRect getRect() {
        return rect;
    }

    public String getSamplingRatio() {
        return samplingRatio;
    }

    public List<EduAITrajectoryPointInfoParam> getStrokes() {
        return strokes;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setBase(Base base) {
        this.base = base;
    }

    public void setExt(EduAIExt ext) {
        this.ext = ext;
    }

    public void setRect(EduAIRect rect) {
        this.rect = rect;
    }

    /**
     * Independent of ext.samplingRatio: setting one does not change the other, so a caller filling
     * in both must keep them consistent.
     */
    public void setSamplingRatio(String samplingRatio) {
        this.samplingRatio = samplingRatio;
    }

    public void setStrokes(List<EduAITrajectoryPointInfoParam> strokes) {
        this.strokes = strokes;
    }
}
