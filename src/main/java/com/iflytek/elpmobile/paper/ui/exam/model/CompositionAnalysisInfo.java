/*
 * Holds four text comments on a composition, one for each scored aspect: structure, theme content,
 * sentence grammar and vocabulary, matching the four scores in CompositionInfo.
 * CompositionReviewInfo fills it from the writeAnaReview JSON object, where each comment's key is
 * the same key used for the matching score; for example, paperFea gives the construction comment.
 */
package com.iflytek.elpmobile.paper.ui.exam.model;

/**
 * 决策分析评语
 */

public class CompositionAnalysisInfo {
    private String commentConstruction;     // 篇章构成评语
    private String commentContent;          // 主题内容评语
    private String commentGrammar;          // 句式语法评语
    private String commentVocabulary;       // 词汇评语

    public CompositionAnalysisInfo() {
    }

    public String getCommentConstruction() {
        return commentConstruction;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public String getCommentGrammar() {
        return commentGrammar;
    }

    public String getCommentVocabulary() {
        return commentVocabulary;
    }

    public void setCommentConstruction(String commentConstruction) {
        this.commentConstruction = commentConstruction;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public void setCommentGrammar(String commentGrammar) {
        this.commentGrammar = commentGrammar;
    }

    public void setCommentVocabulary(String commentVocabulary) {
        this.commentVocabulary = commentVocabulary;
    }
}
