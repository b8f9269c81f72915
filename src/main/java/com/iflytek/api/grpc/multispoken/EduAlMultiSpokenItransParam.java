package com.iflytek.api.grpc.multispoken;

import java.util.List;
import java.util.Map;

public class EduAlMultiSpokenItransParam {
    private Boolean enable;

    public Boolean isEnable() {
        return enable;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }
}
