/*
 * Holds one translation result: a flag marking the final piece, the translated text, and the trace
 * id.
 */
package com.iflytek.api.grpc.translate;

public class EduAITranslateBean {
    /**
     * False by default, so a bean ends the stream only after setLast(true).
     */
    private boolean last;
    private String transData;
    private String traceId;

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public String getTransData() {
        return transData;
    }

    public void setTransData(String transData) {
        this.transData = transData;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
