// Stand-in for the maker's speech SDK's SpeechSynthesizer (com.iflytek.cloud), which is not in the
// tree. Plain stand-in (see Engines): speaking or synthesising to a file completes with the
// no-service error. Short names the app's code calls: j() = pause, k() = resume, m() = stop,
// b() = destroy.
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {

    private final Map<String, String> params = new HashMap<>();

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        Engines.init(listener);
        return synthesizer;
    }

    public boolean setParameter(String key, String value) {
        params.put(key, value);
        return true;
    }

    public int startSpeaking(String text, final SynthesizerListener listener) {
        Engines.MAIN.post(() -> listener.onCompleted(Engines.noService()));
        return 0;
    }

    public int synthesizeToUri(String text, String uri, final SynthesizerListener listener) {
        Engines.MAIN.post(() -> listener.onCompleted(Engines.noService()));
        return 0;
    }

    /** pauseSpeaking. */
    public void j() {
    }

    /** resumeSpeaking. */
    public void k() {
    }

    /** stopSpeaking. */
    public void m() {
    }

    /** destroy. */
    public boolean b() {
        return true;
    }
}
