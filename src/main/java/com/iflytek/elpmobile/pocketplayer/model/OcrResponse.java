/*
 * Nested beans mirror the reply's JSON: top-level code, desc and traceId, then data, a DataBean
 * whose doc list holds DocBean entries, each with one content string. Any level may be null when
 * the reply lacks it, so readers check data and doc before taking the first content.
 */
package com.iflytek.elpmobile.pocketplayer.model;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the handwriting OCR request: code "000000" means success; data.doc holds the lines
 * read, the first one is the student's answer.
 */
public class OcrResponse implements Serializable {

    /**
     * Status of the request; desc carries its text.
     */
    private String code;
    private String desc;
    /**
     * Trace id of the request on the service side.
     */
    private String traceId;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private List<DocBean> doc;

        public List<DocBean> getDoc() {
            return doc;
        }

        public void setDoc(List<DocBean> doc) {
            this.doc = doc;
        }

        public static class DocBean implements Serializable {

            private String content;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }
}
