/*
 * Defines the numeric error codes used by the network layer and maps a subset of them to Chinese
 * user-facing messages. The messages sit in a static SparseArray that is filled once when the
 * class loads. get() looks a code up and falls back to the unknown-error message, so a code with
 * no entry still yields text.
 */
package com.iflytek.elpmobile.network.http;

import android.text.TextUtils;
import android.util.SparseArray;

/**
 * 错误代码
 */
public class AppErrorConstants {
    // -1000网络错误
    public static final int NETWORK_ERROR = -1000;
    // -1未明错误
    public static final int UNKOWN_ERROR = -1;
    // 408超时
    public static final int SCOKET_TIME_OUT = 408;

    // -2000获取数据出错
    public static final int DATA_ERROR = -2000;

    // 0 成功标识
    public static final int SUCCESS = 0;
    // token错误
    public static final int TOKEN_TIMEOUT = 3001;

    //-4001更新参数失败
    public static final int UPDATE_PARAMS_FAILURE = -4001;
    // 重新尝试已达最大次数
    public static final int RETRY_TO_MAX_COUNT = -4000;
    //-4002数据转换为模型失败
    public static final int CONVERT_DATA_TO_MODEL_FAIL = -4002;
    // API网关抛出异常
    public static final int API_GATEWAY_ERRORCODE = 2001;
    // API网关服务器异常
    public static final int API_GATEWAY_SERVER_ERRORCODE = 2002;
    // 鉴权超时
    public static final int AUTH_TIMEOUT = 9801;

    //取消请求
    public static final int CANCEL_REQUEST = 10000;
    //取消原因服务器繁忙
    public static final int CANCEL_REASON_TIMEOUT = 10001;

    // 请求参数异常
    public static final int REQUEST_PARAMS_EXCEPTION = 10002;

    // 请求结果处理异常
    public static final int PARSE_RESULT_ERROR = 10003;


    /**
     * Public and mutable. Codes with no entry here, such as CONVERT_DATA_TO_MODEL_FAIL,
     * API_GATEWAY_ERRORCODE, API_GATEWAY_SERVER_ERRORCODE and AUTH_TIMEOUT, resolve through get()
     * to the unknown-error message.
     */
    public static final SparseArray<String> ERRORS = new SparseArray<>();

    static {
        ERRORS.put(NETWORK_ERROR, "网络错误，请稍后再试");
        ERRORS.put(UNKOWN_ERROR, "网络错误，请稍后再试");
        // NETWORK_ERROR, UNKOWN_ERROR and SCOKET_TIME_OUT share one message, so the text alone
        // cannot tell them apart.
        ERRORS.put(SCOKET_TIME_OUT, "网络错误，请稍后再试");
        ERRORS.put(SUCCESS, "操作成功");
        ERRORS.put(TOKEN_TIMEOUT, "Token已经过期，请重新登录");
        ERRORS.put(DATA_ERROR, "获取数据出错，请稍后再试。");
        ERRORS.put(CANCEL_REQUEST, "操作已取消");
        ERRORS.put(CANCEL_REASON_TIMEOUT, "服务器繁忙，请稍后再试");
        ERRORS.put(REQUEST_PARAMS_EXCEPTION, "请求参数异常");
        ERRORS.put(RETRY_TO_MAX_COUNT, "网络错误，请稍后再试。（-4000)");
        ERRORS.put(UPDATE_PARAMS_FAILURE, "更新参数失败");
        ERRORS.put(PARSE_RESULT_ERROR, "请求结果处理异常");
    }

    /**
     * 获取错误码对应的提示，无对应提示时返回未明错误的提示
     *
     * @param errorCode 错误码
     * @return 错误提示
     */
    public static String get(int errorCode) {
        String error = ERRORS.get(errorCode);
        // TextUtils.isEmpty covers both a missing key (null) and an empty message. For example,
        // get(9801) finds nothing and returns the UNKOWN_ERROR text.
        if (TextUtils.isEmpty(error)) {
            error = ERRORS.get(UNKOWN_ERROR);
        }
        return error;
    }
}
