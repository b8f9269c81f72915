/*
 * Integer codes for a log's upload status: pending or uploaded.
 */
package com.iflytek.aixue.runtime.log.model;

public final class LogState {

    public static final int PENDING = 0;

    public static final int UPLOADED = 1;
}
