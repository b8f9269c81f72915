/*
 * Plain record for one t_file_upload row: a local file path with the endpoint, bucket and object
 * name stored beside it. FileDbManagerImpl fills it from a cursor, or callers fill it before
 * insertItem.
 */
package com.iflytek.edu.apm.base.database;

import org.jetbrains.annotations.NotNull;

public class UploadFileSqlBean {

    private String filePath;

    private String endpoint;

    private String bucket;

    private String objectName;

    public String getBucket() {
        return bucket;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    @NotNull
    @Override
    public String toString() {
        // Text for logs; unset fields print as null and values are quoted as given.
        return "UploadFileSqlBean{" +
                "filePath='" + filePath + '\'' +
                ", endpoint='" + endpoint + '\'' +
                ", bucket='" + bucket + '\'' +
                ", objectName='" + objectName + '\'' +
                '}';
    }
}
