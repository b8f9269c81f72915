/*
 * Creates single-thread executors whose one worker thread is named after the pool. getType() tags
 * them as SINGLE for the base builder.
 */
package com.iflytek.thread.builder;

import android.text.TextUtils;

import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.iflytek.thread.ThreadPoolType;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 创建/使用个性化构造并执行任务队列中的任务的线程池的工具类
 */
public class SingleBuilder extends ThreadPoolBuilder<ExecutorService> {
    public SingleBuilder() {
    }

    @Override
    protected ExecutorService create(String poolName) {
        ThreadFactoryBuilder threadFactoryBuilder = new ThreadFactoryBuilder();
        // A null or empty pool name falls back to "default", so the thread always gets a name.
        threadFactoryBuilder.setNameFormat(TextUtils.isEmpty(poolName) ? "default" : poolName);
        return Executors.newSingleThreadExecutor(threadFactoryBuilder.build());
    }

    @Override
    protected ThreadPoolType getType() {
        return ThreadPoolType.SINGLE;
    }
}
