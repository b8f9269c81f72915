/*
 * Plain request bean for a translate call, holding content, type and a Base object, each with a
 * getter and setter and no checks.
 */
package com.iflytek.mode.request.fanyi;

public class TranslateRequest {
    private String content;
    private String type;
    /**
     * Written with its full name because Base is in com.iflytek.mode.request and is not imported.
     */
    private com.iflytek.mode.request.Base base;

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

    public com.iflytek.mode.request.Base getBase() {
        return base;
    }

    public void setBase(com.iflytek.mode.request.Base base) {
        this.base = base;
    }
}
