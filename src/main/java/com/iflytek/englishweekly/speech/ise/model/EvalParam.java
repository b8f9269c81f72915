package com.iflytek.englishweekly.speech.ise.model;

import com.iflytek.englishweekly.speech.SpeechParam;

/**
 * The parameters of one evaluation: its id, what is read and in which language.
 */
public class EvalParam {

    /**
     * The evaluation category; each name is the engine's category value.
     */
    public enum SeEvalType {
        read_syllable,
        read_word,
        read_sentence,
        read_chapter,
        simple_expression,
        topic
    }

    public String SndId = "";

    public SeEvalType EvalType = SeEvalType.read_sentence;

    public SpeechParam.LanguageType languageType = SpeechParam.LanguageType.English;
}
