/*
 * Acts as a plain holder: content is null until setContent is called, and getContent returns it
 * unchanged.
 */
package com.iflytek.api.transfer;

/**
 * Text of one speech-transfer result.
 */
public class TransferResult {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
