/*
 * Holds one composition's four aspect scores as floats, each 0 until set. CompositionReviewInfo
 * keeps one instance for the student's essay and one for the top-scoring essay, filled from
 * sentFea, wordFea, contentFea and paperFea.
 */
package com.iflytek.elpmobile.paper.ui.exam.model;

/**
 * 作文各项得分信息
 */

public class CompositionInfo {
    private float vocabulary;   // 词汇分数
    private float grammar;      // 句式语法分数
    private float content;      // 主题内容分数
    private float construction; // 篇章构成分数

    public CompositionInfo() {

    }

    public float getConstruction() {
        return construction;
    }

    public float getContent() {
        return content;
    }

    public float getGrammar() {
        return grammar;
    }

    public float getVocabulary() {
        return vocabulary;
    }

    public void setConstruction(float construction) {
        this.construction = construction;
    }

    public void setContent(float content) {
        this.content = content;
    }

    public void setGrammar(float grammar) {
        this.grammar = grammar;
    }

    public void setVocabulary(float vocabulary) {
        this.vocabulary = vocabulary;
    }
}
