/*
 * Holds one transfer result: the trace id, a flag marking the final piece, the content text, and a
 * type string.
 */
package com.iflytek.api.grpc.transfer;

public class EduAITransferBean {
    private String traceId;
    /**
     * False by default, so only a bean that has had setLast(true) called on it marks the end of
     * the stream.
     */
    private boolean last;
    private String content;
    private String type;

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
