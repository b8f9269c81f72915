/*
 * A plain holder of a translation request's target, source, content and type, with a getter and a
 * setter for each; it checks nothing, so any field may be null.
 */
package com.iflytek.serivces.grpc.translate;

public class TranslateInfoRequest {
    private String target;
    private String source;
    private String content;
    private String type;

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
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
