/*
 * Holds what is known about the connected printer: firmware version, compression and
 * print-callback support, package size, power-off time, MAC, serial and paper state. Unknown
 * numbers start at -1, packageSize defaults to 4096 and hasPaper starts true. QuinPrinter's
 * response parser fills in and updates these fields while connected.
 */
package com.landarix.printkit.printer;

/**
 * 打印机信息类
 *
 */
public class PrinterInfo {
    /**
     * 高位LOA版本号
     */
    public static final int LOA_VERSION_HIGH = 0;
    /**
     * 中位LOA版本号
     */
    public static final int LOA_VERSION_MIDDLE = 1;
    /**
     * 低位LOA版本号
     */
    public static final int LOA_VERSION_LOW = 2;

    private String firmwareVersion;
    private boolean isSupportCompress = false;
    protected int packageSize = 4096;
    /**
     * -1 means no value has been reported yet, and CheckPrintInfoThread treats that as an
     * incomplete handshake.
     */
    private int poweroffTime = -1;
    /**
     * Packed LOA version, where -1 means unknown.
     */
    private int loaVersion = -1;
    protected boolean supportPrintCallback;
    protected boolean hasPaper = true;
    protected String mac;
    protected String sn;

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    /**
     * While loaVersion is -1, every selector returns -1. Otherwise a field is picked by masking,
     * not shifting: LOA_VERSION_HIGH keeps bits 6-9, LOA_VERSION_MIDDLE bits 3-6, and any other
     * selector bits 0-3. With loaVersion 0x03ff the three results are 0x03c0, 0x0078 and 0x000f.
     */
    protected int getLoaVersion(int i) {
        if (loaVersion == -1) {
            return loaVersion;
        }
        if (i == LOA_VERSION_HIGH) {
            return loaVersion & 0x03c0;
        }
        if (i != LOA_VERSION_MIDDLE) {
            return loaVersion & 0x000f;
        }
        return loaVersion & 0x0078;
    }

    public String getMac() {
        return mac;
    }

    public int getPackageSize() {
        return packageSize;
    }

    public int getPoweroffTime() {
        return poweroffTime;
    }

    public String getSn() {
        return sn;
    }

    public boolean hasPaper() {
        return hasPaper;
    }

    protected boolean isSupportCompress() {
        return isSupportCompress;
    }

    protected void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setIsSupportCompress(boolean isSupportCompress) {
        this.isSupportCompress = isSupportCompress;
    }

    public void setIsSupportPrintCallback(boolean isSupportPrintCallback) {
        this.supportPrintCallback = isSupportPrintCallback;
    }

    public void setPackageSize(int packageSize) {
        this.packageSize = packageSize;
    }

    protected void setPoweroffTime(int poweroffTime) {
        this.poweroffTime = poweroffTime;
    }
}
