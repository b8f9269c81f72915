/*
 * Holds one dictation correction request as a mutable bean: a Base, a list of answer strings, an
 * EduAIRect, a samplingRatio kept as a String, and a list of EduAIStroke entries.
 */
package com.iflytek.mode.request.pigai;

import com.iflytek.mode.request.Base;

import java.util.ArrayList;
import java.util.List;

public class EduAIEnDictationCorrectRequest {
    /**
     * answer and strokes start as empty lists that the getters return directly, so items can be
     * appended in place. rect stays null until setRect is called.
     */
    private List<String> answer = new ArrayList();
    private Base base;
    private EduAIRect rect;
    private String samplingRatio;
    private List<EduAIStroke> strokes = new ArrayList();

    public List<String> getAnswer() {
        return this.answer;
    }

    public Base getBase() {
        return this.base;
    }

    public EduAIRect getRect() {
        return this.rect;
    }

    public String getSamplingRatio() {
        return this.samplingRatio;
    }

    public List<EduAIStroke> getStrokes() {
        return this.strokes;
    }

    public void setAnswer(List<String> answer) {
        this.answer = answer;
    }

    public void setBase(Base base) {
        this.base = base;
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
