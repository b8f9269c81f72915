/*
 * Matches a lottery entry whose userId equals the given one; the winner view uses it to find the
 * current user among the winners.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view.danmakulottery;

import android.text.TextUtils;

import com.iflytek.elpmobile.pocketplayer.util.CollectionUtils;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.DanmakuLotteryInfo;

/**
 * 判断是否是指定用户
 */
public final class UserIdPredicate implements CollectionUtils.Predicate {

    public final String userId;

    public UserIdPredicate(String userId) {
        this.userId = userId;
    }

    @Override
    public boolean evaluate(Object o) {
        DanmakuLotteryInfo info = (DanmakuLotteryInfo) o;
        // A null entry never matches, while TextUtils.equals treats two null ids as equal.
        return info != null && TextUtils.equals(info.userId, userId);
    }
}
