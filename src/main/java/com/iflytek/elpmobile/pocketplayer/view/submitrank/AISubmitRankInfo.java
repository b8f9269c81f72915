/*
 * Holds a submission leaderboard: the current user's entry plus the ranked list.
 * getCurrentUserSubmitItemPosition finds the current user in that list by userId and flags the
 * match with isMe.
 */
package com.iflytek.elpmobile.pocketplayer.view.submitrank;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 提交排行榜
 */
public class AISubmitRankInfo implements Serializable {
    public SubmitInfo currentUser;
    public List<SubmitInfo> rankList;

    /**
     * 获取当前用户 提交排行榜list中的位置
     */
    public int getCurrentUserSubmitItemPosition() {
        // Returns the first index whose userId matches currentUser's; TextUtils.equals counts two
        // nulls as equal. As a side effect it sets isMe on that entry, which
        // KDKTAISubmitRankAdapter reads to highlight the row. It returns -1 when either field is
        // null or nothing matches.
        if (rankList != null && currentUser != null) {
            for (int i = 0; i < rankList.size(); i++) {
                SubmitInfo info = rankList.get(i);
                if (info == null) continue;
                // 判断当前用户
                if (TextUtils.equals(info.userId, currentUser.userId)) {
                    info.isMe = true;
                    return i;
                }
            }
        }
        return -1;
    }

    public static class SubmitInfo implements Serializable {

        public String userId;
        public String userName;
        public int rank;
        public long finishTime;

        // 自己定义的字段
        public boolean isMe = false;
    }
}
