// Stand-in for the Sobot SDK's SobotLeaveMsgListener (com.sobot.chat.listener): the leave-a-message action.
package com.sobot.chat.listener;

public interface SobotLeaveMsgListener {

    void onLeaveMsg();
}
