/*
 * Holds a printer's serial number, MAC address, model and firmware version, set field by field by
 * PrinterImpl.getPrinterInfo; any field never set stays null.
 */
package com.iflytek.printer.printermgr;

public class PrinterInfo {
    /**
     * Serial and MAC are protected, so subclasses can assign them directly, unlike model and
     * firmware version.
     */
    protected String mSn;
    protected String mMac;
    private String mModel;
    private String mFirmwareVersion;

    public String getFirmwareVersion() {
        return mFirmwareVersion;
    }

    public String getMac() {
        return mMac;
    }

    public String getModel() {
        return mModel;
    }

    public String getSn() {
        return mSn;
    }

    public void setFirmwareVersion(String version) {
        mFirmwareVersion = version;
    }

    public void setMac(String mac) {
        mMac = mac;
    }

    public void setModel(String model) {
        mModel = model;
    }

    public void setSn(String sn) {
        mSn = sn;
    }
}
