package com.iflytek.edu.log.deviceinfo_collector.beanv3;

import com.iflytek.edu.log.deviceinfo.device.constant.EServiceType;

/**
 * A device property or status record; each kind names its service type.
 */
public abstract class AbsLog {

    public abstract EServiceType getServiceType();
}
