/*
 * Holder for an English dictation correction request: a rectangle, a sampling ratio, the expected
 * answers and the strokes.
 */
package com.iflytek.api.param;

import android.text.TextUtils;

import com.iflytek.mode.request.pigai.EduAIRect;
import com.iflytek.mode.request.pigai.EduAIStroke;

import java.util.ArrayList;
import java.util.List;

public class EduAIEnDictationCorrectParams {
    private EduAIRect rect;
    private String samplingRatio;
    /**
     * The answer list starts empty, while rect and strokes start null.
     */
    private List<String> answer = new ArrayList<>();
    private List<EduAIStroke> strokes;

    public List<String> getAnswer() {
        return answer;
    }

    public EduAIRect getRect() {
        return rect;
    }

    public String getSamplingRatio() {
        // A null or empty ratio comes back as "", so this getter never returns null.
        return TextUtils.isEmpty(samplingRatio) ? "" : samplingRatio;
    }

    public List<EduAIStroke> getStrokes() {
        return strokes;
    }

    public void setAnswer(List<String> answer) {
        this.answer = answer;
    }

    public void setRect(EduAIRect rect) {
        this.rect = rect;
    }

    public void setSamplingRatio(String samplingRatio) {
        this.samplingRatio = samplingRatio;
    }

    public void setStrokes(List<EduAIStroke> strokes) {
        this.strokes = strokes;
    }
}
