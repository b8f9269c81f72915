/*
 * Turns a Throwable into a short error string. For a gRPC StatusRuntimeException it logs the full
 * status and returns the numeric code and its name; for anything else it returns the exception
 * message.
 */
package com.iflytek.serivces;

import com.iflytek.logging.Logcat;

import io.grpc.Status;
import io.grpc.StatusRuntimeException;

public class GrpcStatusRuntimeExceptionUtil {
    public static String getGrpcErrorMsg(Throwable e) {
        String msg = e.getMessage();
        try {
            if (e instanceof StatusRuntimeException) {
                StatusRuntimeException exception = (StatusRuntimeException) e;
                msg = exception.getStatus().toString();
                Status status = exception.getStatus();

                Logcat.e("GrpcStatusException", "getGrpcErrorMsg: grpc error msg is   " + status.toString());

                // For example, a status with code UNAVAILABLE yields "14 : UNAVAILABLE".
                msg = status.getCode().value() + " : " + status.getCode().name();
            } else {
                msg = e.getMessage();
            }
        } catch (Throwable throwable) {
            Logcat.e("GrpcStatusException", "Throwable getGrpcErrorMsg: " + throwable.getMessage());
        }
        return msg;
    }
}
