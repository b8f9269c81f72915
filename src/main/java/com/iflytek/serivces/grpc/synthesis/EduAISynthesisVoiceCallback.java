package com.iflytek.serivces.grpc.synthesis;

import com.iflytek.api.base.BaseEduAICallback;
import com.iflytek.api.grpc.synthesizer.EduAISynthesizerBean;

import java.util.Map;

/**
 * A synthesis stream's answers, the playback of the synthesized speech and the files it was
 * saved to.
 */
public interface EduAISynthesisVoiceCallback extends BaseEduAICallback<EduAISynthesizerBean> {
    void onSpeechStart();

    void onSpeechProgressChanged(long total, long current);

    void onSpeechFinish();

    void onSynthesisAudioPaths(Map<String, String> audioPaths, byte[] audioData);
}
