/*
 * Retrofit endpoints for general OCR, common OCR, AR character recognition and photo
 * preprocessing. /v2/ocr is declared twice with different request and response types, so either
 * method reaches the same server endpoint and differs only in how JSON is built and parsed. Photo
 * preprocessing posts to /v2/fusion with a request model from the teaching package.
 */
package com.iflytek.api.aiinterface;

import com.iflytek.mode.request.ocr.EduAIArCompositionOCRRequest;
import com.iflytek.mode.request.ocr.EduAICommonOCRRequest;
import com.iflytek.mode.request.ocr.EduAIOcrRequest;
import com.iflytek.mode.request.ocr.OcrRequest;
import com.iflytek.mode.request.teaching.EduAIPhotoPreprocessRequest;
import com.iflytek.mode.response.ocr.EduAIArCompositionResponse;
import com.iflytek.mode.response.ocr.EduAICommonOCRResponse;
import com.iflytek.mode.response.ocr.EduAIOCRResponse;
import com.iflytek.mode.response.ocr.OcrResponse;
import com.iflytek.mode.response.teaching.EduAIPhotoPreprocessResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * All paths are rooted, so any path in the base URL is ignored.
 */
public interface IOCRService {

    //OCR-通用识别
    @POST("/v2/ocr")
    Call<OcrResponse> ocr(@Body OcrRequest ocrRequest);

    //OCR-通用识别
    @POST("/v2/ocr")
    Call<EduAIOCRResponse> eduAiOcr(@Body EduAIOcrRequest eduAIOcrRequest);

    //OCR-通用OCR识别
    @POST("/v2/ocr/common_uocr")
    Call<EduAICommonOCRResponse> eduAiCommonOCR(@Body EduAICommonOCRRequest eduAICommonOCRRequest);

    //OCR-AR识字-组合api
    @POST("/v2/ocr/ar_composition")
    Call<EduAIArCompositionResponse> arCompositionOcr(@Body EduAIArCompositionOCRRequest eduAIArCompositionOCRRequest);

    //OCR-图片处理
    @POST("/v2/fusion/photo_preprocess")
    Call<EduAIPhotoPreprocessResponse> eduAiPhotoPreprocessOCR(@Body EduAIPhotoPreprocessRequest eduAIPhotoPreprocessRequest);
}
