/*
 * Per-session recognition options: language, default Chinese, and the ptt flag, default on.
 */
package com.iflytek.englishweekly.speech.recognizer;

import com.iflytek.englishweekly.speech.SpeechParam;

public class ASRSettings {
    public SpeechParam.LanguageType lan = SpeechParam.LanguageType.Chinese;
    public boolean hasPtt = true;
}
