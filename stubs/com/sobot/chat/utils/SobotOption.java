// Stand-in for the Sobot SDK's SobotOption (com.sobot.chat.utils): app-wide hooks of its screens.
package com.sobot.chat.utils;

import com.sobot.chat.listener.NewHyperlinkListener;
import com.sobot.chat.listener.SobotImagePreviewListener;

public class SobotOption {

    public static NewHyperlinkListener newHyperlinkListener;
    public static SobotImagePreviewListener imagePreviewListener;
}
