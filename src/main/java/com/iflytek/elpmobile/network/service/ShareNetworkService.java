/*
 * Gives every instance the same static OkHttpClientWrapper, built once when the class is first
 * loaded. The wrapper is built from the share interceptor list and the share header interceptor
 * held by RequestCommonParams. The static setters register interceptors and listeners under that
 * shared client's hash code, so they affect requests made through any instance.
 */
package com.iflytek.elpmobile.network.service;

import com.iflytek.elpmobile.network.http.JudgeResponseUtil;
import com.iflytek.elpmobile.network.http.RequestCommonParams;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.network.interceptor.HeaderParamsInterceptor;
import com.iflytek.elpmobile.network.interceptor.RequestParamsInterceptor;
import com.iflytek.elpmobile.network.okhttp.HeadInterceptor;
import com.iflytek.elpmobile.network.okhttp.OkHttpClientWrapper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * 共享 ShareNetworkService
 *
 */
public class ShareNetworkService extends NetworkService {
    private static final OkHttpClientWrapper sHttpClient;

    // 共享工具初始化 OkHttpClient
    static {
        // The share settings are read only here, during class initialisation, so
        // RequestCommonParams must hold them before this class is first used.
        List<Interceptor> interceptorList = RequestCommonParams.getShareInterceptorList();
        HeaderParamsInterceptor headerParamsInterceptor = RequestCommonParams.getShareHeaderParamsInterceptor();
        if (headerParamsInterceptor != null) {
            if (interceptorList == null) interceptorList = new ArrayList<>();
            // The HeadInterceptor is appended to the returned list object itself and comes after
            // the share interceptors; with no header interceptor and no list, null goes to the
            // wrapper.
            interceptorList.add(new HeadInterceptor(headerParamsInterceptor));
        }
        sHttpClient = new OkHttpClientWrapper(interceptorList);
    }

    public ShareNetworkService() {
        super(sHttpClient);
    }


    public static OkHttpClient getShareOkHttpClient() {
        return sHttpClient.getClient();
    }

    /**
     * 设置请求共享参数拦截器
     *
     * @param requestParamsInterceptor
     */
    public static void setShareRequestParamsInterceptor(RequestParamsInterceptor requestParamsInterceptor) {
        RequestCommonParams.addRequestParamsInterceptor(sHttpClient.getClient().hashCode(),
                requestParamsInterceptor);
    }

    /**
     * 设置更新请求共享参数的监听器
     *
     * @param updateParamsListener
     */
    public static void setShareUpdateParamsListener(ResponseHandler.UpdateParamsListener updateParamsListener) {
        JudgeResponseUtil.addUpdateParamsListener(sHttpClient.getClient().hashCode()
                , updateParamsListener);
    }
}
