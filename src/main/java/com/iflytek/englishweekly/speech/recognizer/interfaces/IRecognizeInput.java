/*
 * Recognizer contract: start a session with settings and callback, stop, terminate, or release.
 */
package com.iflytek.englishweekly.speech.recognizer.interfaces;

import com.iflytek.englishweekly.speech.recognizer.ASRSettings;

public interface IRecognizeInput {

    void release();

    void startListening(ASRSettings setting, IRecognizeCallback cb);

    void stopListening();

    void terminateListening();
}
