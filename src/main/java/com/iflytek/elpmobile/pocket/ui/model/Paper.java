/*
 * Serializable holder of a paper's download data, plus the subject and grade codes it was opened
 * with. All values go in and out through plain accessors with no checks.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

/**
 * A downloadable paper: its url, file name and local save path, and the subject and grade it was
 * opened for.
 */
public class Paper implements Serializable {
    /**
     * The id, url and file name are independent strings, and none of them is validated.
     */
    private String id;
    private String url;
    private String filename;
    /**
     * The local path is kept beside the url and file name but is not built from them, so it holds
     * whatever the caller set.
     */
    private String savePath;
    private String subjectCode;
    private String gradeCode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public void setGradeCode(String gradeCode) {
        this.gradeCode = gradeCode;
    }
}
