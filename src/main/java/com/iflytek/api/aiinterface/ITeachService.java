/*
 * Retrofit endpoints for photographed questions: page detection, two cut-and-recognize variants,
 * batch math recognition, image correction and boundary pre-checks. Both cut methods take
 * EduAIPageCutRequest and return EduAITeachingResponse but post to different paths, so choosing
 * between them picks the server endpoint, not the data shapes.
 */
package com.iflytek.api.aiinterface;

import com.iflytek.mode.request.teaching.EduAIBatchOCRParams;
import com.iflytek.mode.request.teaching.EduAIImageOptimRequest;
import com.iflytek.mode.request.teaching.EduAIPageCutRequest;
import com.iflytek.mode.request.teaching.EduAIPageDetectRequest;
import com.iflytek.mode.request.teaching.EduAIPhotoRejectRequest;
import com.iflytek.mode.response.teaching.EduAIImageOptimResponse;
import com.iflytek.mode.response.teaching.EduAIPageDetectResponse;
import com.iflytek.mode.response.teaching.EduAIPhotoRejectResponse;
import com.iflytek.mode.response.teaching.EduAITeachingResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ITeachService {
    /**
     * Rooted path under /v2/ocr, while imageOptimization below is under /v2/fusion on the same
     * host.
     */
    @POST("/v2/ocr/page_detect")
    Call<EduAIPageDetectResponse> PageDetect(@Body EduAIPageDetectRequest eduAIPageDetectRequest);

    //拍题-检测并切割
    @POST("/v2/ocr/segmentation_recognition")
    Call<EduAITeachingResponse> pageCutNew(@Body EduAIPageCutRequest eduAIPageCutRequest);

    //拍题-检测并切割【数学】
    @POST("/v2/ocr/math_segmentation_recognition")
    Call<EduAITeachingResponse> pageCut(@Body EduAIPageCutRequest eduAIPageCutRequest);

    //拍题-批量识别【数学】
    @POST("/v2/ocr/batch/math")
    Call<EduAITeachingResponse> bathOCR(@Body EduAIBatchOCRParams eduAIBatchOCRParams);

    //拍题-图片矫正
    @POST("/v2/fusion/image_optimization")
    Call<EduAIImageOptimResponse> imageOptimization(@Body EduAIImageOptimRequest eduAIImageOptimRequest);

    //拍题-边界预检
    @POST("/v2/ocr/photo_reject")
    Call<EduAIPhotoRejectResponse> photoReject(@Body EduAIPhotoRejectRequest eduAIPhotoRejectRequest);
}
