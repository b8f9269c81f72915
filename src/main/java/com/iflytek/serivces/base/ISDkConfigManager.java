package com.iflytek.serivces.base;

import com.iflytek.mode.response.setting.GrpcConfig;
import com.iflytek.mode.response.setting.LogConfig;
import com.iflytek.mode.response.setting.SDKConfig;

/**
 * Holds the engine settings the platform hands out at start.
 */
public interface ISDkConfigManager {
    void requestSDKConfig(SDKConfig.DataBean.SdkConfigBean config);

    GrpcConfig getGrpcConfig(String ability);

    LogConfig getLogConfig();

    void clearAllConfig();
}
