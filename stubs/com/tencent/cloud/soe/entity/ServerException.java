// Stand-in for Tencent SOE's ServerException (com.tencent.cloud.soe.entity): a failure of the
// evaluation service.
package com.tencent.cloud.soe.entity;

public class ServerException extends Exception {

    public ServerException(String message) {
        super(message);
    }
}
