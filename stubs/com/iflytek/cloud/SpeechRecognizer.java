// Stand-in for the maker's speech SDK's SpeechRecognizer (com.iflytek.cloud), which is not in the
// tree. Plain stand-in (see Engines): a listening session reports the no-service error. Short names
// the app's code calls: n() = stopListening, i() = cancel, b() = destroy.
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {

    private final Map<String, String> params = new HashMap<>();
    private boolean listening;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        Engines.init(listener);
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            params.clear();
        } else {
            params.put(key, value);
        }
        return true;
    }

    public int startListening(final RecognizerListener listener) {
        listening = true;
        Engines.MAIN.post(() -> {
            if (listening) {
                listening = false;
                listener.onError(Engines.noService());
            }
        });
        return 0;
    }

    /** stopListening. */
    public void n() {
        listening = false;
    }

    /** cancel. */
    public void i() {
        listening = false;
    }

    /** destroy. */
    public boolean b() {
        listening = false;
        return true;
    }
}
