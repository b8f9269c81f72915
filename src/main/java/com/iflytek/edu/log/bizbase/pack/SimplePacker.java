/*
 * Default packer that takes the user id from the device-info config and the base app version, and
 * supplies no global extension map, so packed extData is null.
 */
package com.iflytek.edu.log.bizbase.pack;

import com.iflytek.edu.log.deviceinfo_collector.EDULogDeviceInfoConfig;

import java.util.Map;

/**
 * 使用sdk默认字段
 */

public class SimplePacker extends BasePacker{

    @Override
    public String getAppVer() {
        return super.getAppVer();
    }

    @Override
    public String getUserId() {
        return EDULogDeviceInfoConfig.getInstance().getUserId();
    }

    @Override
    protected Map<String, Object> getGlobalExt() {
        return null;
    }
}
