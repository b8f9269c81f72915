/*
 * Singleton service that uploads log reports through Retrofit and turns every outcome into a call
 * on an EduAICommonCallBack. Each call builds the service from BASEURL and enqueues the request
 * asynchronously. A body whose code is "000000" goes to onSuccess. Any other code goes to
 * onFailure with the server's code and description. A missing body, or a transport error, goes to
 * onFailure with an HTTP or timeout error code.
 */
package com.iflytek.uplog.service;

import android.content.Context;

import com.iflytek.api.ServiceGenerator;
import com.iflytek.api.aiinterface.IEngineReport;
import com.iflytek.api.base.EduAICommonCallBack;
import com.iflytek.api.callback.exception.EduAIError;
import com.iflytek.config.AIConfig;
import com.iflytek.logging.Logcat;
import com.iflytek.mode.request.report.EduAIUploadLogRequest;
import com.iflytek.mode.response.report.EduAIEngineReportResponse;
import com.iflytek.serivces.base.BaseService;
import com.iflytek.serivces.base.EduAIErrorConfig;

import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EduAIOfflineService extends BaseService {
    private EduAIOfflineService() {
    }

    /**
     * The holder class is initialised on the first getInstance() call, and JVM class
     * initialisation creates the instance exactly once.
     */
    private static class SingletonHolder {
        private static final EduAIOfflineService instance = new EduAIOfflineService();
    }

    /**
     * 获取单例
     */
    public static EduAIOfflineService getInstance() {
        return SingletonHolder.instance;
    }

    public Context getContext() {
        return mContext;
    }


    public void uploadLogReport(EduAIUploadLogRequest request, final String test, final EduAICommonCallBack callBack) {
        // Without a callback there is nowhere to deliver the result, so no request is sent.
        if (callBack == null) {
            Logcat.e(AIConfig.TAG, "requestEngineReport callBack is null");
            return;
        }
        ServiceGenerator.createService(BASEURL, IEngineReport.class)
                .uploadLogList(request, test).enqueue(new Callback<EduAIEngineReportResponse>() {
            @Override
            public void onResponse(Call<EduAIEngineReportResponse> call, Response<EduAIEngineReportResponse> response) {
                // Retrofit gives a null body for non-2xx HTTP statuses, so those cases end up here
                // with the generic HTTP error.
                if (response == null || response.body() == null) {
                    callBack.onFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_HTTP_ERROR, "请求失败"));
                    return;
                }

                EduAIEngineReportResponse reportResponse = response.body();
                // Only the exact code "000000" counts as success; the whole body is passed to
                // onSuccess.
                if (reportResponse.getCode().equals("000000")) {
                    callBack.onSuccess(response.body());
                } else {
                    callBack.onFailure(new EduAIError(reportResponse.getCode(), reportResponse.getDesc()));
                }
            }

            @Override
            public void onFailure(Call<EduAIEngineReportResponse> call, Throwable t) {
                String code = EduAIErrorConfig.EduAIErrorCode.CODE_HTTP_ERROR;
                // Timeouts get their own code; every other transport error, such as an unknown
                // host, is reported as CODE_HTTP_ERROR with the exception message.
                if (t instanceof SocketTimeoutException) {
                    code = EduAIErrorConfig.EduAIErrorCode.CODE_HTTP_TIME_OUT;
                }
                callBack.onFailure(new EduAIError(code, t.getMessage()));
            }
        });
    }

}
