/*
 * Serializable response model with code, desc and traceId at the top and a nested chain data, then
 * originRes, then engineInfo, where originRes carries a reject flag and reject type. Each nested
 * level can be null, so a reader of engine details must check data, originRes and engineInfo in
 * turn.
 */
package com.iflytek.elpmobile.pocketplayer.model;

import com.iflytek.elpmobile.pocketplayer.annotate.GsonExclude;

import java.io.Serializable;

public class CheckResponse implements Serializable {

    public String code;
    public String desc;
    public String traceId;
    @GsonExclude
    public DataBean data;

    public static class DataBean implements Serializable {
        public OriginRes originRes;
    }

    public static class OriginRes implements Serializable {
        public boolean isReject;
        public String rejectType;
        public EngineInfo engineInfo;
    }

    public static class EngineInfo implements Serializable {
        public String category;
        public int exception;
        public String name;
        public String version;
    }
}
