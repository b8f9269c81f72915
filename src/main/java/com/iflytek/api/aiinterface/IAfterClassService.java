/*
 * Retrofit endpoints for after-class homework images; both POST the same
 * EduAIAfterClassTopicRequest body, one for topic segmentation and one for correction recognition.
 */
package com.iflytek.api.aiinterface;

import com.iflytek.mode.request.afterclass.EduAIAfterClassTopicRequest;
import com.iflytek.mode.response.afterclass.EduAIAfterClassCorrectResponse;
import com.iflytek.mode.response.afterclass.EduAIAfterClassTopicResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IAfterClassService {
    /**
     * The leading slash resolves this path from the host root, ignoring any path in the base URL.
     */
    @POST("/v2/ocr/after_class_topic_segmentation")
    Call<EduAIAfterClassTopicResponse> topicSegmentation(@Body EduAIAfterClassTopicRequest topicRequest);
    @POST("/v2/ocr/correct_recognition")
    Call<EduAIAfterClassCorrectResponse> correctRecognition(@Body EduAIAfterClassTopicRequest topicRequest);
}
