package com.iflytek.api.speech;

import java.util.List;
import java.util.Map;

public class RecognizerResult {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
