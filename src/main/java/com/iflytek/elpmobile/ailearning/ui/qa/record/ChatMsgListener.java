/*
 * Receives tap and long-press events for a single chat message.
 */
package com.iflytek.elpmobile.ailearning.ui.qa.record;

public interface ChatMsgListener {
    void onChatMsgClick(QaChatMsg.ChatMsg msg);
    void onChatMsgLongClick(QaChatMsg.ChatMsg msg);
}
