// Stand-in for Tencent Cloud's CiPrepareException (com.tencent.qcloud.image.decoder.exception): an
// image that the decoder could not prepare.
package com.tencent.qcloud.image.decoder.exception;

import java.io.IOException;

public class CiPrepareException extends IOException {

    public CiPrepareException(String format, String step, int resultCode, long length) {
        super(format + " " + step + " failed: code " + resultCode + ", " + length + " bytes");
    }
}
