package com.iflytek.app.zxcorelib.device;

import java.io.Serializable;

/**
 * One installed app in the collected device info: package name, label and version.
 */
public class AppInfo implements Serializable {

    private String packageName;
    private String name;
    private String versionName;
    private int versionCode;

    public AppInfo(String packageName, String name, String versionName, int versionCode) {
        this.packageName = packageName;
        this.name = name;
        this.versionName = versionName;
        this.versionCode = versionCode;
    }
}
