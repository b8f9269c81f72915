// Stand-in for Tencent COS's ClientErrorCode (com.tencent.cos.xml.common), which no registry serves.
package com.tencent.cos.xml.common;

public enum ClientErrorCode {
    INVALID_CREDENTIALS(10001),
    SINK_SOURCE_NOT_FOUND(10003),
    IO_ERROR(30001);

    private final int code;

    ClientErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
