/*
 * Models a rejection check reply; isCheckSuccess passes only when the code is the success code and
 * originRes is present with isReject false, so a missing body is treated as rejected.
 */
package com.iflytek.elpmobile.ailearning.correction.aiplat.mode;

import android.text.TextUtils;

import java.io.Serializable;

public class Reject implements Serializable {

    public Data data;

    public String code;        // 成功为000000，失败则返回对应异常码
    public String desc;        //异常码对应说明
    public String traceId;    //每次http调用交互的id


    public static class Data implements Serializable {
        public OriginRes originRes;
    }

    public static class OriginRes implements Serializable {
        public boolean isReject;
        public String rejectType;
        public EngineInfo engineInfo;
    }

    public static class EngineInfo implements Serializable {
        public String name;
        public String version;
        public String category;
        public int exception;
    }

    /**
     * rejectType is not consulted here; only the boolean flag decides.
     */
    public boolean isCheckSuccess(){
        if (TextUtils.equals("000000", code)) {
            if (data != null && data.originRes != null && !data.originRes.isReject) {
                return true;
            }
        }
        return false;
    }

    /**
     * Either of two codes signals an authorization failure, regardless of the body.
     */
    public boolean isCheckAuthFail() {
        return TextUtils.equals("700001", code) || TextUtils.equals("700002", code);
    }
}
