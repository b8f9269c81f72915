/*
 * Carries the data for one exercise download: type, export file type, id, status, subject, title
 * and the download URL. Unlike most models in this package it does not implement Serializable, so
 * it cannot go through Java serialization or be passed where a Serializable is required. status is
 * a plain int that reads 0 until setStatus is called, and nothing here maps its values to
 * meanings.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.model;

public class RecExerciseDownloadInfo {

    private String exerciseType;
    private String exportFileType;
    private String exerciseId;
    private int status;
    private String subjectCode;
    private String subjectName;
    private String title;
    private String downloadUrl;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getExerciseId() {
        return exerciseId;
    }

    public String getExerciseType() {
        return exerciseType;
    }

    public String getExportFileType() {
        return exportFileType;
    }

    public int getStatus() {
        return status;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getTitle() {
        return title;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setExerciseId(String exerciseId) {
        this.exerciseId = exerciseId;
    }

    public void setExerciseType(String exerciseType) {
        this.exerciseType = exerciseType;
    }

    public void setExportFileType(String exportFileType) {
        this.exportFileType = exportFileType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
