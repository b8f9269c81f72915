/*
 * Holds command code strings that share the CMD$V1$ prefix. CommonCmdListener.onReceivedCmd
 * switches on five of them to pick the handler for each command it receives.
 */
package com.iflytek.elpmobile.ailearning.ui.cmd;

public class CommandConstants {

    public static final String CMD_REFRESH_VIP_INFO = "CMD$V1$REFRESH_VIP_INFO";

    public static final String CMD_REFRESH_WRITE_VIP_INFO = "CMD$V1$REFRESH_WRITE_VIP_INFO";

    public static final String CMD_CONVERSATION_END = "CMD$V1$CONVERSATION_END";

    public static final String CMD_SOBOT_CHAT_USER_MSG = "CMD$V1$SOBOT_CHAT_USER_MSG";

    public static final String CMD_FORCEOFFLINE = "CMD$V1$FORCEOFFLINE";

    public static final String CMD_EXIT_ROOM_STUDY = "CMD$V1$EXIT_ROOM_STUDY";
}
