// Stand-in for Tencent SOE's OralEvaluationStateListener (com.tencent.cloud.soe.listener): recording
// state and the recorded PCM.
package com.tencent.cloud.soe.listener;

import com.tencent.cloud.soe.entity.OralEvaluationRequest;

public interface OralEvaluationStateListener {

    void onStartRecord(OralEvaluationRequest request);

    void onStopRecord(OralEvaluationRequest request);

    void onAudioData(short[] data, int length);
}
