package com.iflytek.edu.apm.base;

import org.jetbrains.annotations.NotNull;

/**
 * 应用崩溃时的回调
 * 由{@link IEDUCrashCallbackHolder#setIEDUCrashCallback}设置
 *
 */
public interface IEDUCrashCallback {
    /**
     * 闪退时callback, 回传闪退发生时的额外信息
     *
     * @return 额外信息的 json 字符串
     */
    @NotNull String onAppCrash() throws Exception;
}
