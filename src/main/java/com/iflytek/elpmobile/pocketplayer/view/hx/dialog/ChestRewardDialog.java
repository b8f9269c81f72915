/*
 * Shows a full-screen, non-cancelable reward popup: a large chest animates in, then flies along a
 * curve into a small chest icon, and the shared box count in HXRoomViewModel goes up by one.
 * Construction reads the current count, starts the entry animations and sound, and records a
 * "1001" operation. When the chest's entry animation ends, CLASS_DISMISS, PK_TEAM_WINNER and
 * PK_PERSON_MVP collect at once. Other types run a five-second countdown or wait for the receive
 * button. Collection runs once, guarded by isPlayAnim, and 1750 ms later onComplete notifies the
 * listener and dismisses.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ActivityUtils;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.message.UiMessageUtils;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.util.ClickUtils;
import com.iflytek.elpmobile.pocketplayer.util.EffectSoundPlayerUtils;
import com.iflytek.elpmobile.pocketplayer.util.FullScreenUtils;
import com.iflytek.elpmobile.pocketplayer.util.ObjectAnimationUtils;
import com.iflytek.elpmobile.pocketplayer.util.ViewModelUtils;
import com.iflytek.elpmobile.pocketplayer.util.ViewUtils;
import com.iflytek.elpmobile.pocketplayer.util.WebPaUtils;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.viewmodel.HXRoomViewModel;
import com.iflytek.elpmobile.pocketplayer.view.hx.utils.GCUtils;

public class ChestRewardDialog extends Dialog implements View.OnClickListener {

    protected ImageView ivTitle;
    private TextView tvCountDown;
    private ImageView ivReceived;
    private TextView tvChestNum;
    private ImageView ivChest;
    private ImageView ivChestSmall;
    private ImageView ivChestPlaceholder;
    private ImageView ivPlusOne;
    /**
     * Box count read from the view model at construction and shown as "x N"; updateBoxNum
     * refreshes it after the flight.
     */
    private int mNum;
    private View vBg;
    private ImageView ivRewardBg;
    private RewardType mRewardType;

    /**
     * Bound to the main looper, so countdown ticks and the completion timer run on the UI thread;
     * dismiss clears all of them.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    // 倒计时s
    private int remainSec = 5;
    private onRewardGet mListener;

    public void setListener(onRewardGet mListener) {
        this.mListener = mListener;
    }

    /**
     * Picks the title image for mRewardType and can be overridden by subclasses; rewardType must
     * be non-null, since a switch on a null enum throws NullPointerException.
     */
    protected void setTitle(){
        switch (mRewardType) {
            case SIGN:
                ViewUtils.setImageViewSrc(ivTitle, R.drawable.kdkt_zb_chest_get_title_3);
                break;
            case DANMAKU_LOTTERY:
                ViewUtils.setImageViewSrc(ivTitle, R.drawable.kdkt_zb_chest_get_title_1);
                break;
            case RIGHT_MAX:
                ViewUtils.setImageViewSrc(ivTitle, R.drawable.kdkt_zb_chest_get_title_2);
                break;
            case CLASS_DISMISS:
                ViewUtils.setImageViewSrc(ivTitle, R.drawable.kdkt_zb_chest_get_title_4);
                break;
            case PK_PERSON_MVP:
                ViewUtils.setImageViewSrc(ivTitle, R.drawable.kdkt_zb_hx_live_pk_persion_mvp);
                break;
            case PK_TEAM_WINNER:
                ViewUtils.setImageViewSrc(ivTitle, R.drawable.kdkt_zb_hx_live_pk_team_win);
                break;
        }
    }

    public ChestRewardDialog(@NonNull Context context, RewardType rewardType) {
        super(context, R.style.KDKTZBTransparentDialog);
        setContentView(R.layout.kdkt_zb_hx_chest_reward_dialog);
        setCancelable(false);
        mRewardType = rewardType;
        // initData must run before initViews because initViews writes mNum into the count label.
        initData();
        initViews();
        EffectSoundPlayerUtils.playNewAudio(R.raw.kdkt_red_packet_in);
        OperateRecordUtils.hxLiveChestReward("1001",mRewardType);
    }

    private void initData() {
        HXRoomViewModel hxRoomViewModel = ViewModelUtils.getViewModelNonNull(HXRoomViewModel.class,new HXRoomViewModel());
        mNum = hxRoomViewModel.boxNum;
    }

    private void initViews() {
        FullScreenUtils.showFullScreen(getWindow());
        ivReceived = findViewById(R.id.iv_received);
        ViewUtils.setImageViewSrc(ivReceived, R.drawable.kdkt_zb_chest_get_btn);
        ivReceived.setOnClickListener(this);
        ivTitle = findViewById(R.id.iv_title);
        ivChest = findViewById(R.id.iv_chest);
        ivChestSmall = findViewById(R.id.iv_chest_small);
        ivChestPlaceholder = findViewById(R.id.iv_chest_placeholder);
        ViewUtils.setImageViewSrc(ivChest, R.drawable.kdkt_zb_chest_get_big);
        ViewUtils.setImageViewSrc(ivChestPlaceholder, R.drawable.kdkt_zb_chest_get_big);

        ivRewardBg = findViewById(R.id.iv_reward_bg);
        WebPaUtils.loadFromRawResource(ivRewardBg,R.raw.kdkt_zb_hx_chest_reward_bg);
        ivPlusOne = findViewById(R.id.iv_plus_one);
        tvCountDown = findViewById(R.id.tv_count_down);
        tvCountDown.setVisibility(View.GONE);
        tvChestNum = findViewById(R.id.tv_chest_num);
        tvChestNum.setText("x " + mNum);
        tvChestNum.getPaint().setFakeBoldText(true);

        vBg = findViewById(R.id.v_bg);
        vBg.setOnClickListener(this);
        initProgress();

        setTitle();
    }

    /**
     * Set on the first getReward call so the flight, sound, count increment and completion timer
     * happen once, even when both the button and the countdown trigger collection.
     */
    private boolean isPlayAnim = false;

    /**
     * Hides the receive button for the auto-collect types. Only ivChest's entry animation carries
     * the listener that chooses between immediate collection and the countdown.
     */
    private void initProgress() {
        if (mRewardType == RewardType.CLASS_DISMISS || mRewardType == RewardType.PK_TEAM_WINNER || mRewardType == RewardType.PK_PERSON_MVP){
            ivReceived.setVisibility(View.GONE);
        }
        ObjectAnimationUtils.playAnimation(ivPlusOne, R.animator.kdkt_zb_zoom_in);
        ObjectAnimationUtils.playAnimation(ivReceived,R.animator.kdkt_zb_zoom_in);
        ObjectAnimationUtils.playAnimation(ivTitle,R.animator.kdkt_zb_red_pocket_title_zoom_in);
        ObjectAnimationUtils.playAnimation(ivChestPlaceholder,R.animator.kdkt_zb_zoom_scale_in);
        ObjectAnimationUtils.playAnimation(ivChest, R.animator.kdkt_zb_zoom_scale_in, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if(mRewardType == RewardType.CLASS_DISMISS|| mRewardType == RewardType.PK_TEAM_WINNER || mRewardType == RewardType.PK_PERSON_MVP){
                    getReward();
                } else {
                    countDown();
                }
            }
        });
    }


    /**
     * Each call schedules a single tick one second later, and that tick reschedules itself.
     * Starting from 5, the label reads 4, 3, 2, 1, 0, and getReward runs on the fifth tick, about
     * five seconds after the entry animation. After a button-triggered collection, ticks keep
     * coming until onComplete clears the handler; any extra getReward returns at the isPlayAnim
     * check.
     */
    private void countDown() {
        tvCountDown.setVisibility(View.VISIBLE);
        mHandler.postDelayed(() -> {
            tvCountDown.setText("即将消失 "+ (--remainSec) + "s");
            if(remainSec <= 0){
                getReward();
            } else {
                countDown();
            }
        }, 1000);
    }

    private void getReward(){
        // Hidden before the guard, so a repeated call still leaves the button hidden.
        ivReceived.setVisibility(View.GONE);
        if(isPlayAnim){
            return ;
        }
        isPlayAnim = true;

        EffectSoundPlayerUtils.playNewAudio(R.raw.kdkt_zb_get_chest);

        float startX = ivChest.getX();
        float startY = ivChest.getY();

        float endX = ivChestSmall.getX();
        float endY = ivChestSmall.getY();

        // The control point lies 500 px above the start, so the chest arcs upward; its x is a
        // third of startX + endX. For example, startX 100 and endX 500 give controlX 200.
        float controlX = (startX + endX)/3;
        float controlY = startY-500;

        // A top-left pivot makes the chest shrink toward the corner that setX/setY place, so that
        // corner follows the curve exactly.
        ivChest.setPivotX(0);
        ivChest.setPivotY(0);

        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(1000);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Quadratic Bezier curve from the big chest to the small chest
                float t = animation.getAnimatedFraction();
                // Quadratic Bezier weights. At t 0.5 they are tt 0.25, t_1 0.5 and t1 0.25, so
                // with startX 100, controlX 200 and endX 500 the x is 25 + 100 + 125 = 250.
                float tt = (1-t)*(1-t);
                float t_1 = 2*t*(1-t);
                float t1 = t * t;

                ivChest.setX(startX * tt + controlX * t_1 + endX * t1);
                ivChest.setY(startY * tt + controlY * t_1 + endY * t1);

                // Scale falls linearly from 1 at the start to 0.15 at t = 1.
                float scale = 1 - t * 0.85f;
                ivChest.setScaleX(scale);
                ivChest.setScaleY(scale);
            }
        });
        animator.addListener(new ObjectAnimationUtils.CommonAnimatorListenerAdapter(){
            @Override
            public void onAnimationEnd(Animator animation) {
                // The label changes only when the flight ends, so the number rises as the chest
                // lands.
                tvChestNum.setText("x " + updateBoxNum());

                // The three auto-collect types skip the refresh event.
                if(needRefresh()){
                    KDKTIMManager.getInstance().postEvent("HX_LIVE_REFRESH_CHEST_NUM");
                }
            }
        });
        animator.start();

        // 1750 ms covers the 1000 ms flight plus a pause before completion.
        mHandler.postDelayed(() -> {
            onComplete();
        }, 1750);

        // 消失
        ivChestPlaceholder.setVisibility(View.GONE);
        ivPlusOne.setVisibility(View.GONE);
        ObjectAnimationUtils.playAnimation(ivRewardBg,R.animator.kdkt_zb_chest_reward_fade_out);
    }

    /**
     * True for SIGN, DANMAKU_LOTTERY and RIGHT_MAX; false for the three types that collect without
     * a countdown.
     */
    private boolean needRefresh(){
        if(mRewardType == RewardType.CLASS_DISMISS || mRewardType == RewardType.PK_TEAM_WINNER || mRewardType == RewardType.PK_PERSON_MVP){
            return false;
        }
        return true;
    }

    private void onComplete(){
        // For CLASS_DISMISS, the finish page is triggered before the listener runs and before the
        // dialog closes.
        if(mRewardType == RewardType.CLASS_DISMISS){
            showFinishPage();
        }
        if(mListener != null){
            mListener.onGet();
        }
        dismiss();
        mHandler.removeCallbacksAndMessages(null);
    }

    @NonNull
    public static ChestRewardDialog showDialog(Context context, RewardType rewardType) {
        ChestRewardDialog chestRewardDialog = new ChestRewardDialog(context,rewardType);
        if(! ActivityUtils.isActivityAlive(context)) {
            return chestRewardDialog;
        }
        chestRewardDialog.show();
        return chestRewardDialog;
    }

    @Override
    public void dismiss() {
        // Clearing the handler stops pending ticks and the onComplete timer, so a background-tap
        // dismissal drops onComplete and never calls the listener. The background drawable is
        // released before the window closes.
        mHandler.removeCallbacksAndMessages(null);
        ivRewardBg.setImageDrawable(null);
        super.dismiss();
        GCUtils.gc();
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }

        if(v.getId() == R.id.iv_received){
            // Ignored once remainSec is 1 or less, which leaves the final second to the countdown.
            if(remainSec <= 1){
                return;
            }
            OperateRecordUtils.hxLiveChestReward("1002",mRewardType);
            getReward();
        } else if(v.getId() == R.id.v_bg){
            // Closes only after the countdown has reached 0, which happens only for the types that
            // count down.
            if(remainSec <= 0){
                dismiss();
            }
        }
    }

    /**
     * Called from onComplete just before the dialog dismisses.
     */
    public interface onRewardGet{
        void onGet();
    }

    public enum RewardType{
        SIGN,
        DANMAKU_LOTTERY,
        RIGHT_MAX,
        CLASS_DISMISS,
        PK_PERSON_MVP,
        PK_TEAM_WINNER
    }

    /**
     * Runs from onComplete for CLASS_DISMISS. It clears the view model's pending finish-reward
     * flag and hides the chest box view. It then posts either the loading event or the finish-page
     * event, depending on whether the finish page is still loading.
     */
    public void showFinishPage() {

        UiMessageUtils.getInstance().send(216);

        HXRoomViewModel hxRoomViewModel = ViewModelUtils.getViewModelNonNull(HXRoomViewModel.class,new HXRoomViewModel());
        hxRoomViewModel.isShowFinishChestReward = false;

        KDKTIMManager.getInstance().postEvent("HX_LIVE_HIDE_CHEST_BOX_VIEW");

        if(hxRoomViewModel.isFinishPageLoading){
            KDKTIMManager.getInstance().postEvent("HX_LIVE_SHOW_CLASS_FINISH_LOADING",true);
        } else {
            KDKTIMManager.getInstance().postEvent("HX_LIVE_SHOW_CLASS_FINISH_PAGE");
        }

    }

    /**
     * Adds one to the count stored in the shared HXRoomViewModel and caches it in mNum; for
     * example, boxNum 3 becomes 4 and the label reads "x 4". Each call adds one, so it should run
     * once per collection, which the isPlayAnim guard ensures.
     */
    public int updateBoxNum(){
        HXRoomViewModel hxRoomViewModel = ViewModelUtils.getViewModelNonNull(HXRoomViewModel.class,new HXRoomViewModel());
        hxRoomViewModel.boxNum += 1;
        mNum = hxRoomViewModel.boxNum;
        return mNum;
    }
}
