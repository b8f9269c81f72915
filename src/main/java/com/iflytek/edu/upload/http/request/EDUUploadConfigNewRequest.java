/*
 * Request body for a token query in the newer format: a list of per-file entries, each holding an
 * app key, a product key, a file name and a chunk count. UploadTask.initRequests fills it with a
 * single entry built from an older-format request bean.
 */
package com.iflytek.edu.upload.http.request;

import java.util.ArrayList;
import java.util.List;

public class EDUUploadConfigNewRequest {

    /**
     * Starts as an empty list, so the getter returns null only after setStsTokenQueryList(null).
     * The setter keeps the given list reference.
     */
    private List<EDUUploadConfigNewRequestBean> stsTokenQueryList = new ArrayList<>();

    /**
     * @Description: 属性定义
     */
    public static class EDUUploadConfigNewRequestBean {
        private String appKey;
        /**
         * Defaults to 1. UploadTask.initRequests never calls setChunks, so entries it builds keep
         * this value.
         */
        private long chunks=1l;
        private String fileName;
        private String productKey;

        public String getAppKey() {
            return this.appKey;
        }

        public long getChunks() {
            return this.chunks;
        }

        public String getFileName() {
            return this.fileName;
        }

        public String getProductKey() {
            return this.productKey;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public void setChunks(long chunks) {
            this.chunks = chunks;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setProductKey(String productKey) {
            this.productKey = productKey;
        }

    }

    public List<EDUUploadConfigNewRequestBean> getStsTokenQueryList() {
        return this.stsTokenQueryList;
    }

    public void setStsTokenQueryList(List<EDUUploadConfigNewRequestBean> stsTokenQueryList) {
        this.stsTokenQueryList = stsTokenQueryList;
    }

}
