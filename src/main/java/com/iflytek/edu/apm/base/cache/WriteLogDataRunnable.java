/*
 * Background thread that drains a concurrent queue of log strings into a memory-mapped cache file
 * through MMapHelper. It hands an item to the IWriteLogDataListener instead whenever the helper is
 * absent or unwritable, a write fails, or more than 30 writes have gone by since the last
 * hand-off. add may be called from any thread. setRunning(true) must come before start, or run
 * sees the flag false and returns at once.
 */
package com.iflytek.edu.apm.base.cache;

import android.text.TextUtils;

import com.iflytek.edu.apm.base.cache.listener.IWriteLogDataListener;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 日志写入线程
 */
class WriteLogDataRunnable extends Thread implements Runnable {

    private static final String TAG = WriteLogDataRunnable.class.getSimpleName();
    private MMapHelper writeMapCacheHelper;
    private IWriteLogDataListener writeLogDataListener;
    private ConcurrentLinkedQueue<String> cacheLogQueue = new ConcurrentLinkedQueue<>();
    private AtomicBoolean isRunning = new AtomicBoolean(false);
    /**
     * Writes since the last hand-off; onChangeWriteLog sets it to 1 for a call carrying content
     * and to 0 for an empty one.
     */
    private int switchCacheFileWithCount = 0;

    private WriteLogDataRunnable() {
    }

    public WriteLogDataRunnable(IWriteLogDataListener writeLogDataListener) {
        this.writeLogDataListener = writeLogDataListener;
    }

    private void onChangeWriteLog(String content) {
        switchCacheFileWithCount = !TextUtils.isEmpty(content) ? 1 : 0;
        if (writeLogDataListener != null) {
            writeLogDataListener.onChangeWriteLog(content);
        }
    }

    public void add(String content) {
        // Null or empty strings are dropped, so every queued item is non-empty.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        cacheLogQueue.offer(content);
    }

    @Override
    public void run() {
        int waitCount = 0;
        while (isRunning.get() && this.isAlive()) {
            //判断队列是否有数据，无数据则等待
            if (cacheLogQueue.isEmpty()) {
                waitCount++;
                try {
                    // Each idle pass sleeps 200 ms, so 15 passes in a row make about 3 seconds
                    // without data.
                    Thread.sleep(200);
                } catch (Throwable e) {
                    String message = "线程休眠异常，" + e.getMessage();
                }
                //超过3秒，并且当前缓存文件正在写入
                if (waitCount >= 15) {
                    waitCount = 0;
                    if (writeLogDataListener != null && writeMapCacheHelper != null) {
                        boolean switchWriteWay = writeLogDataListener.isSwitchFileCacheLog();
                        // After that idle time, if the mapped file already holds bytes and the
                        // listener allows the switch, the listener is signalled with null content.
                        if (writeMapCacheHelper.getFileLength() > 0 && switchWriteWay) {
                            onChangeWriteLog(null);
                            continue;
                        }
                    }
                }
                continue;
            }
            String content = cacheLogQueue.poll();
            waitCount = 0;
            if (writeMapCacheHelper != null
                    && writeMapCacheHelper.isCanWrite()) {
                //连续写入超过30条，则切换
                if (switchCacheFileWithCount > 30) {
                    onChangeWriteLog(content);
                    continue;
                }
                switchCacheFileWithCount++;
                if (!writeMapCacheHelper.writeData(content)) {
                    //写入失败，切换写入方式
                    onChangeWriteLog(content);
                }
            } else {
                //当前无法写入，切换写入方式
                onChangeWriteLog(content);
            }
        }
    }

    public void setRunning(boolean running) {
        isRunning.set(running);
    }

    public void setMMapHelper(MMapHelper mMapHelper) {
        this.writeMapCacheHelper = mMapHelper;
    }
}
