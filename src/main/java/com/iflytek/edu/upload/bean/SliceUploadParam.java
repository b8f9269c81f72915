/*
 * Carries the state of a sliced upload: storage credentials and bucket location, file identity,
 * the list of slices, the current slice index, an upload id and a verified flag. Getters for the
 * credential and location fields pass the stored value through JsonUtil.normalize. File path,
 * name, key and id, the slice list, the index and the upload id are returned as stored. Setters
 * store their argument unchanged, so normalization happens on every read and the raw value stays
 * in the field.
 */
package com.iflytek.edu.upload.bean;

import java.util.List;

import upload.client.util.JsonUtil;

/**
 * @Description: 分片上传参数
 * @Package: com.iflytek.edu.upload.bean
 */
public class SliceUploadParam {

    private String accessKeyId;
    private String accessKeySecret;
    private String bucketDomain;
    private String bucketName;
    private String businessId;
    private String endpoint;
    private String region;
    private String fileId;
    //文件位置
    private String filePath;
    private String fileKey;
    private String fileName;
    /**
     * Starts at 0. setSliceIndex stores any int without checking it against the size of slices, so
     * callers must keep it in range before using it as an index.
     */
    private int sliceIndex = 0;
    /**
     * Null until setSlices is called. getSlices hands back the same list reference, so changes
     * made through it are seen by this object.
     */
    private List<EDUiFlySliceUploadBean> slices;
    private String objectKey;
    private String securityToken;
    private String uploadId;
    /**
     * False until setVerified(true) is called.
     */
    private boolean verified;

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setBucketDomain(String bucketDomain) {
        this.bucketDomain = bucketDomain;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    /**
     * Returned raw, unlike the normalized credential and location getters.
     */
    public String getFilePath() {
        return this.filePath;
    }

    /**
     * Normalized on each read. A later setBucketName replaces the raw value, and the next read
     * normalizes the new one.
     */
    public String getBucketName() {
        return JsonUtil.normalize(this.bucketName);
    }

    public String getEndpoint() {
        return JsonUtil.normalize(this.endpoint);
    }

    public List<EDUiFlySliceUploadBean> getSlices() {
        return this.slices;
    }

    public int getSliceIndex() {
        return this.sliceIndex;
    }

    /**
     * Returned as stored, so it is null until setUploadId is called.
     */
    public String getUploadId() {
        return this.uploadId;
    }

    public String getFileName() {
        return this.fileName;
    }

    public String getObjectKey() {
        return JsonUtil.normalize(this.objectKey);
    }

    public String getFileKey() {
        return this.fileKey;
    }

    public String getFileId() {
        return this.fileId;
    }

    /**
     * The key id, secret and security token all go through the same normalization as the location
     * fields.
     */
    public String getAccessKeyId() {
        return JsonUtil.normalize(this.accessKeyId);
    }

    public String getAccessKeySecret() {
        return JsonUtil.normalize(this.accessKeySecret);
    }

    public String getSecurityToken() {
        return JsonUtil.normalize(this.securityToken);
    }

    public String getBusinessId() {
        return JsonUtil.normalize(this.businessId);
    }

    public String getBucketDomain() {
        return JsonUtil.normalize(this.bucketDomain);
    }

    public String getRegion() {
        return JsonUtil.normalize(this.region);
    }

    public boolean isVerified() {
        return this.verified;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public void setSlices(List<EDUiFlySliceUploadBean> slices) {
        this.slices = slices;
    }

    /**
     * No bounds check is made here; see the note on the sliceIndex field.
     */
    public void setSliceIndex(int sliceIndex) {
        this.sliceIndex = sliceIndex;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

}
