package com.iflytek.app.zxcorelib.plugactivator;

/**
 * description:用于接收插件操作结果
 */
public interface ResultCallback {
    <T> void onResult(Result2<T> result);
}
