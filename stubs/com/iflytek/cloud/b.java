// Stand-in for the maker's speech SDK's evaluator listener, under the short name the app's code uses
// (com.iflytek.cloud.b).
package com.iflytek.cloud;

import android.os.Bundle;

public interface b {

    void onVolumeChanged(int volume, byte[] data);

    void onBeginOfSpeech();

    void onEndOfSpeech();

    void onResult(EvaluatorResult result, boolean isLast);

    void onError(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
