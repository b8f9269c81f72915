package com.iflytek.edu.apm.base.cache.listener;

import android.os.Message;

import com.iflytek.edu.apm.base.IEDUOut;

/**
 * Receives messages drained from the memory-mapped cache. shouldFlush selects them and consume
 * reports the result.
 */
public interface IConsume {

    /**
     * 消耗内存文件端的消息
     *
     * @param msg 消息
     * @return true： 响应该消息，发掉该消息，false： 不响应该消息
     */
    boolean shouldFlush(Message msg);

    /**
     * 消耗内存文件端的消息
     *
     * @param msg          消息
     * @param eduConsumerOut 消耗结果监听器，用于保证消息消耗成功，比如成功回调后立马清除该消息
     */
    void consume(Message msg, IEDUOut<java.lang.Boolean> eduConsumerOut);

}
