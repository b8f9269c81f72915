/*
 * Stateless predicate, shared through INSTANCE, that accepts an entry whose lottery field is the
 * string "1"; the winner view uses it to pick winners from the result's barrages.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view.danmakulottery;

import android.text.TextUtils;

import com.iflytek.elpmobile.pocketplayer.util.CollectionUtils;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.DanmakuLotteryInfo;

/**
 * 判断是否是中奖用户
 */
public final class WinnerPredicate implements CollectionUtils.Predicate {
    public static final WinnerPredicate INSTANCE = new WinnerPredicate();

    private WinnerPredicate() {
    }

    @Override
    public boolean evaluate(Object o) {
        DanmakuLotteryInfo info = (DanmakuLotteryInfo) o;
        // Null entries are rejected, as is any other lottery value, including null.
        return info != null && TextUtils.equals(info.lottery, "1");
    }
}
