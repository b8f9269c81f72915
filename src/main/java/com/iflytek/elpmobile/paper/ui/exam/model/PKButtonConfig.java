/*
 * Holds the settings for a PK button: whether it is shown, a status flag and the URL it uses, set
 * together in the constructor and changeable afterwards.
 */
package com.iflytek.elpmobile.paper.ui.exam.model;

public class PKButtonConfig {
    private boolean isShowPKButton;
    private boolean status;
    private String url;

    /**
     * All three values must be supplied here because the class has no no-argument constructor.
     */
    public PKButtonConfig(boolean isShowPKButton, boolean status, String url) {
        this.isShowPKButton = isShowPKButton;
        this.status = status;
        this.url = url;
    }

    public boolean getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public boolean isShowPKButton() {
        return isShowPKButton;
    }

    public void setShowPKButton(boolean showPKButton) {
        isShowPKButton = showPKButton;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
