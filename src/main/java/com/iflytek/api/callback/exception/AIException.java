package com.iflytek.api.callback.exception;

/**
 * A failure to initialise or authorise the SDK: a code and a message.
 */
public class AIException extends Exception {
    private final String code;

    public AIException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
