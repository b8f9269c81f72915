package com.iflytek.serivces.base;

import com.iflytek.config.AIConfig;
import com.iflytek.logging.Logcat;
import com.iflytek.mode.request.Base;

/**
 * Keeps what the current engine session was started with, so that a failure is logged together
 * with the request that led to it.
 */
public class EduAIBaseLogService {
    protected Base basicParams;
    protected String requestParams;
    protected String requestEngine;
    protected String requestExt;

    public void setBasicParams(Base base) {
        this.basicParams = base;
    }

    public void setRequestParams(String params, String engine, String ext) {
        this.requestParams = params;
        this.requestEngine = engine;
        this.requestExt = ext;
    }

    public void setErrorInfo(String code, String message, String traceId, String type) {
        Logcat.e(AIConfig.TAG, "engine=" + requestEngine,
                "requestId=" + (basicParams == null ? "" : basicParams.getRequestId()),
                "code=" + code, "message=" + message, "traceId=" + traceId, "type=" + type,
                "params=" + requestParams);
    }
}
