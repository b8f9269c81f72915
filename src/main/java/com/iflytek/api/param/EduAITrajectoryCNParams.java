/*
 * Holds the input for a Chinese handwriting recognition request: the stroke list, the writing
 * area, a sampling ratio kept as text, the expected answer and an extension object. Every setter
 * stores its argument reference unchanged, with no checks or copying, and every getter returns the
 * stored reference.
 */
package com.iflytek.api.param;

import com.iflytek.mode.request.wr.EduAIExt;
import com.iflytek.mode.request.wr.EduAIRect;
import com.iflytek.mode.request.wr.EduAITrajectoryPointInfoParam;

import java.util.List;

/**
 * 中文手写识别请求参数
 **/
public class EduAITrajectoryCNParams {

    /**
     * 笔迹
     */
    private List<EduAITrajectoryPointInfoParam> strokes;

    /**
     * 书写区域
     */
    private EduAIRect rect;

    /**
     * 采样率，取值范围：0～0.2
     */
    private String samplingRatio;

    /**
     * 答案
     */
    private String answer;

    /**
     * 扩展字段
     */
    private EduAIExt ext;

    public List<EduAITrajectoryPointInfoParam> getStrokes() {
        return strokes;
    }

    public EduAIRect getRect() {
        return rect;
    }

    public String getSamplingRatio() {
        return samplingRatio;
    }

    public String getAnswer() {
        return answer;
    }

    public EduAIExt getExt() {
        return ext;
    }

    public void setStrokes(List<EduAITrajectoryPointInfoParam> strokes) {
        this.strokes = strokes;
    }

    public void setRect(EduAIRect rect) {
        this.rect = rect;
    }

    /**
     * The ratio is kept as a string and stored without parsing or a range check, so the 0–0.2
     * bound in the field doc is not applied here.
     */
    public void setSamplingRatio(String samplingRatio) {
        this.samplingRatio = samplingRatio;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setExt(EduAIExt ext) {
        this.ext = ext;
    }

    /**
     * Nested values print through their own toString, and a null field prints as "null". Answer is
     * printed before rect, which differs from the field order.
     */
    @Override
    public String toString() {
        return "EduAITrajectoryCNParams{" +
                "strokes=" + strokes +
                ", answer='" + answer + '\'' +
                ", rect=" + rect +
                ", samplingRatio='" + samplingRatio + '\'' +
                ", ext=" + ext +
                '}';
    }
}
