/*
 * Mutable holder pairing a text with an integer type; note the constructor takes the text first,
 * then the type.
 */
package com.iflytek.elpmobile.ailearning.ui.qa;

public class QaTypedText {
    private int type;
    private String text;

    public QaTypedText(String text, int type){
        this.text = text;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setText(String text) {
        this.text = text;
    }
}
