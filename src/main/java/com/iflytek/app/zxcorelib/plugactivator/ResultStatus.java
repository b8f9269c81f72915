/*
 * String status constants; PlugManager's dispatch methods return FAILED when nothing handles a
 * request.
 */
package com.iflytek.app.zxcorelib.plugactivator;

public class ResultStatus {
    public static final String SUCCESS = "success";
    public static final String FAILED = "failed";
    public static final String UPDATE = "update";
}
