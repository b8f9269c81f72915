/*
 * Retrofit endpoints for reporting engine usage and uploading SDK logs. Each call takes its body
 * plus a caller-supplied timestamp string sent as the "timestamp" header, and all three parse the
 * same EduAIEngineReportResponse.
 */
package com.iflytek.api.aiinterface;

import com.iflytek.mode.request.report.EduAIEngineReportListRequest;
import com.iflytek.mode.request.report.EduAIEngineReportRequest;
import com.iflytek.mode.request.report.EduAIUploadLogRequest;
import com.iflytek.mode.response.report.EduAIEngineReportResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

//引擎上报
public interface IEngineReport {

    /**
     * Single report; the batch variant below posts a list request to a separate path.
     */
    @POST("/v1/engine/report")
    Call<EduAIEngineReportResponse> report(@Body EduAIEngineReportRequest engineReportRequest, @Header("timestamp") String timestamp);

    @POST("/v1/batch/engine/report")
    Call<EduAIEngineReportResponse> reportList(@Body EduAIEngineReportListRequest eduAIEngineReportListRequest, @Header("timestamp") String timestamp);


    /**
     * Unlike the other two, this path sits under /feedback rather than /v1, so it reaches a
     * different rooted path on the same host.
     */
    @POST("/feedback/v1/sdk/report")
    Call<EduAIEngineReportResponse> uploadLogList(@Body EduAIUploadLogRequest eduAIUploadLogRequest, @Header("timestamp") String timestamp);
}
