/*
 * Carries the CPU's name and architecture as plain strings under the CPU service type, which
 * LogStatusCpu also returns. Gson writes them under the keys name and architectural.
 */
package com.iflytek.edu.log.deviceinfo_collector.beanv3;

import com.google.gson.annotations.SerializedName;
import com.iflytek.edu.log.deviceinfo.device.constant.EServiceType;

public class LogPropCpu extends AbsLog {

    @SerializedName("name")
    private String mName;

    @SerializedName("architectural")
    private String mArchitectural;

    public String getArchitectural() {
        return mArchitectural;
    }

    public String getName() {
        return mName;
    }

    @Override
    public EServiceType getServiceType() {
        return EServiceType.CPU;
    }

    public void setArchitectural(String architectural) {
        mArchitectural = architectural;
    }

    public void setName(String name) {
        mName = name;
    }
}
