/*
 * Retrofit endpoint for combined homework recognition, posting one request model from the host
 * root and returning the combined response.
 */
package com.iflytek.api.aiinterface;

import com.iflytek.mode.request.homework.EduAIHomeWorkCombinationRequest;
import com.iflytek.mode.response.homework.EduAIHomeWorkCombinationResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The single method returns an unexecuted Call that the caller must run.
 */
public interface IHomeWorkService {
    //OCR-作业识别组合API
    @POST("/v2/ocr/ocr_homework_combination")
    Call<EduAIHomeWorkCombinationResponse> homeworkCombination(@Body EduAIHomeWorkCombinationRequest eduAIHomeWorkCombinationRequest);
}
