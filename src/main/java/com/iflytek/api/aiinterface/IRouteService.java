/*
 * Retrofit endpoint that posts a RouteRequest and returns the route response.
 */
package com.iflytek.api.aiinterface;

import com.iflytek.mode.request.route.RouteRequest;
import com.iflytek.mode.response.route.EduAIRouteResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 功能服务
 */
public interface IRouteService {
    /**
     * The relative path "domain" is appended to the base URL's path.
     */
    @POST("domain")
    Call<EduAIRouteResponse> getRoute(@Body RouteRequest routeRequest);

}
