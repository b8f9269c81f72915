/*
 * Retrofit endpoints for text translation and image translation.
 */
package com.iflytek.api.aiinterface;

import com.iflytek.mode.request.fanyi.ImageTranslateRequest;
import com.iflytek.mode.request.fanyi.TranslateRequest;
import com.iflytek.mode.response.fanyi.ImageTranslateResponse;
import com.iflytek.mode.response.fanyi.TranslateResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ITranslateService {
    /**
     * Text and image translation share the /v2/itrans prefix but take separate request and
     * response models.
     */
    @POST("/v2/itrans")
    Call<TranslateResponse> itrans(@Body TranslateRequest translateRequest);

    @POST("/v2/itrans/image")
    Call<ImageTranslateResponse> itransImage(@Body ImageTranslateRequest imageTranslateRequest);
}
