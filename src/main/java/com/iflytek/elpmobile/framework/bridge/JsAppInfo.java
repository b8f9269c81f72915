/*
 * A plain holder for an app name, a browser version and a channel. It has no logic, and each field
 * stays null until its setter is called.
 */
package com.iflytek.elpmobile.framework.bridge;

public class JsAppInfo {
    private String appName;
    private String browserVersion;
    private String channel;

    public String getAppName() {
        return appName;
    }

    public String getBrowserVersion() {
        return browserVersion;
    }

    public String getChannel() {
        return channel;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setBrowserVersion(String browserVersion) {
        this.browserVersion = browserVersion;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
