/*
 * Drives a floating raise-hand and mic-link control for a live class, from first tap through a
 * timed mic link and back. A tap or a teacher event calls setRaiseHandStatus, which reports any
 * raise or cancel to the server and applies the new state through setStatus only when that call
 * returns. A mic invitation leads through a permission request to startLocalAudio, which switches
 * the TRTC role to anchor. The onSwitchRole callback then finishes the change into or out of
 * LINK_MIC, using the isInviteMicIng flag that startLocalAudio set. One view handler carries the
 * once-a-second link timer, the 500 ms dot loop, the 6 s auto-fade and the 15 s invite auto-close,
 * and onDetachedFromWindow clears all of them.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view;

import static com.iflytek.elpmobile.pocketplayer.view.hx.model.RaiseStatus.LINK_MIC;
import static com.iflytek.elpmobile.pocketplayer.view.hx.model.RaiseStatus.RAISING;
import static com.iflytek.elpmobile.pocketplayer.view.hx.model.RaiseStatus.UNRAISE;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.event.view.AxHandlerObserverFramelayout;
import com.iflytek.elpmobile.pocketplayer.helper.KDKTIMHelper;
import com.iflytek.elpmobile.pocketplayer.interfaces.AxDelegate;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTTICManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.AIRecord;
import com.iflytek.elpmobile.pocketplayer.presenter.OnUpRoomOperationListener;
import com.iflytek.elpmobile.pocketplayer.presenter.classroom.KDKTCsClassroomPresenter;
import com.iflytek.elpmobile.pocketplayer.presenter.common.CommonPresenter;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.util.AppInfo;
import com.iflytek.elpmobile.pocketplayer.util.ClickUtils;
import com.iflytek.elpmobile.pocketplayer.util.DateTimeUtils;
import com.iflytek.elpmobile.pocketplayer.util.FullScreenUtils;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast;
import com.iflytek.elpmobile.pocketplayer.util.OSUtils;
import com.iflytek.elpmobile.pocketplayer.util.ObjectAnimationUtils;
import com.iflytek.elpmobile.pocketplayer.util.ViewModelUtils;
import com.iflytek.elpmobile.pocketplayer.util.permission.KDKTPermission;
import com.iflytek.elpmobile.pocketplayer.util.permission.KDKTPermissionUtils;
import com.iflytek.elpmobile.pocketplayer.util.permission.OnRequestPermissionCallback;
import com.iflytek.elpmobile.pocketplayer.view.KDKTConfirmDialog;
import com.iflytek.elpmobile.pocketplayer.view.guidelearn.KDKTAIBoardInviteMicDialog;
import com.iflytek.elpmobile.pocketplayer.view.hx.dialog.HxEnergyRewardDialog;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.HxStageType;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.MicEvent;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.RaiseStatus;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.viewmodel.HXRoomViewModel;
import com.tencent.ticsdk.core.TICManager;
import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as a TIC listener in initViews and removes itself in onDetachedFromWindow, so
 * onSwitchRole arrives only while the view is attached.
 */
public class HXLiveRaiseHandView extends AxHandlerObserverFramelayout implements View.OnClickListener, TICManager.TICEventListener {
    private static final String TAG = "HXLiveRaiseHandView";

    private RelativeLayout mRlRoot;

    private FrameLayout mFlAvatar, flContent;
    private ImageView mImgTchAvatar, mImgStuAvatar, ivRaiseHand;
    private View mHoldView;
    private LinearLayout mLlPrompt;
    private TextView mTvStatus, tvDot;
    /**
     * Current state: set to UNRAISE in initViews and changed afterwards only by setStatus, which
     * for a raise or cancel runs after the server reply.
     */
    private RaiseStatus mStatus;

