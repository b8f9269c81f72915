// Stand-in for the Sobot SDK's SobotChatTitleDisplayMode (com.sobot.chat.api.enumtype).
package com.sobot.chat.api.enumtype;

public enum SobotChatTitleDisplayMode {
    Default,
    ShowFixedText,
    ShowCompanyName
}
