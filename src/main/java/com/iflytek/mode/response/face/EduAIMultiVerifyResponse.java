/*
 * Holds a combined verification reply that pairs a face match list and a voice match list with one
 * overall boolean result. FaceBean carries database, image id, an integer inspect result, a float
 * score and string properties. VoiceBean carries only properties and a score kept as text. The
 * payload and both item classes are non-static inner classes, so each needs an enclosing instance
 * to be created.
 */
package com.iflytek.mode.response.face;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EduAIMultiVerifyResponse {

    private String code;
    private EduAIMultiVerifyBean data;
    private String desc;
    private String traceId;

    public String getCode() {
        return code;
    }

    public EduAIMultiVerifyBean getData() {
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

    public void setData(EduAIMultiVerifyBean data) {
        this.data = data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public class EduAIMultiVerifyBean {

        private List<FaceBean> faceList;
        /**
         * result defaults to false, so an unset value reads the same as a failed check. Nothing
         * here derives it from the two lists.
         */
        private boolean result;
        private List<VoiceBean> voiceList;

        public List<FaceBean> getFaceList() {
            return faceList;
        }

        public List<VoiceBean> getVoiceList() {
            return voiceList;
        }

        public boolean isResult() {
            return result;
        }

        public void setFaceList(List<FaceBean> faceList) {
            this.faceList = faceList;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        public void setVoiceList(List<VoiceBean> voiceList) {
            this.voiceList = voiceList;
        }

        public class FaceBean {

            private String dbName;
            private String imageId;
            /**
             * inspectResult is an int with no meaning or range enforced here, and 0 is also what
             * an unset value reads as.
             */
            private int inspectResult;
            /**
             * score is a float here but a String in VoiceBean, so comparing face and voice scores
             * first needs Float.parseFloat on the voice side, e.g. "0.9" to 0.9f.
             */
            private float score;
            /**
             * Starts as an empty map, so getProps is non-null by default. setProps stores the
             * given map reference, and null there makes getProps return null.
             */
            private Map<String,String> props=new HashMap<>();

            public String getDbName() {
                return dbName;
            }

            public String getImageId() {
                return imageId;
            }

            public int getInspectResult() {
                return inspectResult;
            }

            public Map<String,String> getProps() {
                return props;
            }

            public float getScore() {
                return score;
            }

            public void setDbName(String dbName) {
                this.dbName = dbName;
            }

            public void setImageId(String imageId) {
                this.imageId = imageId;
            }

            public void setInspectResult(int inspectResult) {
                this.inspectResult = inspectResult;
            }

            public void setProps(Map<String, String> props) {
                this.props = props;
            }

            public void setScore(float score) {
                this.score = score;
            }
        }

        public class VoiceBean {

            /**
             * Same default as FaceBean props: an empty map that the getter returns directly, so
             * entries put through getProps land in this object.
             */
            private Map<String,String> props=new HashMap<String,String>();
            /**
             * Text score with no numeric form kept alongside it; it must be parsed before numeric
             * use.
             */
            private String score;

            public Map<String, String> getProps() {
                return props;
            }

            public String getScore() {
                return score;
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
