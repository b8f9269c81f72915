/*
 * Describes one installed application for the ALL_APP_LIST service type: its display name, package
 * name and version, and whether it starts at boot or is a system app. Gson maps each field to the
 * JSON key in its SerializedName annotation.
 */
package com.iflytek.edu.log.deviceinfo_collector.beanv3;

import com.google.gson.annotations.SerializedName;
import com.iflytek.edu.log.deviceinfo.device.constant.EServiceType;

public class LogPropAppInfo extends AbsLog {

    /**
     * 应用名称
     */
    @SerializedName("appName")
    private String mName;

    /**
     * 应用包名
     */
    @SerializedName("package")
    private String mPkgName;

    /**
     * 是否开机自启动应用
     */
    @SerializedName("isStartupApp")
    private String mIsStartupApp;

    /**
     * (非)系统应用
     */
    @SerializedName("isSystemApp")
    private String mIsSysApp;

    /**
     * 应用版本
     */
    @SerializedName("appVersion")
    private String mVersion;

    public String getName() {
        return mName;
    }

    public String getPkgName() {
        return mPkgName;
    }

    @Override
    public EServiceType getServiceType() {
        return EServiceType.ALL_APP_LIST;
    }

    public String getVersion() {
        return mVersion;
    }

    /**
     * Despite the is-prefix this returns the stored string, not a boolean, and it returns null
     * when the flag was never set. isSysApp behaves the same way.
     */
    public String isStartupApp() {
        return mIsStartupApp;
    }

    public String isSysApp() {
        return mIsSysApp;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setPkgName(String pkgName) {
        mPkgName = pkgName;
    }

    public void setStartupApp(String startupApp) {
        mIsStartupApp = startupApp;
    }

    public void setSysApp(String sysApp) {
        mIsSysApp = sysApp;
    }

    public void setVersion(String version) {
        mVersion = version;
    }
}
