// Stand-in for the Sobot SDK's SobotChatStatusMode (com.sobot.chat.api.enumtype): who the user is
// connected to.
package com.sobot.chat.api.enumtype;

public enum SobotChatStatusMode {
    ZCServerConnectRobot,
    ZCServerConnectArtificial,
    ZCServerConnectOffline,
    ZCServerConnectWaiting
}
