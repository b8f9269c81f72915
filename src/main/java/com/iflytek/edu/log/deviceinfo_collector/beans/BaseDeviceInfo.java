/*
 * Holds a device model and a report type on top of ApmLogBase. Setters store input unchanged, and
 * both reads go through EDULogBaseUtils.getString. EDUUploadInfoDeviceInfo extends it with the
 * full device snapshot.
 */
package com.iflytek.edu.log.deviceinfo_collector.beans;

import com.iflytek.edu.apm.base.utils.EDULogBaseUtils;
import com.iflytek.edu.log.bizbase.pack.ApmLogBase;

public class BaseDeviceInfo extends ApmLogBase {

    private String deviceModel;
    private String reportType;

    public String getDeviceModel() {
        return EDULogBaseUtils.getString(deviceModel);
    }

    public String getReportType() {
        return EDULogBaseUtils.getString(reportType);
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }
}
