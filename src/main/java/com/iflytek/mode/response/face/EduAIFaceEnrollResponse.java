/*
 * Holds the reply to a face enrollment call: status code, description, trace id, and a payload
 * naming the database, image id and model of the stored face. All members are plain fields with
 * getters and setters and no checks.
 */
package com.iflytek.mode.response.face;

public class EduAIFaceEnrollResponse {

    private String code;
    private EduAIFaceEnrollBean data;
    private String desc;
    private String traceId;

    public String getCode() {
        return code;
    }

    public EduAIFaceEnrollBean getData() {
        return data;
    }

    public String getDesc() {
        return desc;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(EduAIFaceEnrollBean data) {
        this.data = data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    /**
     * Non-static inner class, so each instance needs an enclosing EduAIFaceEnrollResponse to be
     * created and keeps a reference to it. All three fields stay null until set.
     */
    public class EduAIFaceEnrollBean {

        private String dbName;
        private String imageId;
        private String model;

        public String getDbName() {
            return dbName;
        }

        public String getImageId() {
            return imageId;
        }

        public String getModel() {
            return model;
        }

        public void setDbName(String dbName) {
            this.dbName = dbName;
        }

        public void setImageId(String imageId) {
            this.imageId = imageId;
        }

        public void setModel(String model) {
            this.model = model;
        }
    }
}
