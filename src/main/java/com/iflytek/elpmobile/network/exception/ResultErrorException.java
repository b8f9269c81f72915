/*
 * Checked exception for a bad returned result, with an optional message passed to Exception.
 */
package com.iflytek.elpmobile.network.exception;

/**
 * 返回结果异常
 */
public class ResultErrorException extends Exception {

    public ResultErrorException(){
        super();
    }

    public ResultErrorException(String msg) {
        super(msg);
    }
}
