/*
 * Envelope data from the send command, with a check of whether the current class is a target.
 */
package com.iflytek.elpmobile.pocketplayer.view.board.redenvelope;

import android.text.TextUtils;

import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;

public class RedEnvelope {

    public String redPacketId;

    public int zxCoinCnt;

    public String isAllStudents;

    public String smallClassCodes;

    public String awardTips;

    public String redPacketText;

    public boolean check() {
        // True when isAllStudents is exactly "1"; otherwise the class code must match.
        return "1".equals(isAllStudents) || checkClassCode();
    }

    private boolean checkClassCode() {
        String classCode = KDKTManager.getInstance().mClassInfo == null ? "" : KDKTManager.getInstance().mClassInfo.classCode;

        // With no target list or no class info, the class is not a target.
        if (TextUtils.isEmpty(smallClassCodes) || TextUtils.isEmpty(classCode)) {
            return false;
        }

        // Match is exact per comma-separated item: "A1,B2" matches class code "B2", but spaces are
        // not trimmed, so "A1, B2" does not match it.
        String[] split = smallClassCodes.split(",");
        for (String s : split) {
            if (TextUtils.equals(s, classCode)) {
                return true;
            }
        }

        return false;
    }
}
