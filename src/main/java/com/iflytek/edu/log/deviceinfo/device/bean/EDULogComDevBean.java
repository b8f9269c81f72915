/*
 * Holds one snapshot of common device facts as a plain mutable bean. Setters store values as
 * given, and most String getters pass the stored field through EDULogBaseUtils.getString before
 * returning it. getCpus returns its raw field. For cpuUsage the setter applies getString on the
 * way in and the getter returns the field directly. Boolean fields start false and are returned as
 * stored, and nothing is checked on either path.
 */
package com.iflytek.edu.log.deviceinfo.device.bean;

import com.iflytek.edu.apm.base.utils.EDULogBaseUtils;

/**
 * Accessors for snCode, imei, imsi and cpuUsage are deprecated. The device strategy interface
 * likewise deprecates getImei, getImsi and getCpuUsage but leaves getSnCode undeprecated.
 */
public class EDULogComDevBean {

    //型号
    private String devModel;
    //厂商
    private String devManufacturer;
    //设备Android版本
    private String releaseVersion;
    //API版本
    private String apiVersion;
    //系统版本
    private String systemVersion;
    //安全补丁版本
    private String securityVersion;
    //SN序列号
    private String snCode;
    //androidId
    private String androidId;
    //IMEI
    private String imei;
    //IMSI
    private String imsi;
    //ROM版本号
    private String romVersion;
    //CPU使用率
    private String cpuUsage;
    //Java虚拟机版本号
    private String javaVMVersion;
    //启动时间
    private String systemUptime;
    //设备名称
    private String deviceName;
    //设备时区
    private String timeZone;
    //屏幕宽高
    private String widthHeight;
    //  cpu核数
    private String cpus;

    //SD卡是否加载
    private boolean sdCardLoaded;

    //屏幕尺寸
    private String screenSize;

    //屏幕刷新率
    private String screenRefreshRate;

    //语言
    private String language;

    // 地理位置经纬度
    private String location;
    //摄像头是否可用
    private boolean cameraAvailable;
    //GPS是否可用
    private boolean gpsAvailable;
    //是否root
    private String hasRoot;

    //是否开启debug调试
    private boolean debugOpen;

    //USB数据传输是否可用
    private boolean usbDataAvailable;

    //NFC是否开启
    private boolean nfcOpen;

    /**
     * This boolean is read through isHarmony and written through setHarmony, unlike the other
     * booleans, which use get prefixes.
     */
    private boolean isHarmony;

    /**
     * Returns the model through getString, as most String getters below do. The stored field
     * itself can still be null.
     */
    public String getDevModel() {
        return EDULogBaseUtils.getString(devModel);
    }

    public void setDevModel(String devModel) {
        this.devModel = devModel;
    }

    public String getDevManufacturer() {
        return EDULogBaseUtils.getString(devManufacturer);
    }

    public void setDevManufacturer(String devManufacturer) {
        this.devManufacturer = devManufacturer;
    }

    public String getReleaseVersion() {
        return EDULogBaseUtils.getString(releaseVersion);
    }

    public void setReleaseVersion(String releaseVersion) {
        this.releaseVersion = releaseVersion;
    }

