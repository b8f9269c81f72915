/*
 * Names one preprocessing mode and whether it should be verified.
 */
package com.iflytek.mode.request.teaching;

public class EduAIPreprocessInfo {
    private String mode;
    /**
     * Defaults to false; the accessors are isVerify and setVerify.
     */
    private boolean isVerify = false;
    public String getMode() {
        return mode;
    }

    public boolean isVerify() {
        return isVerify;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setVerify(boolean verify) {
        isVerify = verify;
    }
}
