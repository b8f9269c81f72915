/*
 * Pairs a drawing-permission flag with the whiteboard invite details.
 */
package com.iflytek.elpmobile.pocketplayer.view.boardtool;

public class KDKTBoardDrawInfo {
    public boolean permitted;
    public KDKTInviteDrawInfo.InviteInfo inviteInfo;
}
