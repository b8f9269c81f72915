package com.iflytek.enums;

/**
 * Maps an engine's answer code to the SDK's error.
 */
public final class ErrorCodeUtil {
    private ErrorCodeUtil() {
    }

    /**
     * The error whose code the engine sent; a code the SDK does not know is an unknown exception.
     */
    public static ErrorCodeEnum getAuthErrorEnum(String code, String desc) {
        for (ErrorCodeEnum e : ErrorCodeEnum.values()) {
            if (e.getCode().equals(code)) {
                return e;
            }
        }
        return ErrorCodeEnum.UNKNOWN_EXCEPTION;
    }
}
