// Stand-in for Tencent SOE's ClientException (com.tencent.cloud.soe.entity).
package com.tencent.cloud.soe.entity;

public class ClientException extends Exception {

    private final int code;

    public ClientException(ClientExceptionType type) {
        super(type.message);
        this.code = type.code;
    }

    public int getCode() {
        return code;
    }
}
