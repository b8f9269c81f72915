package com.iflytek.edu.apm.base;

import org.jetbrains.annotations.NotNull;

/**
 * 实现该接口以为{@link IEDUCrashCallback}提供支持
 *
 */
public interface IEDUCrashCallbackHolder {
    /**
     * 设置崩溃回调, 在 crash 时调用
     *
     * @param crashCallback crash 回调
     */
    void setIEDUCrashCallback(@NotNull IEDUCrashCallback crashCallback);
}