    private TextView mTvTime;
    private static final int UPDATE_lINK_TIME = 1;
    /**
     * Seconds spent in the current link, raised by one on each timer tick; setStatus resets it to
     * 0 for every state other than LINK_MIC, so each new link counts from zero.
     */
    private int mLinkTime = 0;
    /**
     * Set by startLocalAudio just before asking for the anchor role; onSwitchRole reads it to tell
     * an opening switch from a closing one, and then clears it.
     */
    private boolean isInviteMicIng = false;

    private KDKTAIBoardInviteMicDialog mInviteMicDialog;
    /**
     * Whether the teacher has enabled hand raising; unRaiseHand shows the view only when this is
     * true, and stopLocalAudio hides it when this is false.
     */
    private boolean mIsOpen;

    /**
     * Armed by a successful switch to anchor and cleared when the credit request answers, so one
     * link asks for at most one reward.
     */
    private boolean mNeedAddScore = false;
    /**
     * Kept by onPause and onResume; inviteMic falls back to the invite dialog while the screen is
     * paused.
     */
    private boolean mIsPause = false;

    public HXLiveRaiseHandView(@NonNull Context context) {
        super(context);
    }

    public HXLiveRaiseHandView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HXLiveRaiseHandView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int bindLayout() {
        return R.layout.kdkt_zb_hx_live_raise_hand_view;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Each tick adds one second, redraws the time and posts the next tick, so the chain runs
        // until stopLocalAudio or onDetachedFromWindow removes these messages; after 65 ticks
        // mLinkTime is 65.
        if (msg.what == UPDATE_lINK_TIME) {
            mLinkTime++;
            updateLinkTime();
            getHandler().sendEmptyMessageDelayed(UPDATE_lINK_TIME, 1000);
        }
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        mRlRoot = view.findViewById(R.id.root_raise);
        mFlAvatar = view.findViewById(R.id.fl_avatar);
        mImgTchAvatar = view.findViewById(R.id.img_teacher_avatar);
        mImgStuAvatar = view.findViewById(R.id.img_student_avatar);
        mHoldView = view.findViewById(R.id.right_hold);
        mLlPrompt = view.findViewById(R.id.ll_raise_hand_and_mic_prompt);
        mTvStatus = view.findViewById(R.id.raise_hand_status);
        mTvTime = view.findViewById(R.id.tv_time);
        ivRaiseHand = view.findViewById(R.id.iv_raise_hand);
        mRlRoot.setOnClickListener(this);
        // Assigned directly rather than through setRaiseHandStatus, so no server call or IM
        // message is sent on start-up.
        mStatus = RaiseStatus.UNRAISE;

        flContent = view.findViewById(R.id.fl_content);

        TICManager.getInstance().addEventListener(this);

        // The student avatar comes from the current AI record when one exists.
        String avatarStudent = "";
        if (KDKTManager.getInstance().aiRecord != null) {
            avatarStudent = KDKTManager.getInstance().aiRecord.userHeaderUrl;
        }
        setAvatar(mImgStuAvatar, avatarStudent, true);

        // The teacher URL starts empty; the real one arrives through setTeacherAvatar when
        // HX_LIVE_ENTER_ROOM_SUCCESS is posted.
        String avatarTeacher = "";
        setAvatar(mImgTchAvatar, avatarTeacher, false);

        tvDot = view.findViewById(R.id.raise_hand_dot);
        // Starts dimmed at 0.7; every status change sets full opacity and autoFade dims it again
        // after 6 s.
        setAlpha(0.7f);
        // Starts the dot loop, which reposts itself every 500 ms.
        updateDot();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.root_raise) {
            checkStatus();
        }
    }

    /**
     * Taps act only in UNRAISE and RAISING; taps during LINK_MIC or HINT do nothing.
     */
    private void checkStatus() {
        if (mStatus == RaiseStatus.UNRAISE) {
            // A new raise within 3000 ms of the last one, keyed by the root id, shows the cooldown
            // toast and sends nothing.
            if (ClickUtils.isFastDoubleClick(R.id.root_raise, 3000)) {
                KDKTCommonToast.showShort("冷却中，请在3秒后再举手");
                return;
            }
            OperateRecordUtils.hxLiveHandUp(true);
            // The server call inside is asynchronous, but the resize and fade-in below start at
            // once, whether or not the raise later succeeds.
            setRaiseHandStatus(RaiseStatus.RAISING);

            ObjectAnimationUtils.playSizeChangeAnimation(flContent, getResources().getDimensionPixelSize(R.dimen.px233), getResources().getDimensionPixelSize(R.dimen.px102), 250, 0);
            ObjectAnimationUtils.playAnimation(mLlPrompt, R.animator.kdkt_zb_fade_in_fast);

        } else if (mStatus == RaiseStatus.RAISING) {
            OperateRecordUtils.hxLiveHandUp(false);
            setRaiseHandStatus(UNRAISE);
        }
    }

    @Override
    protected void setObserver() {
        super.setObserver();
        // Hiding moves the view up by px60 in full screen or by px100 otherwise; showing puts it
        // back at 0.
        addEventHandler("HX_LIVE_RAISE_HAND_SHOW_OR_HINT_MESSAGE", value -> {
            if (value instanceof Boolean) {
                boolean show = (boolean) value;
                float translationY = show ? 0 : (FullScreenUtils.isFullScreen() ? -getResources().getDimension(R.dimen.px60) : -getResources().getDimension(R.dimen.px100));
                setTranslationY(translationY);
            }
        });
        addEventHandler("HX_LIVE_RAISE_HAND_SWITCH_MESSAGE", value -> {
            if (value instanceof Boolean) {
                boolean on = (boolean) value;
                switchOnOrOff(on);
            }
        });
        // Any Boolean payload triggers the mute; its value is not read.
        addEventHandler("HX_LIVE_MUTE_MESSAGE", value -> {
            if (value instanceof Boolean) {
                setMicMuteStatus();
            }
        });
        // Teacher-driven states follow the same server-confirmed rules as taps.
        addEventHandler("HX_LIVE_HAND_MIC_STATUS_MESSAGE", value -> {
            if (value instanceof RaiseStatus) {
                RaiseStatus status = (RaiseStatus) value;
                setRaiseHandStatus(status);
            }
        });
        addEventHandler("HX_LIVE_INVITE_MIC_MESSAGE", value -> {
            inviteMic();
        });

        // The teacher leaving clears a pending invitation, closes its dialog and returns the
        // student to the audience role.
        addEventHandler("HX_LIVE_TEACHER_OUT", value -> {
            isInviteMicIng = false;
            if (mInviteMicDialog != null) {
                mInviteMicDialog.dismiss();
            }
            stopLocalAudio();
        });

        addEventHandler("HX_LIVE_ENTER_ROOM_SUCCESS", value -> {
            setTeacherAvatar();
        });

        //开始主播
        addEventHandler("HX_LIVE_START_LOCAL_AUDIO", value -> {
            // Takes the same path as tapping connect in the invite dialog.
            requestPermission(false);
        });
        //结束主播
        addEventHandler("HX_LIVE_STOP_LOCAL_AUDIO", value -> {
            stopLocalAudio();
        });

    }


    private void setTeacherAvatar() {
        HXRoomViewModel viewModel = ViewModelUtils.getViewModelNonNull(HXRoomViewModel.class, new HXRoomViewModel());
        setAvatar(mImgTchAvatar, viewModel.getTeacherAvatar(), false);
    }

    /**
     * Loads the image as a bitmap sized to px76 and rounds it; if Glide fails or throws, isSelf
     * picks the student or the teacher default icon.
     */
    private void setAvatar(ImageView imageView, String url, boolean isSelf) {
        try {
            Glide.with(imageView.getContext()).asBitmap().load(url)
                    .override(getResources().getDimensionPixelSize(R.dimen.px76)).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    imageView.setImageResource(isSelf ?
                            R.drawable.kdkt_zb_hx_self_default_icon : R.drawable.kdkt_zb_hx_teacher_default_icon);
                }

                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    imageView.setImageBitmap(ImageUtils.toRound(resource));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            imageView.setImageResource(isSelf ?
                    R.drawable.kdkt_zb_hx_self_default_icon : R.drawable.kdkt_zb_hx_teacher_default_icon);
        }
    }

    /**
     * Stops capture, resets the views with unRaiseHand without changing mStatus, then switches to
     * audience; the onSwitchRole reply is what moves LINK_MIC to UNRAISE.
     */
    private void setMicMuteStatus() {
        KDKTTICManager.getInstance().stopLocalAudio();
        unRaiseHand();
        KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "慧学大班课老师关闭学生麦");
        try {
            stopLocalAudio();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isOpen() {
        return mIsOpen;
    }

    /**
     * Ignores null and the current state. Going to RAISING, or leaving RAISING, waits for the
     * server; any other change applies at once. For example, RAISING to LINK_MIC goes through the
     * cancel branch and is applied only when the server reports success.
     */
    public void setRaiseHandStatus(RaiseStatus status) {
        if (status != null && mStatus != status) {
            //取消置灰
            setAlpha(1f);
            // Each real change restarts the 6 s fade timer from full opacity.
            mHandler.removeCallbacks(autoFade);
            mHandler.postDelayed(autoFade, 6 * 1000);
            if (status == RAISING) {//申请举手
                KDKTCsClassroomPresenter.upRoomHandUpEmotionLog(true, new OnUpRoomOperationListener() {
                    @Override
                    public void onUpRoomOperationSuccess() {
                        int visibility = getVisibility();
                        // If the view was hidden before the reply came, the state stays as it was
                        // and no IM message is sent.
                        if (visibility == VISIBLE) {
                            KDKTIMHelper.getInstance().sendHandUpOrCancelMessage(true);
                            setStatus(status);
                        }
                    }

                    @Override
                    public void onUpRoomOperationFailure(int code, String msg) {
                        int visibility = getVisibility();
                        if (visibility == VISIBLE) {
                            KDKTCommonToast.showShort("举手失败");
                        }
                    }
                });
            } else if (mStatus == RAISING) {
                KDKTCsClassroomPresenter.upRoomHandUpEmotionLog(false, new OnUpRoomOperationListener() {
                    @Override
                    public void onUpRoomOperationSuccess() {
                        int visibility = getVisibility();
                        if (visibility == VISIBLE) {
                            KDKTIMHelper.getInstance().sendHandUpOrCancelMessage(false);
                            setStatus(status);
                        }
                    }

                    @Override
                    public void onUpRoomOperationFailure(int code, String msg) {
                        int visibility = getVisibility();
                        if (visibility == VISIBLE && status == UNRAISE) {
                            KDKTCommonToast.showShort("取消举手失败");
                        }
                        // A failed cancel still moves the state to UNRAISE locally when UNRAISE
                        // was the target; a failed change to any other state leaves RAISING in
                        // place.
                        if (status == UNRAISE) {
                            setStatus(status);
                        }
                    }
                });
            } else {
                // Changes that involve no RAISING, such as UNRAISE to LINK_MIC or any state to
                // HINT, need no server call.
                setStatus(status);
            }
        }
    }

    /**
     * Sets the flag and visibility directly and leaves mStatus alone, unlike switchOnOrOff.
     */
    public void setOpen(boolean on) {
        mIsOpen = on;
        setVisibility(on ? VISIBLE : View.GONE);
    }

    /**
     * During LINK_MIC only the flag changes; the view's visibility waits until stopLocalAudio
     * checks mIsOpen. Turning off from RAISING goes through a server cancel, so HINT is applied
     * only on success.
     */
    private void switchOnOrOff(boolean on) {
        try {
            mIsOpen = on;
            if (on) {
                if (mStatus != RaiseStatus.LINK_MIC) {
                    setVisibility(View.VISIBLE);
                    setRaiseHandStatus(RaiseStatus.UNRAISE);
                }
            } else {
                if (mStatus != RaiseStatus.LINK_MIC) {
                    setRaiseHandStatus(RaiseStatus.HINT);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Applies a state without any server call; a state with no case below is stored but changes no
     * view.
     */
    private void setStatus(RaiseStatus status) {

        if (status != RaiseStatus.LINK_MIC) {
            mLinkTime = 0;
        }
        mStatus = status;
        switch (status) {
            case HINT:
                hintRootView();
                break;
            case UNRAISE:
                unRaiseHand();
                break;
            case RAISING:
                raisingHand();
                break;
            case LINK_MIC:
                linkMic();
                break;
        }
    }

    /**
     * Hides the whole control while hand raising is switched off.
     */
    private void hintRootView() {
        removeHandlerMessages();
        setVisibility(View.GONE);
    }

    /**
     * Fades the prompt out and hides it only when the animation ends, then shrinks the content to
     * px102.
     */
    private void unRaiseHand() {
        removeHandlerMessages();
        mHoldView.setVisibility(View.VISIBLE);
        mFlAvatar.setVisibility(View.GONE);
        ObjectAnimationUtils.playAnimation(mLlPrompt, R.animator.kdkt_zb_fade_out_fast, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mLlPrompt.setVisibility(View.GONE);
            }
        });
        ObjectAnimationUtils.playSizeChangeAnimation(flContent, getResources().getDimensionPixelSize(R.dimen.px102), getResources().getDimensionPixelSize(R.dimen.px102), 250, 0);
        if (mIsOpen) {
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * The time field reads as a cancel label, and a second tap on the root cancels through
     * checkStatus.
     */
    private void raisingHand() {
        removeHandlerMessages();
        mHoldView.setVisibility(View.GONE);
        mFlAvatar.setVisibility(View.GONE);
        mLlPrompt.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
        mTvStatus.setText(getContext().getString(R.string.kdkt_zb_hx_live_raising_hand));
        updateRaiseTime();
    }

    /**
     * The control itself is hidden while linked, and the timer starts from mLinkTime, which is 0
     * after setStatus. setRaiseHandStatus ignores a repeated LINK_MIC, so that path never starts a
     * second timer chain.
     */
    private void linkMic() {
        removeHandlerMessages();
        mHoldView.setVisibility(View.GONE);
        mFlAvatar.setVisibility(View.VISIBLE);
        mLlPrompt.setVisibility(View.VISIBLE);
        setVisibility(View.GONE);
        mTvStatus.setText(getContext().getString(R.string.kdkt_zb_hx_live_link_mic));
        updateLinkTime();
        getHandler().sendEmptyMessageDelayed(UPDATE_lINK_TIME, 1000);
    }


    private void updateRaiseTime() {
        mTvTime.setText("取消");
    }

    private void updateLinkTime() {
        // Formats mLinkTime as elapsed seconds, for example 65.
        mTvTime.setText(DateTimeUtils.getTimeLength(mLinkTime));
    }

    /**
     * 邀请上麦
     */
    private void inviteMic() {
        KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "慧学大班课老师催麦");
        if (AppInfo.isHXChannel() && !mIsPause) {
            if (mInviteMicDialog != null) {
                mInviteMicDialog.dismiss();
            }
            KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "慧学大班课老师催麦 弹出自动3秒");
            KDKTIMManager.getInstance().postEvent("HX_FORCE_OPEN_MIC_TIP_SHOW", (AxDelegate.Action) ()-> {
                setEnabled(false);
                requestPermission(true);
            });
        } else {
            KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "慧学大班课老师催麦 弹出催麦弹窗");
            setEnabled(false);
            showInviteMicDialog();
        }
    }

    /**
     * The dialog is built once with the teacher's name and reused; each new show restarts the 15 s
     * auto-close timer.
     */
    private void showInviteMicDialog() {
        KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "慧学大班课老师催麦弹窗");
        if (mInviteMicDialog == null) {
            HXRoomViewModel viewModel = ViewModelUtils.getViewModelNonNull(HXRoomViewModel.class, new HXRoomViewModel());
            mInviteMicDialog = new KDKTAIBoardInviteMicDialog(getContext()).setData(viewModel.getTeacherName())
                    .setConfirmOnclick(new KDKTAIBoardInviteMicDialog.KDKTMicConnectListener() {
                        @Override
                        public void onConnectClick() {
                            requestPermission(false);
                        }
                    });
        }
        if (!mInviteMicDialog.isShowing()) {
            mInviteMicDialog.show(true);
            mHandler.removeCallbacks(autoCloseInvite);
            mHandler.postDelayed(autoCloseInvite, 15 * 1000);
        }
    }

    /**
     * isDialog chooses only which operation record is written. The context must be an Activity for
     * the cast below. The network is checked before the anchor switch, and the invite dialog is
     * closed on success.
     */
    private void requestPermission(boolean isDialog) {
        KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "慧学大班课直播中学生开麦 授权");
        KDKTPermissionUtils.with((Activity) getContext()).permission(KDKTPermission.Group.RECORD_AUDIO)
                .request(new OnRequestPermissionCallback("开启麦克风权限，以正常使用语音连麦功能") {

                    @Override
                    public void hasPermission(List<String> permissions, boolean isAll) {
                        KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "慧学大班课直播中学生开麦 有权限");
                        if (OSUtils.isNetworkAvailable(Utils.getApp())) {
                            if (mInviteMicDialog != null) {
                                mInviteMicDialog.dismiss();
                            }
                            if (!isDialog) {
                                OperateRecordUtils.guideLearnMicStatus(true);
                            } else {
                                OperateRecordUtils.guideLearnDialogOpenMic();
                            }
                            KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "慧学大班课直播中学生开麦");
                            startLocalAudio();
                        } else {
                            KDKTCommonToast.showShort("请检查网络，稍后重试");
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {

                        KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "慧学大班课直播中学生开麦 无权限");
                        // Returns early when hasShowNoPermissionPrompt() is true; otherwise it
                        // offers the settings dialog.
                        if (hasShowNoPermissionPrompt()) {
                            return;
                        }
                        showPermissionDialog();
                    }
                });
    }

    /**
     * Builds a new dialog on every call; confirm opens the app's detail settings, and cancel only
     * dismisses.
     */
    private void showPermissionDialog() {
        KDKTConfirmDialog confirmDialog = new KDKTConfirmDialog(getContext());
        confirmDialog.setConfirmOnclick(new KDKTConfirmDialog.KDKTConfirmOnclick() {
            @Override
            public void onCancel(KDKTConfirmDialog kdktConfirmDialog) {
                kdktConfirmDialog.dismiss();
            }

            @Override
            public void onConfirm(KDKTConfirmDialog kdktConfirmDialog) {
                KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "慧学大班课直播中学生获取麦克风权限");
                kdktConfirmDialog.dismiss();
                KDKTPermissionUtils.gotoDetailSettings(Utils.getApp());
            }
        }).setCancle("取消").setConfirm("去开启").setTitle("请在设置-应用-小鹰爱学-权限中开启麦克风权限，以正常使用语音连麦功能");
        confirmDialog.show();
    }

    /**
     * Reports the open or close action under "invite" with the current live bizId.
     */
    public void uploadOperationLog(String openOrClose) {
        KDKTCsClassroomPresenter.upRoomMicOperationLog(KDKTManager.getInstance().getHxLiveInfo().getBizId(), "invite", openOrClose);
    }

    public void onResume() {
        // Clearing the pause flag lets the next invite take the tip path on the HX channel.
        mIsPause = false;
        if (mStatus == LINK_MIC) {
        }
    }

    public void onPause() {
        mIsPause = true;
    }

    /**
     * Does not open the mic itself; it marks an opening in progress and asks for the anchor role,
     * and onSwitchRole opens the mic on success. The "open" log is skipped when already linked.
     */
    private void startLocalAudio() {
        if (mStatus != LINK_MIC) {
            uploadOperationLog("open");
        }
        KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "慧学大班课催麦切换角色为主讲");
        isInviteMicIng = true;
        TICManager.getInstance().switchRole(TRTCCloudDef.TRTCRoleAnchor);
    }

    /**
     * Always logs a close. It asks for a reward only when leaving a link outside the blackboard
     * stage, hides the view if raising is switched off, stops the link timer and asks for the
     * audience role.
     */
    private void stopLocalAudio() {
        KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "慧学大班课闭麦切换角色为观众");
        HXRoomViewModel viewModel = ViewModelUtils.getViewModelNonNull(HXRoomViewModel.class, new HXRoomViewModel());
        uploadOperationLog("close");
        if (mStatus == LINK_MIC && viewModel.stageType != HxStageType.BLACK_BOARD) {
            addConnectMicScore(viewModel);
        }
        if (!mIsOpen) {
            setVisibility(View.GONE);
        }
        getHandler().removeMessages(UPDATE_lINK_TIME);
        TICManager.getInstance().switchRole(TRTCCloudDef.TRTCRoleAudience);
    }

    /**
     * Runs only while mNeedAddScore is set, and needs extendInfo on the view model's record, since
     * nothing is requested without it. The temporary id joins room, user and current millis, for
     * example room 12, user 34 at 1000 ms gives "12_34_1000". A reward dialog appears only if the
     * activity is alive and the credit is non-zero.
     */
    public void addConnectMicScore(HXRoomViewModel viewModel) {
        if (mNeedAddScore) {
            AIRecord aiRecord = KDKTManager.getInstance().aiRecord == null ? new AIRecord() : KDKTManager.getInstance().aiRecord;
            AIRecord.ExtendInfo extendInfo = aiRecord.extendInfo == null ? new AIRecord.ExtendInfo() : aiRecord.extendInfo;
            aiRecord.extendInfo = extendInfo;
            String tmpId = String.format("%s_%s_%d", aiRecord.roomId, aiRecord.userId, System.currentTimeMillis());
            AIRecord.ExtendInfo extend = viewModel.getAiRecord().extendInfo;
            if (extend != null) {
                new CommonPresenter().obtainCredit(extend.studyRouteId, viewModel.getAiRecord().lessonId,
                        viewModel.getAiRecord().roomId + "", "hx_link_mic_success", tmpId, credit -> {
                            mNeedAddScore = false;
                            if (!ActivityUtils.isActivityAlive(getContext())){
                                return;
                            }
                            if (credit != null && credit.isSuccess() && credit.getCredit() != 0) {
                                HxEnergyRewardDialog.showDialog(getContext(), credit.getCredit());
                            }
                        });
            }
        }
    }


    @Override
    public void onSwitchRole(int errCode, String errMsg) {
        // Re-enables the view first, so a failed switch also ends the disabled state set by
        // inviteMic; with no AI record, nothing else happens.
        setEnabled(true);
        AIRecord aiRecord = KDKTManager.getInstance().aiRecord;
        if (aiRecord == null) return;
        KdktSdkPluginManager.getInstance().writeErrorLog("onSwitchRole",
                ("errCode =" + errCode + "  errMsg = " + errMsg + "  onSwitchRole = " + ( errCode == 0 ? "切换成功" : "切换失败") + "切换为 = " + (isInviteMicIng ? "主讲" : "观众")));
        if (errCode == 0) {
            // Posted to the view's queue, so the state change and audio calls run on the UI
            // thread.
            post(() -> {
                // An opening switch arms the reward, enters LINK_MIC, starts capture and tells the
                // room the student's audio is on.
                if (isInviteMicIng) {
                    mNeedAddScore = true;
                    isInviteMicIng = false;
                    setRaiseHandStatus(RaiseStatus.LINK_MIC);
                    KDKTTICManager.getInstance().startLocalAudio(3);
                    KDKTIMManager.getInstance().postEvent("HX_LIVE_AUDIO_AVALIABLE", new MicEvent(aiRecord.userId, true));
                } else if (mStatus == LINK_MIC) {
                    KDKTTICManager.getInstance().stopLocalAudio();
                    KDKTIMManager.getInstance().postEvent("HX_LIVE_AUDIO_AVALIABLE", new MicEvent(aiRecord.userId, false));
                    setRaiseHandStatus(UNRAISE);
                }
            });
        } else {
            // On failure the toast appears only for an opening, and any active link is dropped
            // back to UNRAISE.
            if (isInviteMicIng) {
                KDKTCommonToast.showShort("打开麦克风失败");
            }
            if (mStatus == LINK_MIC) {
                KDKTTICManager.getInstance().stopLocalAudio();
                setRaiseHandStatus(UNRAISE);
            }
            isInviteMicIng = false;
        }
    }

    /**
     * The remaining TIC callbacks have empty bodies; only onSwitchRole acts.
     */
    @Override
    public void onTICUserVideoAvailable(String s, boolean b) {

    }

    @Override
    public void onTICUserAudioAvailable(String s, boolean b) {

    }

    @Override
    public void onTICUserSubStreamAvailable(String s, boolean b) {

    }

    @Override
    public void onTICConnectionLost() {

    }

    @Override
    public void onTICConnectionRecovery() {

    }

    @Override
    public void onTICClassroomDestroy() {

    }

    @Override
    public void onError(int i, String s, Bundle bundle) {

    }

    @Override
    public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> arrayList, int i) {

    }

    @Override
    public void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> arrayList) {

    }

    @Override
    public void onFirstVideoFrame(String s, int i, int i1) {

    }

    /**
     * Fires 15 s after the invite dialog is shown, closing it if it is still open.
     */
    private Runnable autoCloseInvite = () -> {
        if (mInviteMicDialog != null && mInviteMicDialog.isShowing()) {
            mInviteMicDialog.dismiss();
        }
    };

    /**
     * Posted 6 s after each status change to dim the control again.
     */
    private Runnable autoFade = () -> setAlpha(0.7f);

    /**
     * Dismisses the dialog and removes every handler callback, which stops the timer, dots, fade
     * and auto-close. It then forces the audience role, sends a cancel message and, if raising,
     * reports a cancel with no listener. The TIC listener is removed before super runs.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (mInviteMicDialog != null) {
            mInviteMicDialog.dismiss();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        KDKTTICManager.getInstance().stopLocalAudio();
        TICManager.getInstance().switchRole(TRTCCloudDef.TRTCRoleAudience);
        KDKTIMHelper.getInstance().sendHandUpOrCancelMessage(false);
        if (mStatus == RaiseStatus.RAISING) {
            KDKTCsClassroomPresenter.upRoomHandUpEmotionLog(false, null);
        }
        TICManager.getInstance().removeEventListener(this);
        super.onDetachedFromWindow();
    }

    // 每500毫秒循环刷新提示后面的点
    private void updateDot() {
        // Post-increment with a reset at 3 gives the cycle 1, 2, 3, 0: starting from 0 the text
        // runs ".", "..", "...", "" and repeats every 2 s.
        if (dotCount++ >= 3) {
            dotCount = 0;
        }
        String text = "";
        switch (dotCount) {
            case 1:
                text = ".";
                break;
            case 2:
                text = "..";
                break;
            case 3:
                text = "...";
                break;
        }
        tvDot.setText(text);
        mHandler.postDelayed(() -> updateDot(), 500);
    }

    /**
     * Dot phase for updateDot, always within 0..3 after each update.
     */
    private int dotCount = 0;
}
