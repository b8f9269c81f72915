/*
 * Holds a face verification reply whose data is a list of candidate matches. Each match has a
 * database name, an image id, score text and a map of string properties. Fields are plain, with
 * getters and setters and no checks.
 */
package com.iflytek.mode.response.face;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EduAIFaceVerifyResponse {

    private String code;
    /**
     * A list rather than a single object; it is null until set, and null and an empty list are
     * distinct states.
     */
    private List<EduAIFaceVerifyBean> data;
    private String desc;
    private String traceId;

    public String getCode() {
        return code;
    }

    public List<EduAIFaceVerifyBean> getData() {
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

    public void setData(List<EduAIFaceVerifyBean> data) {
        this.data = data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    /**
     * Non-static inner class, so instances need an enclosing response. props starts as an empty
     * map and stays non-null until setProps replaces it, and the getter returns the live map.
     */
    public class EduAIFaceVerifyBean {

        private String dbName;
        private String imageId;
        private Map<String,String> props=new HashMap<>();
        /**
         * score is text and must be parsed, e.g. with Float.parseFloat, before any numeric
         * comparison.
         */
        private String score;

        public String getDbName() {
            return dbName;
        }

        public String getImageId() {
            return imageId;
        }

        public Map<String, String> getProps() {
            return props;
        }

        public String getScore() {
            return score;
        }

        public void setDbName(String dbName) {
            this.dbName = dbName;
        }

        public void setImageId(String imageId) {
            this.imageId = imageId;
        }

        public void setProps(Map<String, String> props) {
            this.props = props;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }
}
