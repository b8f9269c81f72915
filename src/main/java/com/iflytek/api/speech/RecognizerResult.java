/*
 * Holds one recognition result as a single data string.
 */
package com.iflytek.api.speech;

public class RecognizerResult {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
