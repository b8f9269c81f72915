// Stand-in for the Sobot customer-service SDK's entry (com.sobot.chat.ZCSobotApi), which no registry
// serves. Plain stand-in: the chat service is not rebuilt. Settings and listeners are kept; opening
// a chat, sending to the agent and the connection calls reach no service; there are never unread
// messages.
package com.sobot.chat;

import android.content.Context;

import com.sobot.chat.api.enumtype.SobotChatTitleDisplayMode;
import com.sobot.chat.api.model.Information;
import com.sobot.chat.listener.HyperlinkListener;
import com.sobot.chat.listener.SobotChatStatusListener;
import com.sobot.chat.listener.SobotLeaveMsgListener;

public class ZCSobotApi {

    private static String sAppKey;
    private static String sUserId;
    private static HyperlinkListener sHyperlinkListener;
    private static SobotChatStatusListener sChatStatusListener;
    private static SobotLeaveMsgListener sLeaveMsgListener;

    public static void initSobotSDK(Context context, String appKey, String userId) {
        sAppKey = appKey;
        sUserId = userId;
    }

    public static void openZCChat(Context context, Information information) {
    }

    public static void checkIMConnected(Context context, String userId) {
    }

    public static void closeIMConnection(Context context) {
    }

    public static void outCurrentUserZCLibInfo(Context context) {
        sUserId = null;
    }

    public static int getUnReadMessage(Context context, String userId) {
        return 0;
    }

    public static void sendMessageToUser(Context context, String title, String content) {
    }

    /**
     * hideHistoryMsg, setNotificationFlag, setEvaluationCompletedExit and setChatTitleDisplayMode
     * ignore their arguments here, while in the SDK they change how the chat screen behaves and
     * looks.
     */
    public static void hideHistoryMsg(Context context, long time) {
    }

    public static void setNotificationFlag(Context context, boolean flag, int smallIcon, int largeIcon) {
    }

    public static void setEvaluationCompletedExit(Context context, boolean exit) {
    }

    public static void setChatTitleDisplayMode(Context context, SobotChatTitleDisplayMode mode, String title,
                                               boolean showTitleImage) {
    }

    public static void setChatStatusListener(SobotChatStatusListener listener) {
        sChatStatusListener = listener;
    }

    public static void setHyperlinkListener(HyperlinkListener listener) {
        sHyperlinkListener = listener;
    }

    public static void setSobotLeaveMsgListener(SobotLeaveMsgListener listener) {
        sLeaveMsgListener = listener;
    }

    /**
     * The greeting and tip text setters below drop their text here, while the SDK's chat screen
     * shows the texts they set.
     */
    public static void setCustomAdminHelloWord(Context context, String text) {
    }

    public static void setCustomRobotHelloWord(Context context, String text) {
    }

    public static void setCustomUserTipWord(Context context, String text) {
    }

    public static void setCustomAdminTipWord(Context context, String text) {
    }

    public static void setCustomAdminNonelineTitle(Context context, String text) {
    }

    public static void setCustomUserOutWord(Context context, String text) {
    }
}
