/*
 * Shows the user's chest count and runs the chest reward dialogs in the live room, reacting to
 * named events registered in setObserver. A refresh asks HxPresenter for the count after a random
 * delay under three seconds. It writes the result to both the label and the shared
 * HXRoomViewModel. Sign and class-over rewards first ask the presenter for a box flag, then fetch
 * the count and open a ChestRewardDialog. While a team PK has started, class-over instead fetches
 * a list of box types and shows one dialog per type in turn through mMultiBox. Failures fall back
 * to the class-finish loading or finish-page events.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ActivityUtils;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.event.view.AxObserverFramelayout;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.message.UiMessageUtils;
import com.iflytek.elpmobile.pocketplayer.presenter.aiRecord.HxPresenter;
import com.iflytek.elpmobile.pocketplayer.util.CollectionUtils;
import com.iflytek.elpmobile.pocketplayer.util.ViewModelUtils;
import com.iflytek.elpmobile.pocketplayer.util.ViewUtils;
import com.iflytek.elpmobile.pocketplayer.view.hx.dialog.ChestRewardDialog;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.PkBoxResult;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.viewmodel.HXRoomViewModel;

import java.security.SecureRandom;
import java.util.List;

public class HxChestView extends AxObserverFramelayout implements View.OnClickListener, HxPresenter.OnGetResultListener {
    private LinearLayout llChest;
    private TextView tvNum;
    private TextView tvX;
    private ImageView ivTips;
    HxPresenter mPresenter;
    /**
     * Bound to the main looper, so every delayed presenter call and visibility change posted here
     * runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private ImageView ivSmallChest;
    /**
     * Set from the PK box list; tells the last dialog in the sequence whether it still has to open
     * the finish page itself.
     */
    private boolean isHaveClassDismissBox = false;
    /**
     * Box types still to show, consumed from the front; each dialog's listener removes its own
     * type before moving on.
     */
    private List<String> mMultiBox;

    public HxChestView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int bindLayout() {
        return R.layout.kdkt_zb_hx_chest_view;
    }

    @Override
    protected void initData() {
        mPresenter = new HxPresenter();
        // Runs the first count fetch as soon as the presenter exists, so the label fills without
        // waiting for a refresh event.
        refresh(null);
    }

    @Override
    protected void initViews(View rootView) {
        llChest = rootView.findViewById(R.id.ll_chest);
        llChest.setOnClickListener(this);

        tvNum = rootView.findViewById(R.id.tv_chest_num);
        TextPaint ageTextPaint = tvNum.getPaint();
        ageTextPaint.setFakeBoldText(true);

        tvX = rootView.findViewById(R.id.tv_x);
        TextPaint tvXPaint = tvX.getPaint();
        tvXPaint.setFakeBoldText(true);

        ivTips = rootView.findViewById(R.id.iv_tips);
        // INVISIBLE rather than GONE keeps the tip's space reserved, so showing it on click does
        // not shift the layout.
        ivTips.setVisibility(View.INVISIBLE);
        ViewUtils.setImageViewSrc(ivTips, R.drawable.kdkt_zb_chest_click_tips);

        ivSmallChest = rootView.findViewById(R.id.iv_chest_small);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_chest) {
            ivTips.setVisibility(View.VISIBLE);
            // Each click posts its own hide, so after two clicks one second apart the tip
            // disappears three seconds after the first one.
            mHandler.postDelayed(() -> ivTips.setVisibility(View.INVISIBLE), 3000);
        }
    }

    @Override
    public void onGetBoxNum(int boxNum) {
        // A count of zero leaves the previous label untouched, and a dead activity skips the
        // update so no view of a finished screen is changed.
        if (boxNum == 0 || !ActivityUtils.isActivityAlive(getContext())) {
            return;
        }
        setChestNum(boxNum);
    }

    public void setChestNum(int boxNum) {
        // Stores the count in the shared view model as well as on screen, so other readers of
        // boxNum see the same number.
        HXRoomViewModel viewModel = ViewModelUtils.getViewModelNonNull(HXRoomViewModel.class, new HXRoomViewModel());
        viewModel.boxNum = boxNum;
        tvNum.setText(String.valueOf(boxNum));
    }

    private void refresh(Object o) {
        SecureRandom random = new SecureRandom();
        // Delay falls in 0 to 2999 ms; with no handler yet, a new main-looper handler is created
        // before posting.
        int delay = random.nextInt(3000);
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        mHandler.postDelayed(() -> mPresenter.getBoxNum(this), delay);
    }

    private void showDanmakuLotteryReward(Object o) {
        ChestRewardDialog.showDialog(getContext(), ChestRewardDialog.RewardType.DANMAKU_LOTTERY);
    }

    private void showSignChestReward(Object o) {
        HXRoomViewModel viewModel = ViewModelUtils.getViewModelNonNull(HXRoomViewModel.class, new HXRoomViewModel());
        // A sign flag of zero in the view model ends the flow here, with no server request and no
        // dialog.
        if (viewModel.getSignBoxFlag() == 0) {
            return;
        }

        SecureRandom random = new SecureRandom();
        int delay = random.nextInt(3000);
        mHandler.postDelayed(() -> mPresenter.getBoxFlag("sign", new HxPresenter.OnGetResultListener() {

            @Override
            public void onGetBoxFlag(int boxFlag) {
                // Only a flag of 1 continues; any other value, or a failure, ends silently with no
                // dialog.
                if (boxFlag == 1) {
                    mPresenter.getBoxNum(new HxPresenter.OnGetResultListener() {
                        @Override
                        public void onGetBoxNum(int boxNum) {
                            ChestRewardDialog chestRewardDialog =
                                    ChestRewardDialog.showDialog(getContext(), ChestRewardDialog.RewardType.SIGN);
                            // The count label is updated only when the dialog's listener fires,
                            // not when the count arrives.
                            chestRewardDialog.setListener(() -> setChestNum(boxNum));
                        }
                    });
                }
            }
        }), delay);
    }

    private void showClassDismissReward(Object o) {
        HXRoomViewModel viewModel = ViewModelUtils.getViewModelNonNull(HXRoomViewModel.class, new HXRoomViewModel());
        // Marked true before any request; onGetClassDismissRewardFail resets it to false on every
        // failure path.
        viewModel.isShowFinishChestReward = true;
        boolean hasTeamPk = viewModel.getTeamPKInitInfo().isEnableTeamPK();
        boolean pkStarted = viewModel.getTeamPKInitInfo().getTeamInfo().isPkStarted();

        if (!hasTeamPk || !pkStarted) {
            SecureRandom random = new SecureRandom();
            int delay = random.nextInt(3000);
            mHandler.postDelayed(() -> mPresenter.getBoxFlag("classOver", new HxPresenter.OnGetResultListener() {
                @Override
                public void onGetBoxFlagFail() {
                    onGetClassDismissRewardFail();
                }

                @Override
                public void onGetBoxFlag(int boxFlag) {
                    if (boxFlag == 0) {
                        onGetClassDismissRewardFail();
                        return;
                    }
                    mPresenter.getBoxNum(new HxPresenter.OnGetResultListener() {
                        @Override
                        public void onGetBoxNum(int boxNum) {
                            // Shows one fewer than the fetched count, so a fetched 5 displays 4.
                            setChestNum(boxNum - 1);
                            ChestRewardDialog.showDialog(getContext(), ChestRewardDialog.RewardType.CLASS_DISMISS);
                        }
                    });
                }
            }), delay);
        } else {
            // Sends false, which HxEndClassLoadingView handles by filling its bar to 100% and
            // hiding itself shortly after.
            KDKTIMManager.getInstance().postEvent("HX_LIVE_SHOW_CLASS_FINISH_LOADING", false);
            mPresenter.getPkBoxFlag(new HxPresenter.OnGetResultListener() {
                @Override
                public void onGetPKBoxFlag(PkBoxResult type) {
                    if (type == null || CollectionUtils.isEmpty(type.popType)) {
                        onGetClassDismissRewardFail();
                        return;
                    }

                    mMultiBox = type.popType;
                    // For popType ["classOver", "personMvp"], the remove and add below reorder it
                    // to ["personMvp", "classOver"].
                    isHaveClassDismissBox = mMultiBox.contains("classOver");

                    // The class dismiss box is always shown last
                    if (isHaveClassDismissBox) {
                        mMultiBox.remove("classOver");
                        mMultiBox.add("classOver");
                    }

                    showMultiBox(mMultiBox.get(0));
                }

                @Override
                public void onGetBoxFlagFail() {
                    onGetClassDismissRewardFail();
                }
            });
        }
    }

    private void showMultiBox(String boxType) {
        // Unknown type strings fall through the default case and keep this class-dismiss reward.
        ChestRewardDialog.RewardType rewardType = ChestRewardDialog.RewardType.CLASS_DISMISS;
        switch (boxType) {
            case "pkTeamWinner":
                rewardType = ChestRewardDialog.RewardType.PK_TEAM_WINNER;
                break;
            case "personMvp":
                rewardType = ChestRewardDialog.RewardType.PK_PERSON_MVP;
                break;
            case "classOver":
                rewardType = ChestRewardDialog.RewardType.CLASS_DISMISS;
                break;
            default:
        }

        ChestRewardDialog dialog = ChestRewardDialog.showDialog(getContext(), rewardType);
        if (dialog != null) {
            dialog.setListener(() -> {
                // After the activity is gone, the rest of the sequence is dropped and neither
                // refresh nor the finish page runs.
                if (!ActivityUtils.isActivityAlive(getContext())) {
                    return;
                }
                // remove(Object) drops only the first matching entry, which is the type this
                // dialog showed from the list front.
                mMultiBox.remove(boxType);
                if (CollectionUtils.isEmpty(mMultiBox)) {
                    // After the last dialog the count is fetched again; the finish page opens from
                    // here only when no classOver box was in the list.
                    refresh(null);
                    if (!isHaveClassDismissBox) {
                        dialog.showFinishPage();
                    }
                } else {
                    showMultiBox(mMultiBox.get(0));
                }
            });
        }
    }

    final void onGetClassDismissRewardFail() {
        // Clears the pending-reward mark, then either shows the finish loading screen or goes
        // straight to the finish page, depending on whether it is already loading.
        UiMessageUtils.getInstance().send(216);
        HXRoomViewModel viewModel = ViewModelUtils.getViewModelNonNull(HXRoomViewModel.class, new HXRoomViewModel());
        viewModel.isShowFinishChestReward = false;
        if (viewModel.isFinishPageLoading) {
            KDKTIMManager.getInstance().postEvent("HX_LIVE_SHOW_CLASS_FINISH_LOADING", true);
        } else {
            KDKTIMManager.getInstance().postEvent("HX_LIVE_SHOW_CLASS_FINISH_PAGE");
        }
    }

    @Override
    protected void setObserver() {
        addEventHandler("HX_LIVE_REFRESH_CHEST_NUM", this::refresh);
        addEventHandler("HX_LIVE_SHOW_DANMAKU_LOTTERY_REWARD", this::showDanmakuLotteryReward);
        addEventHandler("HX_LIVE_SHOW_SIGN_REWARD", this::showSignChestReward);
        addEventHandler("HX_LIVE_SHOW_CLASS_DISMISS_REWARD", this::showClassDismissReward);
        addEventHandler("HX_LIVE_SHOW_CLASS_DISMISS_REWARD", this::showClassDismissReward);
        addEventHandler("HX_LIVE_HIDE_CHEST_BOX_VIEW", e -> setVisibility(GONE));
    }
}
