/*
 * Immutable name and value pair for request params and headers; toString joins them with = without
 * URL encoding, printing null parts as null.
 */
package com.iflytek.elpmobile.network.http;

/**
 * 请求参数或头信息的名称-值对
 */
public class NameValue {

    private final String name;

    private final String value;

    public NameValue(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
