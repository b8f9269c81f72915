/*
 * Callbacks from the chat dialog for starting a visitor conversation and leaving the chat.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.sobot;

public interface AISoBotListener {

    /**
     * 初始化访客会话
     */
    void onInitConversation(String customerMessage, int clickNum);

    /**
     * 退出答疑sdk
     */
    void onClose();
}
