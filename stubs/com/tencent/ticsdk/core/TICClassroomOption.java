// Stand-in for the TIC SDK's TICClassroomOption (com.tencent.ticsdk.core): what a classroom is
// joined with.
package com.tencent.ticsdk.core;

import com.tencent.teduboard.TEduBoardController;
import com.tencent.trtc.TRTCCloudDef;

/**
 * classId stays -1 until setClassId is called, and toString leaves out ntpServer and the board
 * settings.
 */
public class TICClassroomOption {

    private int classId = -1;
    public int classScene = TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL;
    public int roleType = TRTCCloudDef.TRTCRoleAnchor;
    public boolean isNeedTrtc = true;
    public boolean isNeedBoard = true;
    public String ntpServer;
    public TEduBoardController.TEduBoardInitParam boardInitPara;
    public TEduBoardController.TEduBoardCallback boardCallback;

    public TICClassroomOption setClassId(int classId) {
        this.classId = classId;
        return this;
    }

    public int getClassId() {
        return classId;
    }

    @Override
    public String toString() {
        return "TICClassroomOption{classId=" + classId + ", classScene=" + classScene + ", roleType=" + roleType
                + ", isNeedTrtc=" + isNeedTrtc + ", isNeedBoard=" + isNeedBoard + "}";
    }
}
