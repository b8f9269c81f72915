/*
 * Events a synthesizer reports: init failure, speech start, completion, or an SDK error.
 */
package com.iflytek.englishweekly.speech.tts.interfaces;

import com.iflytek.cloud.SpeechError;

public interface ISynthesizeCallback {

    void onInitError();

    void onSpeakBegin();

    void onCompleted();

    void onError(SpeechError error);
}
