package com.iflytek.elpmobile.paper.ui.exam.model;

/**
 * A failed query (code and description), cached as JSON so a repeated query fails the same way.
 */
public class ErrorInfo {

    private int errorCode;
    private String errorDescription;

    public ErrorInfo(int errorCode, String errorDescription) {
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }
}
