package com.iflytek.xrtcsdk.asr;

public class IXASRConstant {
    /** The local user of the current ASR subscription; empty when there is none. */
    public static String USER_ID = "";
}
