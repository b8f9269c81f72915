/*
 * Serializable holder for one model's code, remark name, vod cover URL and vod file id, filled and
 * read through plain getters and setters with no checks, so any field stays null until its setter
 * is called.
 */
package com.iflytek.elpmobile.pocket.ui.selflearning.model;

import java.io.Serializable;

public class ModelCoverInfo implements Serializable {
    private String modelCode;
    private String modelRemarkName;
    private String vodCoverUrl;
    private String vodFileId;

    public String getModelCode() {
        return modelCode;
    }

    public String getModelRemarkName() {
        return modelRemarkName;
    }

    public String getVodCoverUrl() {
        return vodCoverUrl;
    }

    public String getVodFileId() {
        return vodFileId;
    }

    public void setModelCode(String modelCode) {
        this.modelCode = modelCode;
    }

    public void setModelRemarkName(String modelRemarkName) {
        this.modelRemarkName = modelRemarkName;
    }

    public void setVodCoverUrl(String vodCoverUrl) {
        this.vodCoverUrl = vodCoverUrl;
    }

    public void setVodFileId(String vodFileId) {
        this.vodFileId = vodFileId;
    }
}
