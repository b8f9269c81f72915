/*
 * Outcome handed to upload callbacks: the uploaded file's id, taken from FileUploadBean so callers
 * can match it to their request, and the URL where the server stored the file.
 */
package com.iflytek.edu.apm.base.fileupload.base;

/**
 * 文件上传返回结果
 */
public class FileUploadResult {
    private String fileId;
    private String fileStoreUrl;

    public FileUploadResult(String fileUploadId, String fileStoreUrl) {
        this.fileId = fileUploadId;
        this.fileStoreUrl = fileStoreUrl;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFileStoreUrl() {
        return fileStoreUrl;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFileStoreUrl(String fileStoreUrl) {
        this.fileStoreUrl = fileStoreUrl;
    }
}
