package com.iflytek.elpmobile.api.http;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Receives the outcome of an HttpClient2 request; error codes arrive as strings, not ints.
 */
public interface HttpCallback2<T> {

    /**
     * 请求成功后处理方法。
     *
     * @param response T类型的响应数据
     */
    void onSuccess(@NotNull T response);


    /**
     * 请求失败后处理方法。
     *
     * @param errCode 错误码
     *
     * @param msg     错误信息
     */
    void onError(@NotNull String errCode, @Nullable String msg);

}
