/*
 * Holds a single domain string, which is null until setDomain is called.
 */
package com.iflytek.mode.response.route;

public class Data {
    private String domain;

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }
}
