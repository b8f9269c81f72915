/*
 * Runs a timed red-packet grab overlay as a state machine, where showRedPacket(state) records the
 * state, lets setViewDisplay and playEffectSound act on it, then starts that state's animations
 * and schedules the next one. After setRoomInfo and show, states 0 to 3 run on their own through
 * entry, drop-in and a five-second shake; a click on the open button moves to state 4, which sends
 * the grab request. The request callback drives state 5 (flip) and then 6 (score above zero) or 7
 * (otherwise), whose countdown ends in hide and RedPacketListener.onDismiss. The inherited
 * mHandler schedules every delayed step and the countdown tick.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.event.view.AxObserverFramelayout;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.presenter.common.CommonPresenter;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.util.ClickUtils;
import com.iflytek.elpmobile.pocketplayer.util.EffectSoundPlayerUtils;
import com.iflytek.elpmobile.pocketplayer.util.ObjectAnimationUtils;
import com.iflytek.elpmobile.pocketplayer.util.ViewUtils;
import com.iflytek.elpmobile.pocketplayer.util.WebPaUtils;

/**
 * 红包
 */
public class HxRedPacketView extends AxObserverFramelayout implements View.OnClickListener {

    /**
     * Created in initData; takeRedPacket uses it to send the grab request.
     */
    private CommonPresenter commonPresenter;
    private FrameLayout flEntering, flRedPacket, flRedPacketWait, flRedPacketOpened, flResult;
    private ImageView ivPacketHint, ivDisplayBg, ivOpen, ivRedPacketOpenBg, ivFinish, ivPacketEntering, ivDiamond;
    private TextView tvRedPacketHint, tvFailHint, tvCountDown;
    private LinearLayout llScore;
    private View grayBg;
    private TextView tvRedPacketScore;

    /**
     * Seconds left on the visible countdown; startCountDown overwrites it and each
     * countDownRunnable tick lowers it by one.
     */
    private int remainSec = 5;// 默认5秒
    /**
     * Set on the first accepted open click and cleared by show, so each showing sends at most one
     * grab from that button.
     */
    private boolean isOpened=false;

    private String mCourseId;
    private String mLessonId;

    private String mRoomId;
    private String mRedPacketId;
    /**
     * Picks the opened background and the diamond or coin icon in initResources, and is passed
     * with the grab request.
     */
    private boolean isHx;

    /**
     * When the grab request was sent; the callback measures from it to keep the spin on screen for
     * at least one second.
     */
    private long mRequestTime;

    /**
     * Current step, 0 to 7: entering, background, drop-in, waiting, spinning, flip, success,
     * failure.
     */
    private int mCurrentState;

    public interface RedPacketListener {
        void onDismiss();
    }

    private RedPacketListener mListener;

    /**
     * One shared instance, so stopCountDown can remove a pending tick with removeCallbacks; each
     * tick lowers the count, redraws it and schedules the next.
     */
    private final Runnable countDownRunnable = () -> {
        remainSec--;
        setCountDownText();
        countDown();
    };

