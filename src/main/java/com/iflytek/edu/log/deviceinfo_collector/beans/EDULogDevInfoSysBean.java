/*
 * Captures system and hardware facts for EDUUploadInfoDeviceInfo's sys field as seventeen strings
 * and seven booleans. Setters store values unchanged; string getters pass through
 * EDULogBaseUtils.getString, and boolean getters return their fields directly. Because the
 * booleans are primitives, an unset capability flag reads as false, so a device that never
 * reported camera, GPS or root status looks the same as one that reported none.
 */
package com.iflytek.edu.log.deviceinfo_collector.beans;

import com.iflytek.edu.apm.base.utils.EDULogBaseUtils;

public class EDULogDevInfoSysBean {
    /**
     * androidId is read and written like every other string field; no format or length is
     * enforced.
     */
    private String androidId;
    /**
     * Version fields are strings, so comparing them, for instance apiVersion, needs parsing by the
     * caller; compared as text, "9" sorts after "10".
     */
    private String apiVersion;
    private boolean cameraAvailable;
    /**
     * cpus holds whatever text the setter gave; no count or format is enforced here.
     */
    private String cpus;
    private boolean debugOpen;
    private String deviceName;
    private boolean gpsAvailable;
    private boolean hasRoot;
    private String javaVMVersion;
    private String language;
    /**
     * mdmVersion, romVersion and securityVersion are separate from systemVersion and
     * releaseVersion; each setter fills only its own field, so all five must be set independently.
     */
    private String mdmVersion;
    private boolean nfcOpen;
    private String releaseVersion;
    private String romVersion;
    /**
     * screenRefreshRate, screenSize and widthHeight are free text, so any unit, or any separator
     * between width and height, is set by the code that fills them.
     */
    private String screenRefreshRate;
    private String screenSize;
    private boolean sdCardLoaded;
    private String securityVersion;
    private String sn;
    /**
     * systemUptime is a string, not a number, so arithmetic on it needs a parse that can fail on
     * an empty or non-numeric value.
     */
    private String systemUptime;
    private String systemVersion;
    private String timeZone;
    private boolean usbDataAvailable;
    private String widthHeight;

    /**
     * String getters return EDULogBaseUtils.getString applied to the field, not the field itself,
     * so any handling that helper does applies to every string read.
     */
    public String getAndroidId() {
        return EDULogBaseUtils.getString(androidId);
    }
    public String getApiVersion() {
        return EDULogBaseUtils.getString(apiVersion);
    }
    public boolean getCameraAvailable() {
        return cameraAvailable;
    }
    public String getCpus() {
        return EDULogBaseUtils.getString(cpus);
    }
    public boolean getDebugOpen() {
        return debugOpen;
    }
    public String getDeviceName() {
        return EDULogBaseUtils.getString(deviceName);
    }
    public boolean getGpsAvailable() {
        return gpsAvailable;
    }
    public boolean getHasRoot() {
        return hasRoot;
    }
    public String getJavaVMVersion() {
        return EDULogBaseUtils.getString(javaVMVersion);
    }
    public String getLanguage() {
        return EDULogBaseUtils.getString(language);
    }
    public String getMdmVersion() {
        return EDULogBaseUtils.getString(mdmVersion);
    }
    public boolean getNfcOpen() {
        return nfcOpen;
    }
    public String getReleaseVersion() {
        return EDULogBaseUtils.getString(releaseVersion);
    }
    public String getRomVersion() {
        return EDULogBaseUtils.getString(romVersion);
    }
    public String getScreenRefreshRate() {
        return EDULogBaseUtils.getString(screenRefreshRate);
    }
    public String getScreenSize() {
        return EDULogBaseUtils.getString(screenSize);
    }
    public boolean getSdCardLoaded() {
        return sdCardLoaded;
    }
    public String getSecurityVersion() {
        return EDULogBaseUtils.getString(securityVersion);
    }
    public String getSn() {
        return EDULogBaseUtils.getString(sn);
    }
    public String getSystemUptime() {
        return EDULogBaseUtils.getString(systemUptime);
    }
    public String getSystemVersion() {
        return EDULogBaseUtils.getString(systemVersion);
    }
    public String getTimeZone() {
        return EDULogBaseUtils.getString(timeZone);
    }
    public boolean getUsbDataAvailable() {
        return usbDataAvailable;
    }
    public String getWidthHeight() {
        return EDULogBaseUtils.getString(widthHeight);
    }

    /**
     * Setters replace the field with no checks, so passing null sets a string to null, and later
     * getters hand that null to EDULogBaseUtils.getString.
     */
    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }
    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }
    public void setCameraAvailable(boolean cameraAvailable) {
        this.cameraAvailable = cameraAvailable;
    }
    public void setCpus(String cpus) {
        this.cpus = cpus;
    }
    public void setDebugOpen(boolean debugOpen) {
        this.debugOpen = debugOpen;
    }
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
    public void setGpsAvailable(boolean gpsAvailable) {
        this.gpsAvailable = gpsAvailable;
    }
    public void setHasRoot(boolean hasRoot) {
        this.hasRoot = hasRoot;
    }
    public void setJavaVMVersion(String javaVMVersion) {
        this.javaVMVersion = javaVMVersion;
    }
    public void setLanguage(String language) {
        this.language = language;
    }
    public void setMdmVersion(String mdmVersion) {
        this.mdmVersion = mdmVersion;
    }
    public void setNfcOpen(boolean nfcOpen) {
        this.nfcOpen = nfcOpen;
    }
    public void setReleaseVersion(String releaseVersion) {
        this.releaseVersion = releaseVersion;
    }
    public void setRomVersion(String romVersion) {
        this.romVersion = romVersion;
    }
    public void setScreenRefreshRate(String screenRefreshRate) {
        this.screenRefreshRate = screenRefreshRate;
    }
    public void setScreenSize(String screenSize) {
        this.screenSize = screenSize;
    }
    public void setSdCardLoaded(boolean sdCardLoaded) {
        this.sdCardLoaded = sdCardLoaded;
    }
    public void setSecurityVersion(String securityVersion) {
        this.securityVersion = securityVersion;
    }
    public void setSn(String sn) {
        this.sn = sn;
    }
    public void setSystemUptime(String systemUptime) {
        this.systemUptime = systemUptime;
    }
    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }
    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }
    public void setUsbDataAvailable(boolean usbDataAvailable) {
        this.usbDataAvailable = usbDataAvailable;
    }
    public void setWidthHeight(String widthHeight) {
        this.widthHeight = widthHeight;
    }
}
