/*
 * Holds a score ranking list in which the current user's entry is marked by isMe.
 */
package com.iflytek.elpmobile.pocketplayer.model;

import java.io.Serializable;
import java.util.List;

public class AIScoreRankInfo implements Serializable {

    /**
     * rank : 2
     * userId : 1231231231231231
     * integral : 5131
     * medal : {"winLevel":1,"isMVP":1}
     */

    public List<ScoreInfo> rankList;

    /**
     * Set only as a side effect of getCurrentUserSubmitItemPosition; it stays at its previous
     * value, null at first, until that method finds a match.
     */
    public ScoreInfo mCurrent;

    /**
     * Returns the index of the first isMe entry, or -1 when the list is null or has no such entry;
     * for example, isMe on the third entry gives 2.
     */
    public int getCurrentUserSubmitItemPosition() {
        if (rankList == null) {
            return -1;
        }

        for (int i = 0; i < rankList.size(); i++) {
            ScoreInfo scoreInfo = rankList.get(i);
            if (scoreInfo.isMe) {
                mCurrent = scoreInfo;
                return i;
            }
        }

        return -1;
    }

    public boolean isCurrentUserSubmitItem(ScoreInfo scoreInfo) {
        return scoreInfo != null && scoreInfo.isMe;
    }


    public static class ScoreInfo implements Serializable {
        public int rank;
        public String userId;
        public String userName;
        public long integral;
        public Medal medal;
        public boolean isMe;
    }

    public static class Medal implements Serializable {
        /**
         * winLevel : 1
         * isMVP : 1
         */

        public int winLevel;
        public int isMVP;
    }
}
