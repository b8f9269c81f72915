/*
 * Pairs a content string with a category string; both are plain fields with no checks, so either
 * may be null or empty.
 */
package com.iflytek.api.grpc.multispoken;

public class EduAlMultiSpokenSettingData {
    private String content;
    private String category;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
