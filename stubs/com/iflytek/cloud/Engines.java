// Part of the stand-in for the maker's speech SDK (com.iflytek.cloud): what the plain engines share.
// The cloud recognition, synthesis and evaluation services are not rebuilt: an engine initialises
// (onInit(0)), keeps its parameters, and each session it is asked for ends with this error.
package com.iflytek.cloud;

import android.os.Handler;
import android.os.Looper;

final class Engines {

    static final int ERROR_NO_SERVICE = 21001;
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Engines() {
    }

    static SpeechError noService() {
        return new SpeechError(ERROR_NO_SERVICE, "speech service is not available");
    }

    static void init(final InitListener listener) {
        if (listener != null) {
            MAIN.post(() -> listener.onInit(0));
        }
    }
}
