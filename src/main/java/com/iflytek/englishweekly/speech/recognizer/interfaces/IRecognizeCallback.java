/*
 * Events a recognition session reports: volume level, init failure, joined text, errors, no
 * speech.
 */
package com.iflytek.englishweekly.speech.recognizer.interfaces;

public interface IRecognizeCallback {

    void onVolumeChanged(int volume);

    void onRecognizerInitError(int errorCode);

    void onRecognizedSuccess(String text);

    void onRecognizedError(int errorCode, String errorDescription);

    void onNoSpeech();
}
