/*
 * Holds upload client settings: socket timeout, connection timeout and retry count, each with a
 * default and a getter and setter. getDefaultConf is static and returns a new SDK
 * ClientConfiguration built without reading any of these fields.
 */
package com.iflytek.edu.upload.newer.task.uploader.iFly.bean;

import com.alibaba.sdk.android.oss.ClientConfiguration;

public class EDUiFlyClientConfiguration {

    private final static int DEFAULT_MAX_RETRIES = 1;

    /**
     * The default is 60 * 1000 = 60000, which is one minute if read as milliseconds;
     * connectionTimeout uses the same default.
     */
    private int socketTimeout = 60 * 1000;

    private int connectionTimeout = 60 * 1000;

    /**
     * Defaults to 1. The setter accepts any int, including zero or negative values.
     */
    private int maxErrorRetry = DEFAULT_MAX_RETRIES;


    public static ClientConfiguration getDefaultConf() {
        return new ClientConfiguration();
    }


    public int getConnectionTimeout() {
        return connectionTimeout;
    }


    public int getMaxErrorRetry() {
        return maxErrorRetry;
    }


    public int getSocketTimeout() {
        return socketTimeout;
    }


    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }


    public void setMaxErrorRetry(int maxErrorRetry) {
        this.maxErrorRetry = maxErrorRetry;
    }


    public void setSocketTimeout(int socketTimeout) {
        this.socketTimeout = socketTimeout;
    }

}
