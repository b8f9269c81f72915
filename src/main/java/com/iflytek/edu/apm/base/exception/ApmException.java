/*
 * Runtime exception that carries a numeric status and a message, read back through getStatus and
 * getInfo.
 */
package com.iflytek.edu.apm.base.exception;

public class ApmException extends RuntimeException {

    private int errCode;
    private String errMessage;

    public String getInfo() {
        return errMessage;
    }

    public int getStatus() {
        return errCode;
    }

    public ApmException(int errCode, String errMessage) {
        super(errMessage);
        this.errCode = errCode;
        this.errMessage = errMessage;
    }

    /**
     * Status stays at the int default of 0 when only a message is given.
     */
    public ApmException(String message) {
        super(message);
        this.errMessage = message;
    }
}
