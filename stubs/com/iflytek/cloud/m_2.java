// Stand-in for the maker's speech SDK's SpeechEvaluator, under the short name the app's code uses
// (com.iflytek.cloud.m_2). Plain stand-in (see Engines): an evaluation reports the no-service error.
// g(context, listener) = create, e(key, value) = setParameter, j(text, params, listener) = start,
// l() = stop, f() = cancel, b() = destroy.
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class m_2 {

    private final Map<String, String> params = new HashMap<>();
    private boolean evaluating;

    private m_2() {
    }

    public static m_2 g(Context context, InitListener listener) {
        m_2 evaluator = new m_2();
        Engines.init(listener);
        return evaluator;
    }

    public boolean e(String key, String value) {
        params.put(key, value);
        return true;
    }

    public int j(String text, String extra, final b listener) {
        evaluating = true;
        Engines.MAIN.post(() -> {
            if (evaluating) {
                evaluating = false;
                listener.onError(Engines.noService());
            }
        });
        return 0;
    }

    public void l() {
        evaluating = false;
    }

    public void f() {
        evaluating = false;
    }

    public boolean b() {
        evaluating = false;
        return true;
    }
}
