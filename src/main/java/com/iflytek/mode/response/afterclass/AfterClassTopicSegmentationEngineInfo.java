/*
 * Carries the engine details of a topic segmentation result with the same three fields as the
 * correction engine info (category, exception and version), but as a separate type.
 */
package com.iflytek.mode.response.afterclass;

public class AfterClassTopicSegmentationEngineInfo {

    private String category;
    /**
     * Reads 0 when never set.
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
