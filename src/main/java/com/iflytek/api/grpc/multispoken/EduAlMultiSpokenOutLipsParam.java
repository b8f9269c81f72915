/*
 * Lip movement output settings: an on/off switch and a character id, both null until set.
 */
package com.iflytek.api.grpc.multispoken;

/**
 * 唇动参数对象
 */
public class EduAlMultiSpokenOutLipsParam {
    private Boolean enable;//是否启用唇动
    private String anchorId;//人物id


    public String getAnchorId() {
        return anchorId;
    }

    public Boolean getEnable() {
        return enable;
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }
}
