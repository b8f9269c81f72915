/*
 * Retrofit GET that fetches SDK configuration for an app.
 */
package com.iflytek.api.aiinterface;

import com.iflytek.mode.response.setting.SDKConfig;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ISDKConfigService {

    /**
     * appId and accessToken are sent as URL query parameters; Retrofit omits any parameter whose
     * value is null.
     */
    @GET("/v2/sdk/config")
    Call<SDKConfig> getSDKConfig(@Query("appId") String appId,@Query("accessToken") String accessToken);
}
