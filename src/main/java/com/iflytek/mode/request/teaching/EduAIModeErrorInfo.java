/*
 * Pairs a mode string with an error message string through plain accessors, both null until set.
 */
package com.iflytek.mode.request.teaching;

public class EduAIModeErrorInfo {
    private String mode;
    private String errorInfo;
    public String getErrorInfo() {
        return errorInfo;
    }

    public String getMode() {
        return mode;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}
