/*
 * Describes the engine behind a homework result as category and version strings plus an int
 * exception field. The custom-topic, image-enhance and red-correct results all share this type.
 */
package com.iflytek.mode.response.homework;

public class EduAIHomeworkCombinationEngineInfo {

    private String category;
    /**
     * Defaults to 0 when never set, so an unset value cannot be told from an explicit 0.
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
