package com.iflytek.api.callback.exception;

/**
 * An engine or transport failure of the older API: a code and a message.
 */
public class AiError extends Exception {
    private final String code;

    public AiError(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "AiError{code=" + code + ", message=" + getMessage() + '}';
    }
}
