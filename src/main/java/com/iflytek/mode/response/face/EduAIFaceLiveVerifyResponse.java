/*
 * Holds a liveness verification reply: status fields plus a payload with a verify token and a list
 * of matched faces. Each matched face records its database, image id, score text and a string map
 * of extra properties. The payload and item classes are non-static inner classes, so each level
 * needs an instance of the level above to be created.
 */
package com.iflytek.mode.response.face;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EduAIFaceLiveVerifyResponse {

    private String code;
    private EduAIFaceLiveVerifyBean data;
    private String desc;
    private String traceId;

    public String getCode() {
        return code;
    }

    public EduAIFaceLiveVerifyBean getData() {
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

    public void setData(EduAIFaceLiveVerifyBean data) {
        this.data = data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public class EduAIFaceLiveVerifyBean {

        /**
         * Null until set; the getter returns the stored list itself, not a copy.
         */
        private List<EduAIFaceLiveVerifyItem> faces;
        private String verifyToken;

        public List<EduAIFaceLiveVerifyItem> getFaces() {
            return faces;
        }

        public String getVerifyToken() {
            return verifyToken;
        }

        public void setFaces(List<EduAIFaceLiveVerifyItem> faces) {
            this.faces = faces;
        }

        public void setVerifyToken(String verifyToken) {
            this.verifyToken = verifyToken;
        }

        public class EduAIFaceLiveVerifyItem {

            private String dbName;
            private String imageId;
            /**
             * score is kept as a String, so callers must parse it before comparing. For example,
             * Float.parseFloat turns "0.87" into 0.87f and throws on non-numeric text.
             */
            private String score;
            /**
             * Starts as an empty map, so getProps is non-null by default. setProps replaces the
             * reference, and passing null makes getProps return null.
             */
            private Map<String,String> props=new HashMap<>();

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
}
