/*
 * Request body for a token query in the older format: a list of per-file entries carrying an app
 * id, a file business id, a file name, a suffix, an object key and a path. UploadTask.initRequests
 * wraps one such entry in this request and copies its app id and file name into the newer-format
 * request. UploadTask.getObjectKey2 reads the object key of the first entry.
 */
package com.iflytek.edu.upload.http.request;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class EDUUploadConfigRequest {

    /**
     * Starts empty. UploadTask.getObjectKey2 calls get(0) on this list, so it needs at least one
     * entry first; UploadTask.initRequests supplies exactly one.
     */
    private List<EDUUploadConfigRequestBean> stsTokenQueryList = new ArrayList<>();

    /**
     * @Description: 属性定义
     */
    public static class EDUUploadConfigRequestBean {

        private String appId;
        private String fileBusinessId;
        private String fileName;
        private String fileSuffix;
        private String objectKey;
        private String path;

        public String getAppId() {
            return this.appId;
        }

        public String getFileBusinessId() {
            return this.fileBusinessId;
        }

        public String getFileName() {
            return this.fileName;
        }

        public String getFileSuffix() {
            return this.fileSuffix;
        }

        /**
         * Uses TextUtils.isEmpty, so both null and "" come back as "". Every other getter here
         * returns its raw value, which may be null.
         */
        public String getObjectKey() {
            return TextUtils.isEmpty(this.objectKey) ? "" : this.objectKey;
        }

        public String getPath() {
            return this.path;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setFileBusinessId(String fileBusinessId) {
            this.fileBusinessId = fileBusinessId;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setFileSuffix(String fileSuffix) {
            this.fileSuffix = fileSuffix;
        }

        public void setObjectKey(String objectKey) {
            this.objectKey = objectKey;
        }
        @Deprecated
        public void setPath(String path) {
            this.path = path;
        }

    }

    public List<EDUUploadConfigRequestBean> getStsTokenQueryList() {
        return this.stsTokenQueryList;
    }

    public void setStsTokenQueryList(List<EDUUploadConfigRequestBean> stsTokenQueryList) {
        this.stsTokenQueryList = stsTokenQueryList;
    }

}
