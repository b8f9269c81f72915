package com.iflytek.edu.apm.base;

import org.jetbrains.annotations.NotNull;

/**
 * 对于某些需要UserId起到唯一识别用户的组件, 需要实现当前接口
 *
 */
public interface IEDUNeedUserIdComponent {
    /**
     * userId变化接口
     *
     * @param userId userId
     */
    void setUserId(@NotNull String userId);
}
