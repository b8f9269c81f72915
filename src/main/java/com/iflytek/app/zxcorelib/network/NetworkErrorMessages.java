/*
 * Maps status codes to Chinese user messages in a SparseArray that is filled once when the class
 * loads. getMessage looks up a code and falls back to the generic network-error text when there is
 * no entry.
 */
package com.iflytek.app.zxcorelib.network;

import android.text.TextUtils;
import android.util.SparseArray;

import com.blankj.utilcode.util.DeviceUtils;

public class NetworkErrorMessages {

    public static final int CODE_NETWORK_ERROR = -1000;
    public static final int CODE_DATA_ERROR = -2000;
    public static final int CODE_NETWORK_DEFAULT = -2;
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_REQUEST_TIMEOUT = 408;
    public static final int CODE_TOKEN_EXPIRED = 3001;
    public static final int CODE_LOGGED_IN_ELSEWHERE = 3004;
    public static final int CODE_TIME_INCORRECT = 9801;

    public static final int CODE_CANCELLED = 10000;
    public static final int CODE_SERVER_BUSY = 10001;
    public static final int CODE_INVALID_PARAMS = 10002;


    public static final int CODE_ERROR_2001= 2001;
    public static final int CODE_ERROR_2002= 2002;
    public static final SparseArray<String> MESSAGES = new SparseArray<String>();

    static {
        MESSAGES.put(CODE_NETWORK_ERROR, "网络错误，请稍后再试。");
        MESSAGES.put(CODE_NETWORK_DEFAULT, "网络错误，请稍后再试。");
        MESSAGES.put(CODE_REQUEST_TIMEOUT, "网络错误，请稍后再试。");
        MESSAGES.put(CODE_SUCCESS, "操作成功");
        MESSAGES.put(CODE_TOKEN_EXPIRED, "认证失效，请重新登录");
        MESSAGES.put(CODE_DATA_ERROR, "获取数据出错，请稍后再试。");
        MESSAGES.put(CODE_CANCELLED, "操作已取消");
        MESSAGES.put(CODE_SERVER_BUSY, "服务器繁忙，请稍后再试");
        MESSAGES.put(CODE_INVALID_PARAMS, "请求参数异常");
        // Checked once at class load, so for the life of the process the 9801 message names either
        // a Pad or a phone.
        if(DeviceUtils.isTablet()){
            MESSAGES.put(CODE_TIME_INCORRECT, "Pad时间不正确");
        }else{
            MESSAGES.put(CODE_TIME_INCORRECT, "手机时间不正确");
        }
        MESSAGES.put(CODE_LOGGED_IN_ELSEWHERE, "您的账号已在其他设备登录");
    }

    /**
     * A missing or empty entry falls back to the -2 message: getMessage(2001) finds nothing and
     * returns the same text as getMessage(-1000).
     */
    public static String getMessage(int code) {
        String message = MESSAGES.get(code);
        message = TextUtils.isEmpty(message) ? MESSAGES.get(CODE_NETWORK_DEFAULT) : message;
        return message;
    }
}
