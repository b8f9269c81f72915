// Stand-in for the Sobot SDK's SobotUIConfig (com.sobot.chat): the chat's extra "plus" menu.
package com.sobot.chat;

import android.view.View;

import com.sobot.chat.widget.kpswitch.view.ChattingPanelUploadView;

import java.util.List;

public class SobotUIConfig {

    public static final PlusMenu pulsMenu = new PlusMenu();

    public static class PlusMenu {
        public List<ChattingPanelUploadView.SobotPlusEntity> menus;
        public SobotPlusMenuListener sSobotPlusMenuListener;
    }

    public interface SobotPlusMenuListener {
        void onClick(View view, String action);
    }
}
