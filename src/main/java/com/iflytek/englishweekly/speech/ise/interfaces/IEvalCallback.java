package com.iflytek.englishweekly.speech.ise.interfaces;

import android.os.Bundle;

import com.iflytek.englishweekly.speech.ise.model.SpeechRecordError;
import com.iflytek.englishweekly.speech.ise.result.IseResult;

/**
 * Events of one evaluation session: recording begins and ends, volume, the saved recording, the
 * parsed result (with the engine's XML) or an error.
 */
public interface IEvalCallback {

    void onEvalResult(String sndID, IseResult result, String resultXmlString);

    void onRecordBegin(String sndID);

    void onRecordEnd();

    void onError(SpeechRecordError error);

    void onEvent(int evtType, int arg1, int arg2, Bundle obj);

    void onSoundEnergy(int vol);

    void onPcmSaved(String sndID, String pcmFilePath);
}
