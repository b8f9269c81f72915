/*
 * Non-cancelable dialog that plays a danmaku lottery animation and then switches to the winner
 * list. show() starts the animation and a 20 second timeout. The danmaku view reports either a
 * result or a network error, and the winner view reports completion through onFinish, which posts
 * a reward event on success and then dismisses. dismiss() cancels the pending timeout on the
 * main-thread handler.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view.danmakulottery;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.util.FullScreenUtils;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.DanmakuLotteryResultDTO;
import com.iflytek.elpmobile.pocketplayer.view.hx.utils.GCUtils;

/**
 * 弹幕抽奖弹窗
 */
public class DanmakuLotteryDialog extends Dialog implements DanmakuLotteryView.DanmakuLotteryListener, LotteryWinnerView.OnLotteryFinish {
    private Handler mHandler;
    private DanmakuLotteryView danmakuLotteryView;
    private LotteryWinnerView lotteryWinnerView;

    public DanmakuLotteryDialog(@NonNull Context context) {
        super(context, R.style.KDKTZBTransparentDialog);
        mHandler = new Handler(Looper.getMainLooper());
        setContentView(R.layout.kdkt_zb_danmaku_lottery_doalog);
        // Back cannot close the dialog while the danmaku runs; onDanmakuStopped enables it once
        // results are shown.
        setCancelable(false);

        FullScreenUtils.showFullScreen(getWindow());
        initViews();
    }

    private void initViews() {
        danmakuLotteryView = findViewById(R.id.danmaku_view);
        danmakuLotteryView.setDanmakuListener(this);
        lotteryWinnerView = findViewById(R.id.lottery_winner_view);
        lotteryWinnerView.setListener(this);
    }

    /**
     * Returns null if building or showing the dialog throws, so callers must check the result
     * before using it.
     */
    public static DanmakuLotteryDialog showDialog(Context context) {
        try {
            DanmakuLotteryDialog dialog = new DanmakuLotteryDialog(context);
            dialog.show();
            return dialog;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Removing callbacks here drops the 20 second timeout, so it cannot call dismiss again
        // after a manual close.
        mHandler.removeCallbacksAndMessages(null);
        GCUtils.gc();
    }

    @Override
    public void onDanmakuStopped(DanmakuLotteryResultDTO danmakuLotteryResultDTO) {
        setCancelable(true);
        danmakuLotteryView.setVisibility(View.GONE);
        lotteryWinnerView.showList(danmakuLotteryResultDTO);
    }

    @Override
    public void onNetworkeError() {
        onFinish(false);
    }

    @Override
    public void onFinish(boolean success) {
        //退出
        if (success) {
            KDKTIMManager.getInstance().postEvent("HX_LIVE_SHOW_DANMAKU_LOTTERY_REWARD");
        }
        dismiss();
    }

    @Override
    public void show() {
        super.show();

        // Closes the dialog after 20 000 ms whatever state the lottery is in.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 20 * 1000);

        danmakuLotteryView.startPlayDanmaku();
    }
}
