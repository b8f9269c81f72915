/*
 * Runs a reader thread that takes cache file paths from a two-slot queue. Whenever the consumer
 * reports it should flush, the thread sends the file's newest chunk to the consumer and waits for
 * its answer. A successful send truncates that chunk off the file and reads again until nothing is
 * left to read. A failed send re-queues the path for a later attempt. readStatus tells the manager
 * whether the thread is idle, reading or waiting on a send.
 */
package com.iflytek.edu.apm.base.cache;

import android.os.Message;
import android.text.TextUtils;

import com.iflytek.edu.apm.base.IEDUOut;
import com.iflytek.edu.apm.base.cache.listener.IConsume;
import com.iflytek.edu.apm.base.utils.EDULog;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 文件读取处理类
 */
class ReadMMapLogDataRunnable extends Thread implements Runnable {
    private static final String TAG = ReadMMapLogDataRunnable.class.getSimpleName();
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_READING = 1;
    public static final int STATUS_TRANSMISSION = 2;
    private IConsume iConsume;
    private MMapHelper readMapHelper;
    /**
     * Fair queue holding at most two file paths.
     */
    private ArrayBlockingQueue<String> readQueue = new ArrayBlockingQueue<>(2, true);
    /**
     * Public switch. While it is false, run empties the queue on each pass, so nothing is read.
     */
    public AtomicBoolean isCanRead = new AtomicBoolean(true);
    private AtomicInteger readStatus = new AtomicInteger(STATUS_IDLE);
    private AtomicBoolean isRunning = new AtomicBoolean(false);
    private final Object lockObject = new Object();

    /*
     * 添加读取操作到消息列表中
     * @param path 读取内存的文件路径
     * */
    public void add(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        try {
            // When two paths are queued the oldest is dropped, so put never waits. Example: [A, B]
            // plus C becomes [B, C].
            if (readQueue.size() >= 2) {
                readQueue.poll();
            }
            readQueue.put(path);
        } catch (Throwable e) {
            String log = "添加缓存日志文件读取操作的消息至队列异常，e = " + e.getMessage();
        }
    }

    /**
     * 消费消息
     */
    private boolean consumeMessage(Message message) {
        // A one-element array lets the anonymous callback set the result.
        final boolean[] isSuccess = {false};
        String consumeLogStr = "consumeMessage | message: " + message.obj;
        EDULog.d(TAG, consumeLogStr);
        try {
            // wait is created before consume, so a callback that runs inside consume still clears it.
            // The loop waits up to 5000 ms, polling every 30 ms, and on timeout the result stays
            // false.
            final AtomicBoolean wait = new AtomicBoolean(true);
            iConsume.consume(message, new IEDUOut<Boolean>() {
                @Override
                public void onError(int code, String msg) {
                    isSuccess[0] = false;
                    wait.set(false);
                }

                @Override
                public void onSuccess(Boolean success) {
                    isSuccess[0] = success;
                    wait.set(false);
                }
            });
            long nextTime = System.currentTimeMillis() + 5000;
            while (System.currentTimeMillis() < nextTime && wait.get()) {
                Thread.sleep(30);
            }
            if (wait.get()) {
                EDULog.d(TAG, "consumeMessage | timeout:" + 5000 + " ms");
            }
        } catch (Throwable e) {
            EDULog.e(TAG, "consumeMessage | e:" + e.getMessage());
        }
        return isSuccess[0];
    }

    /*
    *
    * 读取缓存数据
    * @param  path 读取内存的文件路径
    *
    * */
    private void readCacheLog(String path) {
        if (!isRunning.get()) {
            return;
        }
        if (readMapHelper == null) {
            readStatus.set(STATUS_IDLE);
            return;
        }
        if (!readMapHelper.isCanRead()) {
            readStatus.set(STATUS_IDLE);
            return;
        }
        Message message = readMapHelper.readData();
        if (message == null || message.obj == null) {
            readStatus.set(STATUS_IDLE);
            return;
        }
        readStatus.set(STATUS_TRANSMISSION);
        //进入消费环节
        boolean isSuccess = consumeMessage(message);
        // what holds the offset where the sent chunk began, so truncating to it removes exactly
        // what was sent.
        if (isSuccess) {
            readMapHelper.truncate(message.what);
            String log = "读取文件内容：" + (String) message.obj;
        } else {
            //消费失败且队列为空时，重新添加读取消息至队列中
            if (readQueue.isEmpty()) {
                // The path is re-queued only when nothing else is waiting, so a newer path is not
                // pushed out. readStatus stays at transmission until run resets it.
                add(path);
            }
            return;
        }
        //继续读取此文件的内容
        readStatus.set(STATUS_READING);
        // Recursion goes one chunk per call until readData yields nothing, so a long file adds one
        // stack frame per chunk.
        readCacheLog(path);
    }

    public int getReadStatus() {
        return readStatus.get();
    }

    public boolean isEmptyTheQueue() {
        return readQueue.isEmpty();
    }

    @Override
    public void run() {
        while (isRunning.get() && isAlive()) {
            try {
                //队列置空
                if (!isCanRead.get()) {
                    readQueue.clear();
                }
                // Reading happens only when the consumer asks to flush. Status drops to idle
                // before take, which blocks until a path arrives; an interrupt from stop breaks
                // that wait.
                if (iConsume != null && iConsume.shouldFlush(null)) {
                    //数据传输结束，改变读取状态
                    readStatus.set(STATUS_IDLE);
                    String path = readQueue.take();
                    String log = "读取消息队列的内容：" + path;
                    readStatus.set(STATUS_READING);
                    readCacheLog(path);
                    continue;
                } else if (!readQueue.isEmpty()) {
                    readStatus.set(STATUS_READING);
                }
                // Poll interval while not flushing. An interrupt here is caught too, and the loop
                // then rechecks isRunning.
                Thread.sleep(200);
            } catch (Throwable e) {
                String log = "读取操作异常，e = " + e.getMessage();
                EDULog.e(TAG, log);
            }
        }
    }

    public void setConsume(IConsume iConsume) {
        this.iConsume = iConsume;
    }

    public void setMMapHelper(MMapHelper mapHelper) {
        readMapHelper = mapHelper;
    }

    public void setRunning(boolean isRunning) {
        this.isRunning.set(isRunning);
    }
}
