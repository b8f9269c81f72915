package com.iflytek.edu.apm.base.network.base;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 封装通用网络回调接口
 *
 * @param <T> 服务端传回的数据
 */
public interface IBaseCallback<T> {

    /**
     * 网络请求即将开始时回调方法
     */
    void onStart();

    /**
     * 网络请求成功回调
     *
     * @param data 服务端传回的数据
     */
    void onSuccess(T data);

    /**
     * 网络请求失败回调
     *
     * @param code 错误原因 code
     * @param msg  错误详情
     */
    void onFailure(int code, @NotNull String msg, @Nullable Throwable t);

    /**
     * 网络请求完成回调，无论成功、失败、取消等都会回调
     */
    void onFinish();
}
