/*
 * Shows the stage reward winners in a full-screen, non-cancelable dialog that closes on its own
 * after a countdown. showList fetches seat info, shows the dialog, fills the three-column
 * StageWinnerAdapter grid and schedules countDown 1.5 s later. countDown then reposts itself every
 * second until it dismisses the dialog. The close button and the countdown's end both clear
 * mHandler's pending callbacks, tell the finish listener when one is set, and dismiss, so the
 * countdown cannot fire after a manual close.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view.stage;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.presenter.aiRecord.HxPresenter;
import com.iflytek.elpmobile.pocketplayer.util.ClickUtils;
import com.iflytek.elpmobile.pocketplayer.util.EffectSoundPlayerUtils;
import com.iflytek.elpmobile.pocketplayer.util.FullScreenUtils;
import com.iflytek.elpmobile.pocketplayer.util.ViewUtils;
import com.iflytek.elpmobile.pocketplayer.util.WebPaUtils;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.DanmakuLotteryInfo;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.HxSeatInfoDTO;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.danmakulottery.LotteryWinnerView;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.danmakulottery.SwingAnimator;

import java.util.ArrayList;
import java.util.List;

public class HxStageRewardDialog extends Dialog implements View.OnClickListener
{
    private ImageView ivTop;
    private ImageView ivBg;
    private ImageView ivClose;
    private RecyclerView rvList;
    private StageWinnerAdapter mAdapter;
    private TextView tvCountDown;
    private ImageView ivNoWinner;
    /**
     * Runs on the main looper, so countdown steps touch views on the UI thread;
     * removeCallbacksAndMessages(null) on it cancels the whole pending countdown chain.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private LotteryWinnerView.OnLotteryFinish mListener;
    private List<DanmakuLotteryInfo> mDanmakuList = new ArrayList<>();
    /**
     * Seconds left to display; countDown decrements it after each tick, taking it from 5 down to
     * -1.
     */
    private int remainSec = 5;
    /**
     * Only its sign reaches the listener: onFinish receives whether it is above zero.
     */
    private int mChestNum = 0;

    public HxStageRewardDialog(@NonNull Context context) {
        super(context, R.style.KDKTZBTransparentDialog);
        setContentView(R.layout.kdkt_zb_hx_reward_dialog);
        // Non-cancelable, so back presses and outside touches don't close the dialog.
        setCancelable(false);
        FullScreenUtils.showFullScreen(getWindow());
        initViews();
    }

    /**
     * Each call schedules one tick a second later; the tick shows remainSec and then decrements
     * it, so starting at 5 the labels read 5, 4, 3, 2, 1, 0. After the 0 tick remainSec is -1,
     * which ends the chain: six ticks, the first 1 s after the call.
     */
    private void countDown() {
        mHandler.postDelayed(() -> {
            tvCountDown.setVisibility(View.VISIBLE);
            tvCountDown.setText("即将消失 "+(remainSec--) + "s");
            if (remainSec < 0)
            {
                // Clears any other pending step before notifying and dismissing.
                mHandler.removeCallbacksAndMessages(null);
                if (mListener != null)
                {
                    mListener.onFinish(mChestNum>0);
                }
                dismiss();
                return;
            }
            // Otherwise the tick reschedules itself for the next second.
            countDown();
        }, 1000);
    }

    private void initViews() {
        ivTop = findViewById(R.id.iv_top);
        ivBg = findViewById(R.id.iv_bg);
        ViewUtils.setImageViewSrc(ivBg, R.drawable.kdkt_zb_winner_list_bg);
        ivClose = findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
        rvList = findViewById(R.id.rv_list);
        // Three winners per row, scrolling vertically.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvList.setLayoutManager(layoutManager);
        mAdapter = new StageWinnerAdapter();
        rvList.setAdapter(mAdapter);
        rvList.setItemAnimator(new SwingAnimator());
        tvCountDown = findViewById(R.id.tv_count_down);
        // Hidden until the first countdown tick makes it visible.
        tvCountDown.setVisibility(View.GONE);
        ivNoWinner = findViewById(R.id.iv_no_winner);
        ViewUtils.setImageViewSrc(ivNoWinner, R.drawable.kdkt_zb_danmaku_lottery_no_winner);
        ivNoWinner.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.iv_close)
        {
            // Returns early when ClickUtils reports a fast double click, so a quick repeat tap
            // doesn't repeat the finish.
            if (ClickUtils.isFastDoubleClick())
            {
                return;
            }
            // Cancels the scheduled countdown so it can't call onFinish or dismiss again after
            // this manual close.
            mHandler.removeCallbacksAndMessages(null);
            if (mListener != null)
            {
                mListener.onFinish(mChestNum>0);
            }
            dismiss();
        }
    }

    public void showList() {
        // Each call creates a fresh HxPresenter and waits for its seat-info callback; nothing is
        // shown until that arrives.
        new HxPresenter().getSeatInfo(new HxPresenter.OnGetResultListener() {
            @Override
            public void onGetSeatInfo(HxSeatInfoDTO hxSeatInfoDTO) {
                // Skips everything when the dialog's context is no longer a live activity, so no
                // window is shown for a finished screen; a null result also leaves the dialog
                // unshown.
                if (ActivityUtils.isActivityAlive(getContext()))
                {
                   if (hxSeatInfoDTO == null)
                   {
                       return;
                   }
                    // Later results reuse a dialog that is already showing instead of calling show
                    // again.
                    if (!isShowing())
                    {
                        show();
                    }
                    WebPaUtils.loadFromRawResource(ivTop, R.raw.kdkt_zb_lottery_winner_top);
                    //播放音效 (抽奖结果展示出来)
                    EffectSoundPlayerUtils.playNewAudio(R.raw.kdkt_zb_lottery_winner_list);
                    // Appends to the adapter rather than replacing, so a second result adds its
                    // users after the first.
                    mAdapter.addItems(hxSeatInfoDTO.getUserList());
                    // Restarts the schedule: any earlier countdown is cancelled and a new one
                    // begins 1.5 s later, so with remainSec at 5 the dialog closes about 7.5 s
                    // after this result.
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(() -> countDown(), 1500);
                }

            }
        });
    }
}
