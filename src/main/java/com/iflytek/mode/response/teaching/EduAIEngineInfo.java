/*
 * Records which image-optimisation engine was used: an int exception flag, a name, a category and
 * a version string, each with a plain getter and setter.
 */
package com.iflytek.mode.response.teaching;

/**
 * 图片优化引擎信息
 */
public class EduAIEngineInfo {
    /*引擎使用类型 exception标识 name名称 version 版本号*/
    private int exception;
    private String name;
    private String category;
    private String version;

    public String getCategory() {
        return category;
    }

    /**
     * Returns 0 when the field was never set; this class gives no meaning to other values.
     */
    public int getException() {
        return exception;
    }

    public String getName() {
        return name;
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

    public void setName(String name) {
        this.name = name;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
