/*
 * Declares one method that replaces the global extra log info, passed in as a Bundle.
 */
package com.iflytek.edu.apm.base;

import android.os.Bundle;

import org.jetbrains.annotations.NotNull;

public interface IEDUStorage {
    /**
     * 更新日志扩展信息集合
     *
     * @param logInfoList 附加公共日志信息
     */
    void setGlobalExtendLogInfo(@NotNull Bundle logInfoList);
}
