package com.iflytek.edu.statistics.log.config.http;

/**
 * Result of the big data remote config request.
 */
public interface BigDataConfigCallback {

    void bigDataSuccess(String config);

    void bigDataFail(String msg);
}
