/*
 * Retrofit token endpoints: two token versions each take an Authorization header plus an
 * AuthRequest body, and a third checks a token's validity with a body only.
 */
package com.iflytek.api.aiinterface;

import com.iflytek.mode.request.auth.AuthRequest;
import com.iflytek.mode.request.auth.AuthValidRequest;
import com.iflytek.mode.response.auth.AuthResponse;
import com.iflytek.mode.response.auth.AuthValidResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface IAuthService {


    /**
     * Without a leading slash these paths are appended to the base URL's own path, unlike rooted
     * paths such as /v2/ocr.
     */
    @POST("v2/token")
    Call<AuthResponse> getAccessToken(@Header("Authorization") String authorization, @Body AuthRequest authRequest);

    @POST("v3/token")
    Call<AuthResponse> getAccessTokenV3(@Header("Authorization") String authorization, @Body AuthRequest authRequest);

    @POST("v2/token_valid")
    Call<AuthValidResponse> getValidToken(@Body AuthValidRequest authValidRequest);
}
