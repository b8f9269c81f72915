/*
 * Serializable holder for the result of an update check: update type, description, version,
 * package name, MD5 code, download address, package size, and flags for silent login and store
 * redirection. UpdateDialog reads the type, description, version and store flag to choose its
 * layout and its update path.
 */
package com.iflytek.elpmobile.framework.ui.update;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 检测更新提示信息
 */
public class UpdateInfo implements Serializable {
    // 强制更新
    public static final int UPDATE_TYPE_FORCE = 1;
    // 非强制建议更新
    public static final int UPDATE_TYPE_SUGGESTION = 2;

    // 版本更新码
    private String updateCode;

    // 更新类型
    private Integer updateType;

    // 版本更新描述
    private String updateDesc;

    // 版本号
    private String appVersion;

    // 版本包名
    private String packageName;

    // 版本包的MD5编码
    private String md5Code;

    // 版本下载地址
    private String downloadUrl;

    // 版本包体大小
    private Long packageSize;

    // 静默登录标识
    private boolean preLogin;

    // 是否跳转应用商店
    private boolean storeFlag;

    /**
     * Kept fixed so serialized instances written earlier still deserialize against this class.
     */
    private static final long serialVersionUID = 857537096337573972L;

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getMd5Code() {
        return md5Code;
    }

    public void setMd5Code(String md5Code) {
        this.md5Code = md5Code;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Long getPackageSize() {
        return packageSize;
    }

    public void setPackageSize(Long packageSize) {
        this.packageSize = packageSize;
    }

    public String getUpdateCode() {
        return updateCode;
    }

    public void setUpdateCode(String updateCode) {
        this.updateCode = updateCode;
    }

    public String getUpdateDesc() {
        return updateDesc;
    }

    public void setUpdateDesc(String updateDesc) {
        this.updateDesc = updateDesc;
    }

    /**
     * May be null; UpdateDialog unboxes it in a switch, where null throws.
     */
    public Integer getUpdateType() {
        return updateType;
    }

    public void setUpdateType(Integer updateType) {
        this.updateType = updateType;
    }

    /**
     * Writes the same field as setUpdateDesc; a null or empty message leaves the previous
     * description in place.
     */
    public void setUpdateMsg(String updateMsg) {
        if (!TextUtils.isEmpty(updateMsg)) {
            // 将数据中的字面量"\n"转换为<br/>
            this.updateDesc = updateMsg.replaceAll("\\\\n", "<br/>");
        }
    }

    public boolean isPreLogin() {
        return preLogin;
    }

    public void setPreLogin(boolean preLogin) {
        this.preLogin = preLogin;
    }

    public void setStoreFlag(boolean storeFlag) {
        this.storeFlag = storeFlag;
    }

    /**
     * True sends the update button to the market through goToStore instead of the download flow.
     */
    public boolean isStoreFlag() {

        return storeFlag;
    }
}
