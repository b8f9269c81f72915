/*
 * Holds one dictation result: its text content, a flag marking the final piece of the stream, and
 * the trace id.
 */
package com.iflytek.api.grpc.dictation;

public class EduAIDictateBean {
    private String content;
    /**
     * False by default, so a bean only marks the end of the stream after setLast(true).
     */
    private boolean last;
    private String traceId;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
