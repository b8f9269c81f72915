// Stand-in for Tencent SOE's TAIListener (com.tencent.cloud.soe.listener): evaluation results.
package com.tencent.cloud.soe.listener;

import com.tencent.cloud.soe.entity.ClientException;
import com.tencent.cloud.soe.entity.OralEvaluationRequest;
import com.tencent.cloud.soe.entity.ServerException;

public interface TAIListener {

    void onMessage(String message);

    void onFinish(String result);

    void onError(OralEvaluationRequest request, ClientException clientException,
                 ServerException serverException, String response);

    void onVad();

    void onVolumeDb(float volumeDb);
}
