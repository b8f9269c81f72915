// Stand-in for Tencent SOE's ClientExceptionType (com.tencent.cloud.soe.entity): client-side failures.
package com.tencent.cloud.soe.entity;

public enum ClientExceptionType {
    AUDIO_RECORD_INIT_FAILED(-100, "audio record init failed"),
    AUDIO_RECORD_START_FAILED(-101, "audio record start failed"),
    AUDIO_RECORD_MULTIPLE_START(-102, "audio record started twice");

    final int code;
    final String message;

    ClientExceptionType(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
