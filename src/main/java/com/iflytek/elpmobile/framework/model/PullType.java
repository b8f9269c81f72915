package com.iflytek.elpmobile.framework.model;

/**
 * How a list page is requested: first load, pull down to refresh, pull up for the next page.
 */
public enum PullType {
    LOAD("load"),
    DOWN("down"),
    UP("up");

    private final String value;

    PullType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
