package com.iflytek.edu.statistics.log.config.http;

/**
 * Result of the APM remote config request.
 */
public interface ApmConfigCallback {

    void apmSuccess(String config);

    void apmFail(String msg);
}
