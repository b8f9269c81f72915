/*
 * Holds SIM and carrier details for EDUUploadInfoDeviceInfo's sim field: four strings read through
 * EDULogBaseUtils.getString, two ints and an EDULogSimType value. The ints default to 0 and
 * simType to null when unset. The EDULogSimType getter returns its field without passing it
 * through the helper.
 */
package com.iflytek.edu.log.deviceinfo_collector.beans;

import com.iflytek.edu.apm.base.utils.EDULogBaseUtils;
import com.iflytek.edu.log.deviceinfo.sim.bean.EDULogSimType;

public class EDULogDevInfoSimBean {
    private String carrierName;
    private String operatorCode;
    private String operatorName;
    /**
     * phoneType and simsSate are raw int codes; this class stores and returns them with no range
     * check, so their meaning depends on whoever sets them.
     */
    private int phoneType;
    private String simMCC;
    private EDULogSimType simType;
    private int simsSate;

    public String getCarrierName() {
        return EDULogBaseUtils.getString(carrierName);
    }
    public String getOperatorCode(String operatorCode) {
        return EDULogBaseUtils.getString(this.operatorCode);
    }
    public String getOperatorName() {
        return EDULogBaseUtils.getString(operatorName);
    }
    public int getPhoneType() {
        return phoneType;
    }
    public String getSimMCC() {
        return EDULogBaseUtils.getString(simMCC);
    }
    public EDULogSimType getSimType() {
        return simType;
    }
    public int getSimsSate() {
        return simsSate;
    }

    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }
    public void setOperatorCode(String operatorCode) {
        this.operatorCode = operatorCode;
    }
    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }
    public void setPhoneType(int phoneType) {
        this.phoneType = phoneType;
    }
    public void setSimMCC(String simMCC) {
        this.simMCC = simMCC;
    }
    public void setSimType(EDULogSimType simType) {
        this.simType = simType;
    }
    public void setSimsSate(int simsSate) {
        this.simsSate = simsSate;
    }
}
