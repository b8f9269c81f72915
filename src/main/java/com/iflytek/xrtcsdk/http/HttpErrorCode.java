/*
 * Integer error codes the HTTP layer passes to HttpCallback.onError for failures it detects
 * itself. Server result codes and HTTP status errors use the prefixed codes from HttpConfig
 * instead.
 */
package com.iflytek.xrtcsdk.http;

public class HttpErrorCode {

    /**
     * client 为null 错误
     **/
    public static final int ERROR_LISTENER_NULL = 11000;

    public static final int ERROR_CODE_11001 = 11001;

    public static final int ERROR_CODE_11002 = 11002;

    /**
     * response 响应错误，错误码依据具体HTTP请求所定义
     **/
    public static final int ERROR_RESPONSE_RESULT = 11003;

    /**
     * request 请求错误，错误码依据具体情况而变
     **/
    public static final int ERROR_REQUEST_FAILURE = 11004;


}
