package com.iflytek.englishweekly.speech.tts.interfaces;

import com.iflytek.englishweekly.speech.tts.TtsSettings;

/**
 * A synthesizer: speaks a text (saving the audio to a path), or only writes it to a file.
 */
public interface ISynthesizeInput {

    void startSpeaking(String text, String path, TtsSettings settings, ISynthesizeCallback callback);

    void synthesizeToPath(String text, String path, TtsSettings settings, ISynthesizeCallback callback);

    void pauseSpeaking();

    void resumeSpeaking();

    void stopSpeaking();

    void release();
}
