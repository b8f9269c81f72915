package com.iflytek.elpmobile.network.http;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JudgeResponseUtil {

    /**
     * Keyed by OkHttpClient hashCode. A second put for the same key replaces the listener. Plain
     * HashMap with no synchronization.
     */
    private static final Map<Integer, ResponseHandler.UpdateParamsListener> sListenerMap = new HashMap<>();

    /**
     * Global listener for the overload that takes no client hash. Public and settable by anyone.
     */
    public static ResponseHandler.UpdateParamsListener sUpdateParamsListener;

    /**
     * 为指定 okHttpClient 注册参数更新监听
     *
     * @param key      okHttpClient 的hash code
     * @param listener 参数更新监听
     */
    public static void addUpdateParamsListener(int key, ResponseHandler.UpdateParamsListener listener) {
        sListenerMap.put(key, listener);
    }

    /**
     * 服务器数据合规检查回调
     *
     * @param clientHashCode          okHttpClient 的hash code
     * @param httpClientCallback      对应的请求属性集合
     * @param errorCode               接口返回的错误码
     * @param result                  接口返回的结果
     * @param updateParamsHandler     修改参数的回调
     * @return 未注册监听时返回true，否则返回监听的结果
     */
    public static boolean responseAvailable(int clientHashCode, HttpClientCallback httpClientCallback, int errorCode, JSONObject result, ResponseHandler.UpdateParamsHandler updateParamsHandler) {
        ResponseHandler.UpdateParamsListener listener = sListenerMap.get(clientHashCode);
        // With no listener for this client, the response is accepted (true). Otherwise the
        // listener's return decides.
        return listener == null || listener.onUpdateParams(httpClientCallback, errorCode, result, updateParamsHandler);
    }

    /**
     * 服务器数据合规检查回调
     *
     * @param httpClientCallback      对应的请求属性集合
     * @param errorCode               接口返回的错误码
     * @param result                  接口返回的结果
     * @param updateParamsHandler     修改参数的回调
     * @return 未设置监听时返回true，否则返回监听的结果
     */

    public static boolean responseAvailable(HttpClientCallback httpClientCallback, int errorCode, JSONObject result, ResponseHandler.UpdateParamsHandler updateParamsHandler) {
        // Same rule as above, but with the single global listener.
        return sUpdateParamsListener == null || sUpdateParamsListener.onUpdateParams(httpClientCallback, errorCode, result, updateParamsHandler);
    }

}
