package com.iflytek.elpmobile.framework.utils.network.model;

/**
 * 描述：网络状态的接口类
 */

public interface NetworkController {
    /**
     * 初始化，初始化需要的信息
     * @return
     */
    boolean init();

    /**
     * 启动检查
     */
    void start();

    /**
     * 网络状态变化
     * @param status
     * @param reason
     */
    void onStatusChanged(NetworkStatus status, NetworkStatusReason reason);
}
