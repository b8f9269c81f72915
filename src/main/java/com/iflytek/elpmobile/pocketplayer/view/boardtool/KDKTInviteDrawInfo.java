/*
 * Invite-to-draw command payload; isInvited is true only when invite details exist and their
 * userId equals the current user's id.
 */
package com.iflytek.elpmobile.pocketplayer.view.boardtool;

import android.text.TextUtils;

import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;

public class KDKTInviteDrawInfo {

    public String ext;
    public InviteInfo inviteInfo;

    public boolean isInvited() {
        return inviteInfo != null && TextUtils.equals(KDKTManager.getInstance().userId, inviteInfo.userId);
    }

    public static class InviteInfo {
        public int toolType;
        public String userId;
        public String userName;
        public String color;
        public int thickness;
    }
}
