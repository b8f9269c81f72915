/*
 * Gathers the device's static properties under the BASIC_INFORMATION service type. These are
 * identifiers such as the Android ID and serial number; version strings for the API, firmware,
 * ROM, system and Java VM; language and time zone; and switches for camera, GPS, debugging, NFC,
 * SD card and USB data. Each field is filled through its setter and carried to JSON by Gson under
 * the key in its SerializedName annotation, and the class computes nothing itself.
 * LogStatusBasicInformation reports the same service type, so that value alone does not tell the
 * two apart.
 */
package com.iflytek.edu.log.deviceinfo_collector.beanv3;

import com.google.gson.annotations.SerializedName;
import com.iflytek.edu.log.deviceinfo.device.constant.EServiceType;

public class LogPropBasicInformation extends AbsLog {

    /**
     * 系统激活时间
     */
    @SerializedName("activationTime")
    private String mActivationTime;

    /**
     * 系统安卓id
     */
    @SerializedName("androidId")
    private String androidId;

    /**
     * 设备api版本
     */
    @SerializedName("apiVersion")
    private String apiVersion;

    /**
     * 摄像头是否可用
     */
    @SerializedName("cameraAvailable")
    private boolean cameraAvailable;

    /**
     * 设备调试是否开启
     */
    @SerializedName("debugOpen")
    private boolean debugOpen;

    /**
     * gps是否可用
     */
    @SerializedName("gpsAvailable")
    private boolean gpsAvailable;

    /**
     * java虚拟机 版本
     */
    @SerializedName("javaVMVersion")
    private String javaVMVersion;

    /**
     * 设备语言
     */
    @SerializedName("language")
    private String language;

    /**
     * android 固件版本
     */
    @SerializedName("firmwareVersion")
    private String mFirmwareVersion;

    /**
     * 是/否已经ROOT
     */
    @SerializedName("isRoot")
    private String mIsRoot;

    /**
     * 型号
     */
    @SerializedName("model")
    private String mModel;

    /**
     * 设备名称
     */
    @SerializedName("name")
    private String mName;

    /**
     * 联网状态
     */
    @SerializedName("networkEnable")
    private String mNetworkEnable;

    /**
     * android版本号(release version)
     */
    @SerializedName("releaseVersion")
    private String releaseVersion;

    /**
     * ROM 版本
     */
    @SerializedName("romVersion")
    private String mRomVersion;

    /**
     * ROM加固版本
     */
    @SerializedName("securityVersion")
    private String securityVersion;

    /**
     * 设备sn号
     */
    @SerializedName("sn")
    private String mSn;

    /**
     * 系统版本
     */
    @SerializedName("systemVersion")
    private String mSystemVersion;

    /**
     * 设备所在时区
     */
    @SerializedName("timeZone")
    private String timeZone;

    /**
     * NFC是否开启
     */
    @SerializedName("nfcOpen")
    private boolean nfcOpen;

    /**
     * 外部存储是否已加载
     */
    @SerializedName("sdCardLoaded")
    private boolean sdCardLoaded;

    /**
     * USB数据传输是否可用
     */
    @SerializedName("usbDataAvailable")
    private boolean usbDataAvailable;

    /**
     * The String fields stay null until set. Gson by default leaves null fields out of its output,
     * so an unset value produces a missing key rather than an empty one.
     */
    public String getActivationTime() {
        return mActivationTime;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public String getFirmwareVersion() {
        return mFirmwareVersion;
    }

    public String getJavaVMVersion() {
        return javaVMVersion;
    }

    public String getLanguage() {
        return language;
    }

    public String getModel() {
        return mModel;
    }

    /**
     * The device name goes out under the JSON key name, which LogPropCpu also uses for its own
     * field, so the key is only unique within one class.
     */
    public String getName() {
        return mName;
    }

    /**
     * networkEnable is a stored string here, and LogStatusBasicInformation carries the same key as
     * a status value.
     */
    public String getNetworkEnable() {
        return mNetworkEnable;
    }

    public String getReleaseVersion() {
        return releaseVersion;
    }

    public String getRomVersion() {
        return mRomVersion;
    }

    public String getSecurityVersion() {
        return securityVersion;
    }

    /**
     * Returns a constant, so every instance reports the same service type whatever its fields
     * hold.
     */
    @Override
    public EServiceType getServiceType() {
        return EServiceType.BASIC_INFORMATION;
    }

    public String getSn() {
        return mSn;
    }

    public String getSystemVersion() {
        return mSystemVersion;
    }

    public String getTimeZone() {
        return timeZone;
    }

    /**
     * The six boolean flags default to false. A device on which a check was never run is therefore
     * reported the same as one where the feature is off. Gson always writes the false value rather
     * than omitting the key, since primitives cannot be null.
     */
    public boolean isCameraAvailable() {
        return cameraAvailable;
    }

    public boolean isDebugOpen() {
        return debugOpen;
    }

    public boolean isGpsAvailable() {
        return gpsAvailable;
    }

    public boolean isNfcOpen() {
        return nfcOpen;
    }

    /**
     * Returns the root status as the stored string, not as a boolean like the other is-getters
     * here. Callers compare text, and null means it was never set.
     */
    public String isRoot() {
        return mIsRoot;
    }

    public boolean isSdCardLoaded() {
        return sdCardLoaded;
    }

    public boolean isUsbDataAvailable() {
        return usbDataAvailable;
    }

    public void setActivationTime(String activationTime) {
        mActivationTime = activationTime;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public void setCameraAvailable(boolean cameraAvailable) {
        this.cameraAvailable = cameraAvailable;
    }

    public void setDebugOpen(boolean debugOpen) {
        this.debugOpen = debugOpen;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        mFirmwareVersion = firmwareVersion;
    }

    public void setGpsAvailable(boolean gpsAvailable) {
        this.gpsAvailable = gpsAvailable;
    }

    public void setJavaVMVersion(String javaVMVersion) {
        this.javaVMVersion = javaVMVersion;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setModel(String model) {
        mModel = model;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setNetworkEnable(String networkEnable) {
        mNetworkEnable = networkEnable;
    }

    public void setNfcOpen(boolean nfcOpen) {
        this.nfcOpen = nfcOpen;
    }

    public void setReleaseVersion(String releaseVersion) {
        this.releaseVersion = releaseVersion;
    }

    public void setRomVersion(String romVersion) {
        mRomVersion = romVersion;
    }

    /**
     * Setter names drop the is-prefix, so setRoot fills the isRoot key; search for this name when
     * looking for writers of that key.
     */
    public void setRoot(String root) {
        mIsRoot = root;
    }

    public void setSdCardLoaded(boolean sdCardLoaded) {
        this.sdCardLoaded = sdCardLoaded;
    }

    public void setSecurityVersion(String securityVersion) {
        this.securityVersion = securityVersion;
    }

    public void setSn(String sn) {
        mSn = sn;
    }

    public void setSystemVersion(String systemVersion) {
        mSystemVersion = systemVersion;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setUsbDataAvailable(boolean usbDataAvailable) {
        this.usbDataAvailable = usbDataAvailable;
    }

}
