package com.iflytek.edu.apm.base.cache.listener;

/**
 * Receives content the writer thread hands off instead of writing it to the mapped file.
 */
public interface IWriteLogDataListener {

    /**
     * 通知缓存内容写入到文件
     */
    void onChangeWriteLog(String content);

    /**
     * 是否允许切换为文件写入
     *
     * @return true 允许 false 不允许
     */
    boolean isSwitchFileCacheLog();
}
