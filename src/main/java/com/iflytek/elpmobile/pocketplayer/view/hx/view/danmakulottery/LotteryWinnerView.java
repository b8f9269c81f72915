/*
 * Shows the lottery winner panel. showList makes the view visible, plays the top animation and a
 * sound, and builds a list of up to eight winners from the result. It then feeds those winners one
 * at a time into a two-column grid while a countdown runs. All timing goes through one main-looper
 * Handler, so clearing its callbacks stops both the item feed and the countdown. The panel ends
 * either when the countdown passes zero or when the close button is tapped, and in both cases the
 * listener is told whether the result carried a positive chest count. WinnerPredicate and
 * UserIdPredicate pick the winners and the current user out of the result's barrage list.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view.danmakulottery;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.util.ClickUtils;
import com.iflytek.elpmobile.pocketplayer.util.CollectionUtils;
import com.iflytek.elpmobile.pocketplayer.util.EffectSoundPlayerUtils;
import com.iflytek.elpmobile.pocketplayer.util.ViewUtils;
import com.iflytek.elpmobile.pocketplayer.util.WebPaUtils;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.DanmakuLotteryInfo;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.DanmakuLotteryResultDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 中奖名单
 */
public class LotteryWinnerView extends FrameLayout implements View.OnClickListener {

    public LotteryWinnerView(@NonNull Context context) {
        this(context, null);
    }

    public LotteryWinnerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LotteryWinnerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private ImageView ivTop;
    private ImageView ivBg;
    private ImageView ivClose;
    private RecyclerView rvList;
    private TextView tvCountDown;
    private ImageView ivNoWinner;
    /**
     * Shared by the item feed and the countdown, so removeCallbacksAndMessages(null) on it cancels
     * both.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private List<DanmakuLotteryInfo> mDanmakuList = new ArrayList<>();
    private LotteryWinnerAdapter mAdapter;
    /**
     * Seconds shown by the countdown. Each tick displays the value and then decrements it, so a
     * start of 5 shows labels 5 down to 0 before finishing.
     */
    private int remainSec = 5;
    /**
     * Set from the result's chest count only when that count is positive; onFinish reports whether
     * it is above zero.
     */
    private int mChestNum = 0;

