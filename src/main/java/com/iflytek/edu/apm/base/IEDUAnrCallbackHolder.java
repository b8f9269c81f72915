/*
 * Declares the one setter through which an implementer receives its ANR callback, which is marked
 * non-null.
 */
package com.iflytek.edu.apm.base;

import org.jetbrains.annotations.NotNull;

public interface IEDUAnrCallbackHolder {

    /**
     * 设置Anr回调对象
     *
     * @param anrCallback callback
     */
    void setIEDUAnrCallback(@NotNull final IEDUAnrCallback anrCallback);
}
