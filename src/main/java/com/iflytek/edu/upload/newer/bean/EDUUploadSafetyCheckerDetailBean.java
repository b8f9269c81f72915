/*
 * Holds the file information from a safety check result: the file business id, a URL and the cloud
 * provider name. All three are set at construction and can be replaced by the setters. No value is
 * validated, so any of them may be null.
 */
package com.iflytek.edu.upload.newer.bean;

/**
 * @Description: 安全检测结果 - 文件信息
 */
public class EDUUploadSafetyCheckerDetailBean {

    //文件标志ID
    private String fileBusinessId;
    //URL
    private String url;
    //云服务提供商
    private String provider;

    /**
     * Stores the three arguments exactly as given, with no null or format check.
     */
    public EDUUploadSafetyCheckerDetailBean(String fileBusinessId, String url, String provider) {
        this.fileBusinessId = fileBusinessId;
        this.url = url;
        this.provider = provider;
    }

    public String getFileBusinessId() {
        return this.fileBusinessId;
    }

    public String getProvider() {
        return this.provider;
    }

    public String getUrl() {
        return this.url;
    }

    public void setFileBusinessId(String fileBusinessId) {
        this.fileBusinessId = fileBusinessId;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
