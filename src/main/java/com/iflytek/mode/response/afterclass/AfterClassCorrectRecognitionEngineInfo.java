/*
 * Holds the engine details attached to a correction recognition result: a category label, an
 * integer exception value and a version string, each read and replaced through its own getter and
 * setter.
 */
package com.iflytek.mode.response.afterclass;

public class AfterClassCorrectRecognitionEngineInfo {

    private String category;
    /**
     * A primitive int, so it reads 0 until set rather than null.
     */
    private int exception;
    private String version;

    public String getCategory() {
        return category;
    }

    public int getException() {
        return exception;
    }

    public String getVersion() {
        return version;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setException(int exception) {
        this.exception = exception;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
