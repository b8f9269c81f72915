/*
 * Retrofit endpoints for handwriting trajectory recognition and Chinese dictation detection.
 */
package com.iflytek.api.aiinterface;

import com.iflytek.mode.request.wr.EduAITrajectoryCNRequest;
import com.iflytek.mode.request.wr.EduAITrajectoryRequest;
import com.iflytek.mode.request.wr.TrajectoryRequest;
import com.iflytek.mode.response.guiji.EduAIHWRCNResponse;
import com.iflytek.mode.response.guiji.EduAIHWRResponse;
import com.iflytek.mode.response.guiji.TrajectoryResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IWRService {
    /**
     * wr and hwr both post to /v2/wr with different request and response types, so they reach the
     * same endpoint.
     */
    @POST("/v2/wr")
    Call<TrajectoryResponse> wr(@Body TrajectoryRequest trajectoryRequest);

    @POST("/v2/wr")
    Call<EduAIHWRResponse> hwr(@Body EduAITrajectoryRequest eduAITrajectoryRequest);

    /**
     * Chinese dictation detection uses its own path and models.
     */
    @POST("/v2/wr/cn_dictation_detect")
    Call<EduAIHWRCNResponse> hwrCN(@Body EduAITrajectoryCNRequest eduAITrajectoryCNRequest);
}
