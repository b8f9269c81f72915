/*
 * Static fallbacks for HxPresenter.OnGetResultListener results: box flag, its failure and box
 * count, PK box, user info, board group id and its binding, seat info and danmaku lottery result.
 * Each takes the listener plus the result value and has an empty body, so calling one has no
 * effect and leaves the listener untouched.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.aiRecord;

import com.iflytek.elpmobile.pocketplayer.view.hx.model.DanmakuLotteryResultDTO;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.HxSeatInfoDTO;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.LiveUserInfo;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.PkBoxResult;

public final class HxListenerDefaults {

    public static void defaultOnGetBoxFlag(HxPresenter.OnGetResultListener listener, int status) {
    }

    public static void defaultOnGetPKBoxFlag(HxPresenter.OnGetResultListener listener, PkBoxResult result) {
    }

    public static void defaultOnGetUserInfo(HxPresenter.OnGetResultListener listener, LiveUserInfo result) {
    }

    public static void defaultOnGetBoardGroupId(HxPresenter.OnGetResultListener listener, String boardGroupId) {
    }

    /**
     * The failure case carries no error code or message, only the listener.
     */
    public static void defaultOnGetBoxFlagFail(HxPresenter.OnGetResultListener listener) {
    }

    public static void defaultOnBindBoardGroupId(HxPresenter.OnGetResultListener listener, boolean isSuccess) {
    }

    public static void defaultOnGetBoxNum(HxPresenter.OnGetResultListener listener, int num) {
    }

    public static void defaultOnGetSeatInfo(HxPresenter.OnGetResultListener listener, HxSeatInfoDTO dto) {
    }

    public static void defaultOnGetDanmakuLotteryResult(HxPresenter.OnGetResultListener listener, DanmakuLotteryResultDTO list) {
    }
}
