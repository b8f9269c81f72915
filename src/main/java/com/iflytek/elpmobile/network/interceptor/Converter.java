/*
 * Converts an F value to a possibly null T; may throw.
 */
package com.iflytek.elpmobile.network.interceptor;

import androidx.annotation.Nullable;

/**
 * 转换器接口，可根据需求自行实现具体转换
 */
public interface Converter<F, T> {
    @Nullable
    T convert(final F value) throws Exception;
}
