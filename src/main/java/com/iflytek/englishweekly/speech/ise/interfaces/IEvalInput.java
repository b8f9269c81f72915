package com.iflytek.englishweekly.speech.ise.interfaces;

import com.iflytek.englishweekly.speech.ise.model.EvalParam;

/**
 * An evaluator: records and evaluates the spoken reading of a text.
 */
public interface IEvalInput {

    boolean startRecord(EvalParam param, String text);

    boolean endSpeech();

    boolean terminateEval();

    void release();
}
