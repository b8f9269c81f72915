package com.iflytek.elpmobile.framework.utils.network.model;

/**
 * 描述：释放接口
 */

public interface Releasable {
    /**
     * 释放的内容
     */
    void release();
}
