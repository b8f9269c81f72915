package com.landarix.printkit.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 状态码
 *
 */
@Retention(RetentionPolicy.SOURCE)
public @interface StatusCodes {
    /**
     * 空闲状态
     */
    int STATE_IDLE = 0;

    /**
     * 运行状态
     */
    int STATE_RUNNING = 1;

    /**
     * 失败状态
     */
    int STATE_FAILED = 2;
}
