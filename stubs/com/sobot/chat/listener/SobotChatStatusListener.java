// Stand-in for the Sobot SDK's SobotChatStatusListener (com.sobot.chat.listener): chat connection state.
package com.sobot.chat.listener;

import com.sobot.chat.api.enumtype.SobotChatStatusMode;

public interface SobotChatStatusListener {

    void onChatStatusListener(SobotChatStatusMode mode);
}