    private OnLotteryFinish mListener;

    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.kdkt_zb_lottery_winner_view, this, true);
        setVisibility(GONE);
        ivTop = view.findViewById(R.id.iv_top);
        ivBg = view.findViewById(R.id.iv_bg);
        ViewUtils.setImageViewSrc(ivBg, R.drawable.kdkt_zb_lottery_winner_list_bg);
        ivClose = view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
        rvList = view.findViewById(R.id.rv_list);
        // Two columns in a vertical grid, so eight winners fill four rows.
        LinearLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(layoutManager);
        mAdapter = new LotteryWinnerAdapter();
        rvList.setAdapter(mAdapter);
        // Each winner added to the adapter slides in from the right.
        rvList.setItemAnimator(new SwingAnimator());
        tvCountDown = view.findViewById(R.id.tv_count_down);
        ivNoWinner = view.findViewById(R.id.iv_no_winner);
        ViewUtils.setImageViewSrc(ivNoWinner, R.drawable.kdkt_zb_danmaku_lottery_no_winner);
        ivNoWinner.setVisibility(GONE);
    }

    public void setListener(OnLotteryFinish listener) {
        mListener = listener;
    }

    public interface OnLotteryFinish {
        /**
         * 小游戏结束
         *
         * @param hasChestReward 是否有宝箱兑奖资格
         */
        void onFinish(boolean hasChestReward);
    }

    /**
     * 展示中奖名单，最多展示8个，自己中奖时排在第一位，并更新自己的宝箱数量
     *
     * @param resultDTO 抽奖结果
     */
    public void showList(DanmakuLotteryResultDTO resultDTO) {
        setVisibility(VISIBLE);
        WebPaUtils.loadFromRawResource(ivTop, R.raw.kdkt_zb_lottery_winner_top);
        prepareData(resultDTO);
        EffectSoundPlayerUtils.playNewAudio(R.raw.kdkt_zb_lottery_winner_list);
        if (!CollectionUtils.isEmpty(mDanmakuList)) {
            // Winners start entering 200 ms after the panel shows and then follow one every 50 ms.
            mHandler.postDelayed(this::handleDanmakuList, 200);
        }
        // Starts the countdown, whose first label appears about one second later.
        mHandler.postDelayed(this::countDown, 1);
    }

    /**
     * Fills mDanmakuList with the entries that WinnerPredicate accepts. If the current user is
     * among them, that entry goes first and marks itself. With no winners, or with no aiRecord,
     * the no-winner image is shown instead. An empty userId returns with nothing added and no
     * chest count set.
     */
    private void prepareData(DanmakuLotteryResultDTO resultDTO) {
        if (resultDTO == null) return;
        List<DanmakuLotteryInfo> winnerList = CollectionUtils.selectList(resultDTO.barrages, WinnerPredicate.INSTANCE);
        if (!CollectionUtils.isEmpty(winnerList) && KDKTManager.getInstance().aiRecord != null) {
            String userId = KDKTManager.getInstance().aiRecord.userId;
            if (TextUtils.isEmpty(userId)) return;
            int chest = resultDTO.chest;
            if (chest > 0) {
                mChestNum = chest;
                ViewUtils.setImageViewSrc(ivClose, R.drawable.kdkt_zb_lottery_winner_list_get_reward);
            }
            DanmakuLotteryInfo info = CollectionUtils.find(winnerList, new UserIdPredicate(userId));
            if (info != null) {
                info.isSelf = true;
                info.chestNum = resultDTO.chest;
                mDanmakuList.add(info);
                winnerList.remove(info);
                // The user's entry takes one slot, leaving seven. For example, ten winners
                // including the user give the user plus the first seven of the remaining nine.
                if (winnerList.size() > 7) {
                    mDanmakuList.addAll(winnerList.subList(0, 7));
                } else {
                    mDanmakuList.addAll(winnerList);
                }
            } else if (winnerList.size() > 8) {
                mDanmakuList.addAll(winnerList.subList(0, 8));
            } else {
                mDanmakuList = winnerList;
            }

        } else {
            ivNoWinner.setVisibility(VISIBLE);
        }
    }

    /**
     * Moves the head of the pending list into the adapter, recycling and clearing its avatar
     * bitmap first. It reschedules itself every 50 ms until the pending list is empty.
     */
    private void handleDanmakuList() {
        if (CollectionUtils.isEmpty(mDanmakuList)) return;
        DanmakuLotteryInfo info = mDanmakuList.get(0);
        if (info != null && info.avatorImg != null && !info.avatorImg.isRecycled()) {
            info.avatorImg.recycle();
            info.avatorImg = null;
        }
        mDanmakuList.remove(info);
        mAdapter.addItem(info);
        mHandler.postDelayed(this::handleDanmakuList, 50);
    }

    /**
     * Each call schedules one tick 1 s later. Traced from 5, the labels run (5s) to (0s) over
     * about six seconds; remainSec then reaches -1, all handler callbacks are cleared and the
     * listener is told.
     */
    private void countDown() {
        mHandler.postDelayed(() -> {
            try {
                tvCountDown.setVisibility(VISIBLE);
                tvCountDown.setText("(" + (remainSec--) + "s)");
                if (remainSec < 0) {
                    mHandler.removeCallbacksAndMessages(null);
                    if (mListener != null) {
                        mListener.onFinish(mChestNum > 0);
                    }
                    return;
                }
                countDown();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 1000);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            try {
                // Rapid repeat taps are ignored, so the button does not send onFinish twice.
                if (ClickUtils.isFastDoubleClick()) return;
                if (mListener != null) {
                    // Clearing the handler first keeps the countdown from calling onFinish again
                    // after this close.
                    mHandler.removeCallbacksAndMessages(null);
                    mListener.onFinish(mChestNum > 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels pending ticks and item posts so none runs against a detached view, then drops
        // the top image.
        mHandler.removeCallbacksAndMessages(null);
        ivTop.setImageDrawable(null);
    }
}