    public String getApiVersion() {
        return EDULogBaseUtils.getString(apiVersion);
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public String getSystemVersion() {
        return EDULogBaseUtils.getString(systemVersion);
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public String getSecurityVersion() {
        return EDULogBaseUtils.getString(securityVersion);
    }

    public void setSecurityVersion(String securityVersion) {
        this.securityVersion = securityVersion;
    }

    @Deprecated
    public String getSnCode() {
        return EDULogBaseUtils.getString(snCode);
    }

    @Deprecated
    public void setSnCode(String snCode) {
        this.snCode = snCode;
    }

    public String getAndroidId() {
        return EDULogBaseUtils.getString(androidId);
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    @Deprecated
    public String getImei() {
        return EDULogBaseUtils.getString(imei);
    }

    @Deprecated
    public void setImei(String imei) {
        this.imei = imei;
    }

    @Deprecated
    public String getImsi() {
        return EDULogBaseUtils.getString(imsi);
    }

    @Deprecated
    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getRomVersion() {
        return EDULogBaseUtils.getString(romVersion);
    }

    public void setRomVersion(String romVersion) {
        this.romVersion = romVersion;
    }

    /**
     * Returns the field as stored because setCpuUsage already applied getString. A field that was
     * never set is therefore returned as null, since nothing calls getString on this path.
     */
    @Deprecated
    public String getCpuUsage() {
        return cpuUsage;
    }

    @Deprecated
    public void setCpuUsage(String cpuUsage) {
        // Normalizes on write instead of on read, the reverse of the other String fields.
        this.cpuUsage = EDULogBaseUtils.getString(cpuUsage);
    }

    public String getJavaVMVersion() {
        return EDULogBaseUtils.getString(javaVMVersion);
    }

    public void setJavaVMVersion(String javaVMVersion) {
        this.javaVMVersion = javaVMVersion;
    }

    public String getSystemUptime() {
        return EDULogBaseUtils.getString(systemUptime);
    }

    public void setSystemUptime(String systemUptime) {
        this.systemUptime = systemUptime;
    }

    public String getDeviceName() {
        return EDULogBaseUtils.getString(deviceName);
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getTimeZone() {
        return EDULogBaseUtils.getString(timeZone);
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getWidthHeight() {
        return EDULogBaseUtils.getString(widthHeight);
    }

    public void setWidthHeight(String widthHeight) {
        this.widthHeight = widthHeight;
    }

    /**
     * Returns the raw field with no getString call, so an unset value comes back as null. Code
     * that reads this must handle that, unlike most neighbouring getters.
     */
    public String getCpus() {
        return cpus;
    }

    public void setCpus(String cpus) {
        this.cpus = cpus;
    }

    /**
     * Boolean getters use the get prefix and return false until their setter is called.
     */
    public boolean getSdCardLoaded() {
        return sdCardLoaded;
    }

    public void setSdCardLoaded(boolean sdCardLoaded) {
        this.sdCardLoaded = sdCardLoaded;
    }

    public String getScreenSize() {
        return EDULogBaseUtils.getString(screenSize);
    }

    public void setScreenSize(String screenSize) {
        this.screenSize = screenSize;
    }

    public String getScreenRefreshRate() {
        return EDULogBaseUtils.getString(screenRefreshRate);
    }

    public void setScreenRefreshRate(String screenRefreshRate) {
        this.screenRefreshRate = screenRefreshRate;
    }

    public String getLanguage() {
        return EDULogBaseUtils.getString(language);
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * No getter in the device strategy interface supplies location; only setLocation stores it.
     */
    public String getLocation() {
        return EDULogBaseUtils.getString(location);
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public boolean getCameraAvailable() {
        return cameraAvailable;
    }

    public void setCameraAvailable(boolean cameraAvailable) {
        this.cameraAvailable = cameraAvailable;
    }

    public boolean getGpsAvailable() {
        return gpsAvailable;
    }

    public void setGpsAvailable(boolean gpsAvailable) {
        this.gpsAvailable = gpsAvailable;
    }

    /**
     * hasRoot is a String, matching the interface's getHasRoot, so it passes through getString
     * like the other text fields.
     */
    public String getHasRoot() {
        return EDULogBaseUtils.getString(hasRoot);
    }

    public void setHasRoot(String hasRoot) {
        this.hasRoot = hasRoot;
    }

    public boolean getDebugOpen() {
        return debugOpen;
    }

    public void setDebugOpen(boolean debugOpen) {
        this.debugOpen = debugOpen;
    }

    public boolean getUsbDataAvailable() {
        return usbDataAvailable;
    }

    public void setUsbDataAvailable(boolean usbDataAvailable) {
        this.usbDataAvailable = usbDataAvailable;
    }

    public boolean getNfcOpen() {
        return nfcOpen;
    }

    public void setNfcOpen(boolean nfcOpen) {
        this.nfcOpen = nfcOpen;
    }

    /**
     * Pairs with setHarmony below. The field has the same type as the boolean that the interface's
     * isHarmony(Context) returns.
     */
    public boolean isHarmony() {
        return isHarmony;
    }

    public void setHarmony(boolean harmony) {
        isHarmony = harmony;
    }
}
