/*
 * Callback contract receiving a command name and its raw string payload.
 */
package com.iflytek.elpmobile.pocketplayer.event.handler;

/**
 * 命令处理
 */
public interface CmdHandler {

    void handle(String cmd, String data);
}
