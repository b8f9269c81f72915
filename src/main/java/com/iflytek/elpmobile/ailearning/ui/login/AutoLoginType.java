package com.iflytek.elpmobile.ailearning.ui.login;

/**
 * Why an automatic login runs, sent to the server as autoType: AUTO at start-up from the cached
 * credentials, UPDATE to renew the token. The tags are those UnifiedLoginType gives the same two
 * logins.
 */
public enum AutoLoginType {
    AUTO("auto"), UPDATE("updateToken");

    private final String type;

    AutoLoginType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
