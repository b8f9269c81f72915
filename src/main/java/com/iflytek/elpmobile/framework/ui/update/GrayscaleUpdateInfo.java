/*
 * Serializable holder for a grayscale update response: target version, policy values, download
 * path, key, package size, logout status and release notes, read and written through plain getters
 * and setters.
 */
package com.iflytek.elpmobile.framework.ui.update;

import android.text.TextUtils;

import java.io.Serializable;

public class GrayscaleUpdateInfo implements Serializable {

    /**
     * As an int it is 0 until set, unlike the String fields, which start as null.
     */
    private int upPolicy; // 灰度发布策略
    private String newVersion;
    private String policy;	//升级策略
    private String downloadPath; // 下载路径
    private String secretKey; // 验证秘钥
    private String packageSize;
    /**
     * Defaults to "1" when nothing sets it.
     */
    private String loginOutStatus = "1";
    private String memo; //更新说明

    public String getDownloadPath() {
        return downloadPath;
    }

    public String getLoginOutStatus() {
        return loginOutStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public String getPackageSize() {
        // A null or empty size is reported as "0"; any other value is returned trimmed, so " 12.5M
        // " becomes "12.5M".
        if (TextUtils.isEmpty(packageSize)) {
            return "0";
        }

        return packageSize.trim();
    }

    public String getPolicy() {
        return policy;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public int getUpPolicy() {
        return upPolicy;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public void setLoginOutStatus(String loginOutStatus) {
        this.loginOutStatus = loginOutStatus;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public void setPackageSize(String packageSize) {
        this.packageSize = packageSize;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public void setUpPolicy(int upPolicy) {
        this.upPolicy = upPolicy;
    }

}
