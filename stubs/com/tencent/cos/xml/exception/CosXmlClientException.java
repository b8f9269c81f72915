// Stand-in for Tencent COS's CosXmlClientException (com.tencent.cos.xml.exception): a failure on the
// client side, with its ClientErrorCode value.
package com.tencent.cos.xml.exception;

public class CosXmlClientException extends Exception {

    public final int errorCode;

    public CosXmlClientException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }
}