    public HxRedPacketView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns this so it can be chained with setRoomInfo and show.
     */
    public HxRedPacketView setListener(RedPacketListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * commonIdx is stored as the red packet id; call this before show, because initResources reads
     * isHx and takeRedPacket sends these ids.
     */
    public HxRedPacketView setRoomInfo(String courseId, String lessonId, String roomId, String commonIdx, boolean isHx) {
        mCourseId = courseId;
        mLessonId = lessonId;
        mRoomId = roomId;
        mRedPacketId = commonIdx;
        this.isHx = isHx;
        return this;
    }

    /**
     * Resets the one-grab flag, reloads the images released by the last hide, and starts the
     * sequence at state 0.
     */
    public void show() {
        isOpened=false;
        initResources();
        OperateRecordUtils.redPacketAppear();
        showRedPacket(0);
    }

    /**
     * Releases the images after hiding; the child views stay in place, so a later show can reuse
     * them.
     */
    public void hide() {
        setVisibility(GONE);
        clearResources();
    }

    /**
     * Drops every image that initResources loads except the diamond icon.
     */
    private void clearResources() {
        flRedPacketWait.setBackground(null);
        ivRedPacketOpenBg.setImageDrawable(null);
        ivOpen.setImageDrawable(null);
        flRedPacketOpened.setBackground(null);
        ivFinish.setImageDrawable(null);
        ivPacketEntering.setImageDrawable(null);
    }

    private void initResources() {
        ViewUtils.setViewBackground(flRedPacketWait, R.drawable.kdkt_zb_red_pocket);
        ViewUtils.setImageViewSrc(ivRedPacketOpenBg, R.drawable.kdkt_zb_red_pocket_open_bg);
        ViewUtils.setImageViewSrc(ivOpen, R.drawable.kdkt_zb_red_pocket_open);
        ViewUtils.setViewBackground(flRedPacketOpened, isHx ? R.drawable.kdkt_zb_red_pocket_opened : R.drawable.kdkt_zb_red_pocket_opened_zx);
        ViewUtils.setImageViewSrc(ivFinish, R.drawable.kdkt_zb_red_pocket_finish);
        WebPaUtils.loadFromRawResource(ivPacketEntering, R.raw.kdkt_zb_red_pocket_entering);
        ViewUtils.setImageViewSrc(ivDiamond, isHx ? R.drawable.kdkt_zb_red_pocket_diamond : R.drawable.kdkt_zb_zx_coin);
    }

    /**
     * The view and sound for a state are set up before its animations start, since these animate
     * children that setViewDisplay has just made visible.
     */
    private void showRedPacket(int state) {
        mCurrentState = state;
        setViewDisplay();
        playEffectSound();
        switch (state) {
            case 0:
                // The entering image stays alone for 1.5 s before the packet container appears.
                mHandler.postDelayed(() -> {
                    showRedPacket(1);
                }, 1500);
                break;
            case 1:
                ObjectAnimationUtils.playAnimation(grayBg, R.animator.kdkt_zb_red_pocket_gray_bg_fade_in);//红包背景淡入
                // State 1 moves to 2 at once, so the gray fade and the drop-in begin together.
                showRedPacket(2);
                break;
            case 2:
                // State 3 and its countdown start only when the drop-in animation ends, and the
                // entering layer is hidden then.
                ObjectAnimationUtils.playAnimation(flRedPacketWait, R.animator.kdkt_zb_red_pocket_entering, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        showRedPacket(3);
                        flEntering.setVisibility(GONE);
                    }
                });
                ObjectAnimationUtils.playAnimation(ivDisplayBg, R.animator.kdkt_zb_red_pocket_gray_bg_fade_in);//浅灰色背景显示
                ObjectAnimationUtils.playAnimation(ivPacketHint, R.animator.kdkt_zb_red_pocket_title_zoom_in);//大标题显示
                ObjectAnimationUtils.playAnimation(ivOpen, R.animator.kdkt_zb_red_pocket_button_zoom);//拆红包按钮显示
                ObjectAnimationUtils.playAnimation(ivRedPacketOpenBg, R.animator.kdkt_zb_red_pocket_button_bg_zoom);//拆红包按钮背景呼吸效果
                break;
            case 3:
                // Five-second wait; if no open click comes, countDown hides the view at zero.
                startCountDown(5);//开始计时
                ObjectAnimationUtils.playRepeatAnimation(flRedPacketWait, R.animator.kdkt_zb_red_pocket_shake, 1000);//红包抖动
                break;
            case 4:
                // The shake repeats, so it is stopped before the spin replaces it.
                ObjectAnimationUtils.endAnimation(R.animator.kdkt_zb_red_pocket_shake);
                ObjectAnimationUtils.playRepeatAnimation(flRedPacketWait, R.animator.kdkt_zb_red_pocket_move_around, 0);//红包旋转
                // Sends the request while the spin runs; its callback leads to states 5 and 6 or
                // 7.
                takeRedPacket();
                break;
            case 5:
                ObjectAnimationUtils.endAnimation(R.animator.kdkt_zb_red_pocket_move_around);
                // State 5 only swaps the animation here; the result layout comes 800 ms later from
                // takeRedPacket's runnable.
                ObjectAnimationUtils.playAnimation(flResult, R.animator.kdkt_zb_red_pocket_open_flip);//旋转切换动画
                break;
            case 6:
            case 7:
                ObjectAnimationUtils.playAnimation(ivPacketHint, R.animator.kdkt_zb_red_pocket_title_zoom_in);//大标题显示
                // States 6 and 7 share this five-second result countdown, which shows a plain "5s"
                // label.
                startCountDown(5);//开始计时
                break;
        }
    }

    /**
     * Sets which children are visible for mCurrentState; states 4 and 5 keep the layout of state 3
     * unchanged.
     */
    private void setViewDisplay() {
        switch (mCurrentState) {
            case 0://红包入场
                setVisibility(View.VISIBLE);
                flEntering.setVisibility(VISIBLE);//红包图片可见
                flRedPacket.setVisibility(GONE);//红包container不可见
                ivPacketHint.setVisibility(GONE);//大标题不可见
                break;
            case 1://抢红包显示时
                flRedPacket.setVisibility(VISIBLE);//红包container可见
                flRedPacketWait.setVisibility(GONE);//等待拆开不可见
                flRedPacketOpened.setVisibility(GONE);//已拆开不可见
                ivDisplayBg.setVisibility(GONE);//置灰背景不可见
                break;
            case 2://背景变暗下落时显示
                ivDisplayBg.setVisibility(VISIBLE);//置灰背景可见
                WebPaUtils.loadFromRawResource(ivDisplayBg, R.raw.kdkt_zb_red_pocket_bg);//加载背景图
                flRedPacketWait.setVisibility(VISIBLE);//红包可见
                flRedPacketOpened.setVisibility(GONE);//拆开红包不可见
                ivPacketHint.setVisibility(VISIBLE);//大标题可见
                ivOpen.setVisibility(VISIBLE);//拆开按钮可见
                ivRedPacketOpenBg.setVisibility(VISIBLE);//拆开按钮背景可见
                ViewUtils.setImageViewSrc(ivPacketHint, R.drawable.kdkt_zb_red_pocket_title);//大标题改项
                //继续执行状态3的显示
            case 3://点击拆开前显示
                flRedPacketWait.setVisibility(VISIBLE);//红包可见
                flRedPacketOpened.setVisibility(GONE);//拆开红包不可见
                ivPacketHint.setVisibility(VISIBLE);//大标题可见
                ivOpen.setVisibility(VISIBLE);//拆开按钮可见
                ivRedPacketOpenBg.setVisibility(VISIBLE);//拆开按钮背景可见
                ViewUtils.setImageViewSrc(ivPacketHint, R.drawable.kdkt_zb_red_pocket_title);//大标题改项
                break;
            case 4://拆开前
                break;
            case 5://拆开后
                break;
            case 6://成功
                flEntering.setVisibility(GONE);//红包图片不可见
                flRedPacket.setVisibility(VISIBLE);//红包container可见
                flRedPacketWait.setVisibility(GONE);//等待拆开不可见
                flRedPacketOpened.setVisibility(VISIBLE);//拆开后可见
                llScore.setVisibility(VISIBLE);//分数可见
                ViewUtils.setImageViewSrc(ivPacketHint, R.drawable.kdkt_zb_red_pocket_succ_title);
                tvRedPacketHint.setText("成功抢到");
                tvFailHint.setVisibility(GONE);
                break;
            case 7://失败
                flEntering.setVisibility(GONE);//红包图片不可见
                flRedPacket.setVisibility(VISIBLE);//红包container可见
                flRedPacketWait.setVisibility(GONE);//等待拆开不可见
                flRedPacketOpened.setVisibility(VISIBLE);//拆开后可见
                llScore.setVisibility(GONE);//分数不可见
                ViewUtils.setImageViewSrc(ivPacketHint, R.drawable.kdkt_zb_red_pocket_fail_title);
                tvRedPacketHint.setText("手速慢了~");
                tvFailHint.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * Only states 0, 1 and 5 have a sound; all other states are silent.
     */
    private void playEffectSound() {
        switch (mCurrentState) {
            case 0:
                EffectSoundPlayerUtils.playAudio(R.raw.kdkt_red_packet_entring);
                break;
            case 1:
                EffectSoundPlayerUtils.playNewAudio(R.raw.kdkt_red_packet_in);
                break;
            case 5:
                // The opening sound lags the flip by 300 ms.
                mHandler.postDelayed(() -> EffectSoundPlayerUtils.playAudio(R.raw.kdkt_red_packet_opening),300);
                break;
        }
    }

    /**
     * The first tick comes one second after the label appears.
     */
    private void startCountDown(int sec) {
        remainSec = sec;
        setCountDownText();
        tvCountDown.setVisibility(VISIBLE);
        countDown();
    }

    private void setCountDownText() {
        // With remainSec 3, result states show "3s" and earlier states show "即将消失 3s".
        if(mCurrentState==6||mCurrentState==7){
            tvCountDown.setText(remainSec + "s");
        }else {
            tvCountDown.setText("即将消失 " + remainSec + "s");
        }
    }

    /**
     * Called once from startCountDown and then after each tick, so one pending tick exists at a
     * time.
     */
    private void countDown() {
        // Reached after the label has shown 0s; for a start of 5 that is five ticks, about five
        // seconds.
        if (remainSec <= 0) {
            stopCountDown();
            // With no listener set, the countdown text goes away but the overlay stays on screen.
            if (mListener != null) {
                hide();
                mListener.onDismiss();
            }
        } else {
            mHandler.postDelayed(countDownRunnable, 1000);
        }
    }

    /**
     * Removes a tick that is still pending, so a click during the countdown stops it from firing
     * later.
     */
    private void stopCountDown() {
        mHandler.removeCallbacks(countDownRunnable);
        tvCountDown.setVisibility(GONE);
    }

    @Override
    protected int bindLayout() {
        return R.layout.kdkt_zb_view_red_packet;
    }

    @Override
    protected void initData() {
        commonPresenter = new CommonPresenter();
    }

    @Override
    protected void initViews(View rootView) {
        // Stays hidden until show; the child layers are also hidden until setViewDisplay sets
        // them.
        setVisibility(GONE);
        TextView tvTitle = rootView.findViewById(R.id.tv_red_pocket_title);
        tvTitle.getPaint().setFakeBoldText(true);
        tvFailHint = rootView.findViewById(R.id.tv_fail_hint);
        tvRedPacketHint = rootView.findViewById(R.id.tv_red_pocket_hint);
        tvRedPacketHint.getPaint().setFakeBoldText(true);
        flEntering = rootView.findViewById(R.id.fl_entering);
        flRedPacket = rootView.findViewById(R.id.fl_red_pocket);
        flRedPacketWait = rootView.findViewById(R.id.fl_red_pocket_wait);
        flRedPacketOpened = rootView.findViewById(R.id.fl_red_pocket_opened);
        llScore = rootView.findViewById(R.id.fl_score);
        flResult = rootView.findViewById(R.id.fl_result);

        flEntering.setVisibility(GONE);
        flRedPacket.setVisibility(GONE);
        flRedPacketWait.setVisibility(GONE);
        flRedPacketOpened.setVisibility(GONE);

        ivDiamond = rootView.findViewById(R.id.iv_diamond);
        tvRedPacketScore = rootView.findViewById(R.id.tv_red_pocket_score_num);
        tvRedPacketScore.getPaint().setFakeBoldText(true);

        ivOpen = rootView.findViewById(R.id.iv_open);
        ivOpen.setOnClickListener(this);

        ivRedPacketOpenBg = rootView.findViewById(R.id.iv_red_pocket_open_bg);
        ivDisplayBg = rootView.findViewById(R.id.iv_pocket_display_bg);
        ivPacketHint = rootView.findViewById(R.id.iv_pocket_hint);

        ivFinish = rootView.findViewById(R.id.iv_finish);
        ivFinish.setOnClickListener(this);

        ivPacketEntering = rootView.findViewById(R.id.iv_pocket_entering);

        grayBg = rootView.findViewById(R.id.gray_bg);
        tvCountDown = rootView.findViewById(R.id.tv_count_down);
    }

    @Override
    protected void onDetachedFromWindow() {
        ObjectAnimationUtils.release();
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        // Quick repeat taps are ignored before any sound or state change.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        // The click sound plays for every tap that passes the debounce, even if the guard below
        // then rejects it.
        EffectSoundPlayerUtils.playAudio(R.raw.kdkt_red_packet_button_click);
        if (v.getId() == ivOpen.getId()) {
            // Rejects taps once the grab has started (state 4 or later) or after this showing has
            // been opened.
            if (mCurrentState >= 4||isOpened) return;
            // isOpened is set only after this call, because state 4 runs takeRedPacket, which
            // returns at once when isOpened is already true.
            showRedPacket(4);
            isOpened=true;
            stopCountDown();
        } else if (v.getId() == ivFinish.getId()) {
            // The finish button closes the result at once, without waiting for the countdown.
            stopCountDown();
            hide();
            if (mListener != null) mListener.onDismiss();
        }
    }

    /**
     * 拆红包
     */
    private void takeRedPacket() {
        // Sends nothing once the packet is marked opened.
        if(isOpened) return;
        mRequestTime = System.currentTimeMillis();
        // The score is shown, added to the IM manager and recorded before the result animation is
        // scheduled.
        commonPresenter.takeRedPacket(mCourseId, mLessonId, mRoomId, mRedPacketId, isHx, score -> {
            tvRedPacketScore.setText(String.valueOf(score));
            KDKTIMManager.getInstance().updateScore(score);
            // For example, a score of 12 leads to the success state 6, and 0 or less to the
            // failure state 7.
            int responseState = score > 0 ? 6 : 7;
            OperateRecordUtils.grabRedPacket(score);
            Runnable runnable = () -> {
                showRedPacket(5);
                mHandler.postDelayed(() -> showRedPacket(responseState), 800);
            };
            // Keeps the spin going for at least one second counted from the request.
            if (System.currentTimeMillis() - mRequestTime > 1000) {
                runnable.run();
            } else {
                // A reply 300 ms after the request waits 700 ms more, so the flip starts at 1000
                // ms; a reply at 1200 ms runs at once.
                mHandler.postDelayed(runnable, 1000 - (System.currentTimeMillis() - mRequestTime));
            }
        });
    }
}
