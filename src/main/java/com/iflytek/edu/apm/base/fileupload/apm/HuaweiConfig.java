/*
 * Holds the temporary object-store credentials that the token service returns and Gson parses,
 * together with two static validity checks used by ApmFileUpload. isConfigInvalid only requires an
 * upload URL and a bucket, which is enough to build an address. isTokenInvalid additionally
 * requires a secret, a security token and an expiry that TimeCorrector's valid time has not yet
 * reached.
 */
package com.iflytek.edu.apm.base.fileupload.apm;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.iflytek.edu.apm.base.network.TimeCorrector;

public class HuaweiConfig {
    public HuaweiConfig() {
    }

    private String access;
    private String bucket;
    /**
     * Gson fills this field from the JSON key expires_at; ApmFileUpload subtracts 30,000 from it
     * and compares it with TimeCorrector's valid time.
     */
    @SerializedName(value = "expires_at")
    private long expiresAt;
    private String secret;
    /**
     * Read from the all-lowercase JSON key securitytoken.
     */
    @SerializedName(value = "securitytoken")
    private String securityToken;
    private String uploadUrl;

    /**
     * 验证配置是否有效
     *
     * @param token token实例
     * @return true 无效，false 有效
     */
    public static boolean isConfigInvalid(HuaweiConfig token) {
        // A null token counts as invalid, so callers need no separate null check.
        return null == token
                || TextUtils.isEmpty(token.getUploadUrl())
                || TextUtils.isEmpty(token.getBucket());
    }

    /**
     * 验证Token是否有效
     *
     * @param token token实例
     * @return true 无效，false 有效
     */
    public static boolean isTokenInvalid(HuaweiConfig token) {
        // Neither check looks at access, so an empty access key still passes.
        return isConfigInvalid(token)
            || TextUtils.isEmpty(token.getSecret())
            || TextUtils.isEmpty(token.getSecurityToken())
            || token.getExpiresAt() < TimeCorrector.getInstance().getValidTime();
    }

    public String getAccess() {
        return access;
    }

    public void setAccess(String access) {
        this.access = access;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public long getExpiresAt() {
        return expiresAt;
    }

    public void setExpiresAt(long expiresAt) {
        this.expiresAt = expiresAt;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    @Override
    public String toString() {
        return "HuaweiConfig{" +
            "access='" + access + '\'' +
            ", expiresAt=" + expiresAt +
            ", secret='" + secret + '\'' +
            ", securityToken='" + securityToken + '\'' +
            ", uploadUrl='" + uploadUrl + '\'' +
            ", bucket='" + bucket + '\'' +
            '}';
    }
}
