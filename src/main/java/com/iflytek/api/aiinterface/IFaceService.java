/*
 * Retrofit endpoints for face enrollment, detection, deletion, verification, liveness verification
 * and combined face and voice verification. Each takes its own request model as the body and
 * returns a Call of the matching response type, executed by the caller. No path starts with a
 * slash, so each is appended to the base URL's path rather than resolved from the host root.
 */
package com.iflytek.api.aiinterface;

import com.iflytek.mode.request.face.EduAIFaceDeleteRequest;
import com.iflytek.mode.request.face.EduAIFaceDetectRequest;
import com.iflytek.mode.request.face.EduAIFaceEnrollRequest;
import com.iflytek.mode.request.face.EduAIFaceLiveVerifyRequest;
import com.iflytek.mode.request.face.EduAIFaceVerifyRequest;
import com.iflytek.mode.request.face.EduAIMultiVerifyRequest;
import com.iflytek.mode.response.face.EduAIFaceDeleteResponse;
import com.iflytek.mode.response.face.EduAIFaceDetectResponse;
import com.iflytek.mode.response.face.EduAIFaceEnrollResponse;
import com.iflytek.mode.response.face.EduAIFaceLiveVerifyResponse;
import com.iflytek.mode.response.face.EduAIFaceVerifyResponse;
import com.iflytek.mode.response.face.EduAIMultiVerifyResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Because the paths are relative, the base URL given to Retrofit needs a trailing slash for them
 * to resolve under it rather than replacing its last segment.
 */
public interface IFaceService {
    //人脸注册
    @POST("v2/face/enroll")
    Call<EduAIFaceEnrollResponse> faceEnroll(@Body EduAIFaceEnrollRequest eduAIFaceEnrollRequest);
    //人脸检测
    @POST("v2/face/detect")
    Call<EduAIFaceDetectResponse> faceDetect(@Body EduAIFaceDetectRequest eduAIFaceDetectRequest);
    //人脸删除
    @POST("v2/face/delete")
    Call<EduAIFaceDeleteResponse> faceDelete(@Body EduAIFaceDeleteRequest eduAIFaceDeleteRequest);
    //人脸验证
    @POST("v2/face/verify")
    Call<EduAIFaceVerifyResponse> faceVerify(@Body EduAIFaceVerifyRequest eduAIFaceVerifyRequest);
    //人脸活体检测
    @POST("v2/face/liveness/verify")
    Call<EduAIFaceLiveVerifyResponse> faceLiveVerify(@Body EduAIFaceLiveVerifyRequest eduAIFaceLiveVerifyRequest);
    //多模态验证
    @POST("v2/face/voice/verify")
    Call<EduAIMultiVerifyResponse> multiVerify(@Body EduAIMultiVerifyRequest eduAIMultiVerifyRequest);
}
