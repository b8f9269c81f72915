/*
 * Holds one complaint type as a numeric code paired with display text. The adapter shows the text,
 * and the whole item is passed to listeners.
 */
package com.iflytek.elpmobile.ailearning.ui.complaint;

public class ComplaintTypeItem {
    private int code;
    private String text;

    public ComplaintTypeItem(int code, String text) {
        this.code = code;
        this.text = text;
    }

    public int getCode() {
        return code;
    }

    public String getText() {
        return text;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setText(String text) {
        this.text = text;
    }
}
