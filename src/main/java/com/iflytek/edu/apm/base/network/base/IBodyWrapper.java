package com.iflytek.edu.apm.base.network.base;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface IBodyWrapper {

    /**
     * 数据包体转化
     * 参数params其实是方法使用者传进来的参数，可以根据参数的kv判断如何转化
     * @param params 方法使用者传进来时的参数
     *
     * @param user 方法使用者传进来数据的中间产物
     *             这里的数据包体可以根据不同的需要加密、加日志metrics等
     * @return json
     */
    String convert(@NotNull Map<String, Object> params, String user) throws Throwable;
}
