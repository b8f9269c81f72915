package com.iflytek.ai.virtualman.api

import com.iflytek.ai.virtualman.model.AuthRequest
import com.iflytek.ai.virtualman.model.AuthResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * The auth service: posts the signed request to the configured auth URL itself.
 */
interface AuthApi {
    @POST(".")
    fun getToken(@Header("sign") sign: String, @Body request: AuthRequest): Call<AuthResponse>
}
