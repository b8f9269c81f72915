package com.iflytek.mode.response.route;

import java.util.List;
import java.util.Map;

public class Data {
    private String domain;

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }
}
