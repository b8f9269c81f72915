/*
 * Holds SIM attributes as plain settable fields. The string getters pass their field through
 * EDULogBaseUtils.getString, while the int and enum getters return the field as stored.
 */
package com.iflytek.edu.log.deviceinfo.sim.bean;

import com.iflytek.edu.apm.base.utils.EDULogBaseUtils;

public class EDULogSimBean {

    private String carrierName;           // Sim运营商名称

    private String operatorCode;          // Sim运营商代码

    private String operatorName;          // Sim运营商

    /**
     * Defaults to 0 when never set, as simsSate does.
     */
    private int phoneType;                     // 电话类型

    private String simMCC;                // sim mcc 运营商

    /**
     * Stays null until setSimType is called, and getSimType returns it without substitution.
     */
    private EDULogSimType simType;        // sim 类型 EDULogSimType

    private int simsSate;                  // Sim卡状态

    public String getCarrierName() {
        return EDULogBaseUtils.getString(carrierName);
    }

    public String getOperatorCode() {
        return EDULogBaseUtils.getString(operatorCode);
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
