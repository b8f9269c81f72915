/*
 * Defines the error codes for OSS operations and maps some of them to user-facing messages. Local
 * failures use negative numbers, and SUCCESS is zero.
 */
package com.iflytek.elpmobile.aliyun.model;

import android.text.TextUtils;
import android.util.SparseArray;

/**
 * 定义各种错误码
 */

public class OSSErrorCode {
    public final static int SUCCESS = 0;
    public final static int UNKNOWN_ERROR = -1;
    public final static int INIT_FAILED = -2;
    public final static int SERVER_ERROR = -3;
    public final static int FILE_NOT_EXIST = -4;
    public final static int OSS_INFO_FAILED = -5;
    public final static int SDK_NOT_INITIALIZED = -6;

    /*网络错误*/
    public static final int NETWORK_ERROR = -1001;
    /*取消请求*/
    public static final int REQUEST_CANCELLED = -1002;
   /*初始化OSS的参数丢失*/
    public static final int INIT_PARAMS_MISSING = -1003;

    public final static int ERROR_CODE_22001 = 22001;
    public final static int ERROR_CODE_22002 = 22002;
    public final static int ERROR_CODE_22003 = 22003;

    /**
     * Filled once in the static block; codes 22001 to 22003 get no entry.
     */
    public final static SparseArray<String> MESSAGES = new SparseArray<String>();

    static {
        MESSAGES.put(NETWORK_ERROR, "网络错误，请稍后再试。");
        MESSAGES.put(UNKNOWN_ERROR, "网络错误，请稍后再试。");
        MESSAGES.put(REQUEST_CANCELLED, "取消请求。");
        MESSAGES.put(SUCCESS, "请求成功。");
        MESSAGES.put(INIT_PARAMS_MISSING,"OSS初始化参数丢失，请稍后再试。");
        MESSAGES.put(INIT_FAILED, "OSS初始化失败，请检查初始化参数或网络状态");
        MESSAGES.put(SERVER_ERROR, "ServerError");
        MESSAGES.put(FILE_NOT_EXIST, "文件不存在");
        MESSAGES.put(OSS_INFO_FAILED, "获取OSSInfo失败");
        MESSAGES.put(SDK_NOT_INITIALIZED, "SDK没有初试化");
    }

    public static String getMessage(int errcode) {
        String message = MESSAGES.get(errcode);
        // A code without an entry, such as 22001, gets null from SparseArray, which counts as
        // empty, so the UNKNOWN_ERROR text is returned instead. NETWORK_ERROR and UNKNOWN_ERROR
        // share the same text.
        return TextUtils.isEmpty(message) ? MESSAGES.get(UNKNOWN_ERROR) : message;
    }

}
