/*
 * Retrofit endpoints for voiceprint enrollment, verification and deletion. Each posts its own
 * request model and returns a Call of the matching response. The paths have no leading slash, so
 * they are appended to the base URL's path.
 */
package com.iflytek.api.aiinterface;

import com.iflytek.mode.request.voice.EduAIVoiceDeleteRequest;
import com.iflytek.mode.request.voice.EduAIVoiceEnrollRequest;
import com.iflytek.mode.request.voice.EduAIVoiceVerifyRequest;
import com.iflytek.mode.response.voice.EduAIVoiceDeleteResponse;
import com.iflytek.mode.response.voice.EduAIVoiceEnrollResponse;
import com.iflytek.mode.response.voice.EduAIVoiceVerifyResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * As with the face endpoints, the base URL needs a trailing slash for these relative paths to
 * resolve beneath it.
 */
public interface IVoiceService {
    //声纹注册
    @POST("v2/voice/enroll")
    Call<EduAIVoiceEnrollResponse> voiceEnroll(@Body EduAIVoiceEnrollRequest eduAIVoiceEnrollRequest);
    //声纹验证
    @POST("v2/voice/verify")
    Call<EduAIVoiceVerifyResponse> voiceVerify(@Body EduAIVoiceVerifyRequest eduAIVoiceVerifyRequest);
    //声纹删除
    @POST("v2/voice/delete")
    Call<EduAIVoiceDeleteResponse> voiceDelete(@Body EduAIVoiceDeleteRequest eduAIVoiceDeleteRequest);
}
