/*
 * Chooses the OSS and log base URLs by comparing a fixed build label against test, apppre and
 * release.
 */
package com.iflytek.app.zxcorelib.network;

import android.text.TextUtils;

public class EnvironmentUrls  {

    public String getOssUrl() {
        // The label is the literal release, so only bReleaseVersion is true and the default
        // www-host URL is returned.
        boolean bTestVersion = TextUtils.equals("release", "test");
        boolean isPreVersion = TextUtils.equals("release", "apppre");
        boolean bReleaseVersion = TextUtils.equals("release", "release");
        String url = "https://www.edu-portal.example/container/app/oss/";
        if (bTestVersion) {
            url = "https://test.edu-portal.example/container/app/oss/";
        } else if (isPreVersion) {
        } else if (bReleaseVersion) {
        }
        return url;
    }

    public String getLogUrl() {
        boolean bTestVersion = TextUtils.equals("release", "test");
        boolean isPreVersion = TextUtils.equals("release", "apppre");
        boolean bReleaseVersion = TextUtils.equals("release", "release");
        String url = "https://www.edu-portal.example/log/";
        if (bTestVersion) {
            url = "https://test.edu-portal.example/log/";
        } else if (isPreVersion) {
            // Pre-release uses the test log host here, while getOssUrl keeps the default host for
            // it.
            url = "https://test.edu-portal.example/log/";
        } else if (bReleaseVersion) {
        }
        return url;
    }
}
