/*
 * Response of a bigdata upload; BdFileUpload reads only the url from it, after isValid passes. The
 * other fields are kept for callers and printed by toString. It is Serializable, and MetadataBean
 * is a nested type with no fields.
 */
package com.iflytek.edu.apm.base.fileupload.bigdata;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 大数据文件上传结果
 */
public class BdFileUploadResult implements Serializable {
    private String contextId;
    private boolean encrypted;
    private String encryption;
    private String filename;
    private int length;
    private String md5;
    private MetadataBean metadata;
    private String propertiesToken;
    private int status;
    private String url;

    public static boolean isValid(BdFileUploadResult result) {
        // contextId only has to be non-null, so "" passes, while url must be non-empty; a response
        // with contextId "" and url "" fails on the url.
        return result != null && result.contextId != null && !TextUtils.isEmpty(result.url);
    }

    public String getContextId() {
        return contextId;
    }

    public String getEncryption() {
        return encryption;
    }

    public String getFilename() {
        return filename;
    }

    public int getLength() {
        return length;
    }

    public String getMd5() {
        return md5;
    }

    public MetadataBean getMetadata() {
        return metadata;
    }

    public String getPropertiesToken() {
        return propertiesToken;
    }

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public void setContextId(String contextId) {
        this.contextId = contextId;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public void setEncryption(String encryption) {
        this.encryption = encryption;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setMetadata(MetadataBean metadata) {
        this.metadata = metadata;
    }

    public void setPropertiesToken(String propertiesToken) {
        this.propertiesToken = propertiesToken;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Lists every field; metadata prints through Object's default toString because
        // MetadataBean declares no override.
        return "BdFileUploadResult{" +
                "contextId='" + contextId + '\'' +
                ", encrypted=" + encrypted +
                ", encryption='" + encryption + '\'' +
                ", filename='" + filename + '\'' +
                ", length=" + length +
                ", md5='" + md5 + '\'' +
                ", metadata=" + metadata +
                ", propertiesToken='" + propertiesToken + '\'' +
                ", status=" + status +
                ", url='" + url + '\'' +
                '}';
    }

    /**
     * Declares no fields, so a metadata value carries no data here.
     */
    public static class MetadataBean {
    }
}
