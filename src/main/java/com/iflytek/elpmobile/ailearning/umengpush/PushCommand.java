/*
 * Command strings that a custom push message carries in its cmd field.
 */
package com.iflytek.elpmobile.ailearning.umengpush;

public class PushCommand {

    /**
     * 被踢下线的消息
     */
    public static final String PUSH_CMD$V1$FORCEOFFLINE = "PUSH_CMD$V1$FORCEOFFLINE";

    /**
     * 上传日志文件
     */
    public static final String PUSH_CMD$V1$UPLOADLOG = "PUSH_CMD$V1$UPLOADLOG";

}
