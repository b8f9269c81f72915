/*
 * Holds relative endpoint paths for the new-token and batch user-action-log requests.
 */
package com.iflytek.app.zxcorelib.network;

public class ApiPaths {
    public static final String NEW_TOKEN_PATH = "newToken";

    public static final String USER_ACTION_LOG_BATCH_CREATE = "userActionLog/batchCreate1";
}
