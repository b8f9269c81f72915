/*
 * Command payload holding a GraspMicInfo.UserInfo as studentInfo and an ext string.
 */
package com.iflytek.elpmobile.pocketplayer.view.graspmic;

import com.iflytek.elpmobile.pocketplayer.entity.command.KDKTBaseCommand;

public class KDKTScrambleConnect extends KDKTBaseCommand {
    public GraspMicInfo.UserInfo studentInfo;
    public String ext;
}
