/*
 * Holds one optional switch; isEnable returns null until setEnable is called.
 */
package com.iflytek.api.grpc.multispoken;

public class EduAlMultiSpokenItransParam {
    private Boolean enable;

    public Boolean isEnable() {
        return enable;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }
}
