/*
 * Retrofit endpoints for correction requests covering math answers, Chinese compositions, line
 * detection and composition correction. /v2/correct/math and /v2/tcc are each declared twice with
 * different request and response types, so the method chosen decides only how the JSON is built
 * and parsed, not which server endpoint is hit. Each method returns an unexecuted Call that the
 * caller runs synchronously or enqueues.
 */
package com.iflytek.api.aiinterface;

import com.iflytek.mode.request.pigai.ChineseCorrectRequest;
import com.iflytek.mode.request.pigai.CorrectRequest;
import com.iflytek.mode.request.pigai.DetectLineRequest;
import com.iflytek.mode.request.pigai.EduAIChineseCorrectRequest;
import com.iflytek.mode.request.pigai.EduAICompositionCorrectionRequest;
import com.iflytek.mode.request.pigai.EduAICorrectRequest;
import com.iflytek.mode.response.pigai.ChineseCorrectionResponse;
import com.iflytek.mode.response.pigai.CorrectiongResponse;
import com.iflytek.mode.response.pigai.DetectLineResponse;
import com.iflytek.mode.response.pigai.EduAIChineseCompositionCorrectResponse;
import com.iflytek.mode.response.pigai.EduAICompositionCorrectResponse;
import com.iflytek.mode.response.pigai.EduAICorrectionResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * All paths start with a slash, so they resolve from the host root and ignore any path in the base
 * URL; adding a method with a mismatched model type on a shared path still reaches the same server
 * endpoint.
 */
public interface ICorrectService {
    //批改-公式识别
    @POST("/v2/correct/math")
    Call<CorrectiongResponse> mathJieDa(@Body CorrectRequest correctRequest);

    //批改-公式识别
    @POST("/v2/correct/math")
    Call<EduAICorrectionResponse> mathEduAiJieDa(@Body EduAICorrectRequest eduAiCorrectRequest);

    //批改-中文作文
    @POST("/v2/tcc")
    Call<ChineseCorrectionResponse> chineseCompositionCorrect(@Body ChineseCorrectRequest chineseCorrectRequest);

    //批改-中文作文
    @POST("/v2/tcc")
    Call<EduAIChineseCompositionCorrectResponse> chineseCompositionEduAiCorrect(@Body EduAIChineseCorrectRequest eduAiChineseCorrectRequest);

    //批改-行检测
    @POST("/v2/ocr/line_detect")
    Call<DetectLineResponse> lineDetect(@Body DetectLineRequest detectLineRequest);

    //批改-作文
    @POST("/v2/composition_correct")
    Call<EduAICompositionCorrectResponse> chineseEduAiCorrect(@Body EduAICompositionCorrectionRequest eduAICompositionCorrectionRequest);
}
