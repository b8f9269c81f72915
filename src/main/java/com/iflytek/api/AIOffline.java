/*
 * Lazily creates one shared instance and keeps the application context passed to initOffline;
 * getContext returns null until initOffline receives a non-null context.
 */
package com.iflytek.api;

import android.content.Context;

/**
 * desp 离线相关的对象
 */

public class AIOffline {
    private Context mContext;

    private static class SingletonHolder {
        private final static AIOffline instance = new AIOffline();
    }

    public static AIOffline getInstance() {
        return SingletonHolder.instance;
    }


    public Context getContext() {
        return mContext;
    }

    /**
     * 使用前必须调用本函数初始化ai以太离线引擎
     *
     * @param context 上下文
     */
    public void initOffline(Context context) {
        if (context != null) {
            // The application context is stored so that the singleton does not hold on to a
            // short-lived context.
            mContext = context.getApplicationContext();
        }
    }


}
