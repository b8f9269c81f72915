/*
 * Runs the classroom mic-link panel. It has a status bar where the student asks for or cancels a
 * mic turn, a grid of KDKTMicItemView tiles for linked users, and a top video area that can slide
 * out of view. Events come from IM observer callbacks (room mic open or banned, invite, disconnect
 * and agreed lists, teacher leaving, close-all, init) and from TICManager stream-availability
 * callbacks. Both feed into connect, the disconnect methods and setStatusAndVideo.
 * setStatusAndVideo rebuilds visibility from the room status in KDKTManager, micMap, isHandsup and
 * mVideoStatus. micMap maps a slot index to its tile, and each row container in mMicContainer
 * holds maxSizeLine tiles, so every add or remove renumbers the map and refills the rows.
 */
package com.iflytek.elpmobile.pocketplayer.view.board.mic;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.entity.command.KDKTCommandMicCSSV2;
import com.iflytek.elpmobile.pocketplayer.helper.KDKTIMHelper;
import com.iflytek.elpmobile.pocketplayer.interfaces.OnRecvTeacherMicListener;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.model.MicType;
import com.iflytek.elpmobile.pocketplayer.model.RoomMicData;
import com.iflytek.elpmobile.pocketplayer.model.RoomMicStatus;
import com.iflytek.elpmobile.pocketplayer.presenter.room.LiveRoomPresenter;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast;
import com.iflytek.elpmobile.pocketplayer.util.OSUtils;
import com.iflytek.elpmobile.pocketplayer.util.permission.KDKTPermission;
import com.iflytek.elpmobile.pocketplayer.util.permission.KDKTPermissionUtils;
import com.iflytek.elpmobile.pocketplayer.util.permission.OnRequestPermissionCallback;
import com.iflytek.elpmobile.pocketplayer.view.KDKTConfirmDialog;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.ticsdk.core.TICManager;
import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles clicks, IM mic callbacks and TIC stream events in one instance. It must be registered
 * with KDKTIMManager, which happens on attach, and with TICManager, which happens through
 * addListener.
 */
public class KDKTMicView extends LinearLayout implements View.OnClickListener, OnRecvTeacherMicListener , TICManager.TICEventListener{
    /**
     * Delay in milliseconds between countdown ticks, so each tick is one second of the cancel
     * countdown.
     */
    private  final int MSG_UPDATE_TIME = 1000 ;
    /**
     * Main-looper handler for the countdown ticks, the change-button re-enable and the delayed
     * link-data refresh. It is set to null on detach, and later posts are then skipped by the null
     * checks around it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Status-bar state. mMicBarStatus flips on every showOrHideStatusBar call that gets past its
     * guards, whatever isHide is.
     */
    private  final int STATUS_BAR_NORMAL = 0 ;
    private  final int STATUS_BAR_HIDE = 1 ;
    /**
     * Starts as shown. onClick derives the hide-or-show direction from it, so the two stay in
     * step.
     */
    private int mMicBarStatus = STATUS_BAR_NORMAL ;
    private View mBtnSlide;
    private LinearLayout mMicContainer ;
    private ViewGroup mMicStatusBar ;
    private ImageView mMicSlideArrow ;
    private TextView mStatusApply ;
    private ImageView mStatusTimer ;
    private TextView mStatusPersonel ;
    private ViewGroup mStatusApplyView ;
    private LiveRoomPresenter mPresenter ;
    private View mMicVideoSlide ;

    /**
     * Video-container state, flipped by showOrHideVideoContainer. checkChaneText and
     * resetTopViewHeight read it.
     */
    private final int STATUS_VIDOE_NORMAL = 0 ;
    private  final int STATUS_VIDEO_HIDE = 1 ;
    private int mVideoStatus = STATUS_VIDOE_NORMAL ;
    private KDKTResizeFrameLayout mMicTopView ;
    private TextView mChangeText ;
    private ImageView mVideoSlideImage;

    private KDKTMicConfirmDialog mConfirmDialog ;
    /**
     * True after the teacher accepts a successful apply message. It is cleared by cancel,
     * self-disconnect, room ban, teacher leave, a declined agreed dialog, and when the local user
     * already has a tile. setStatusAndVideo uses it to choose between the apply state and the
     * normal state.
     */
    private boolean isHandsup = false ;

    /**
     * Guards TICManager registration so repeated addListener calls register only once.
     * removeListener clears it.
     */
    private boolean isAddListener = false ;

    /**
     * Maps a slot index to a tile, with keys 0..n-1 in grid order. A slot sits in row key /
     * maxSizeLine and column key % maxSizeLine. The map is replaced, not edited, whenever tiles
     * are renumbered. Values must be non-null, because the lookups call getUserId on them
     * directly.
     */
    private Map<Integer , KDKTMicItemView> micMap = new HashMap<>() ;

    /**
     * Whether remote video tiles show video (true) or audio only (false). The change button
     * toggles it and disconnectAll sets it back to true.
     */
    private boolean isShowVideo = true;

    /**
     * Stays false until the presenter returns link data. Until then setStatusAndVideo may hide the
     * view but never makes it visible.
     */
    private boolean isInit = false;

    public KDKTMicView(Context context) {
        super(context);
        initViews();
    }

    /**
     * User ids from the last disconnect list. connect ignores these ids, so a late
     * stream-available event cannot re-add a user who was taken off the mic. The list is cleared
     * when a message or fetch carries no disconnect entries.
     */
    private List<String> mDisconnectList = new ArrayList<>();
    /**
     * Set by disconnectAll. While it is true, both TIC availability callbacks do nothing. The next
     * student-mic message or link-data request clears it.
     */
    private boolean isCloseAll = false;

    public KDKTMicView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }
    /**
     * Seconds left before a pending apply can be cancelled. setStatusApply resets it to 5 and
     * setTimeText counts it down.
     */
    int seconds = 5;//倒计时
    public KDKTMicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * All three constructors call this. It inflates the layout into this view, wires four click
     * targets and creates the presenter. It also registers with TICManager, so stream events can
     * arrive before onRecvInitView.
     */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate( R.layout.kdkt_zb_mic_layout_v2, this, true);
        mBtnSlide = findViewById(R.id.btn_slide);
        mMicStatusBar = (ViewGroup) findViewById(R.id.mic_status_layout);
        mBtnSlide.setOnClickListener(this);
        mMicSlideArrow = (ImageView) findViewById(R.id.image_slide_arrow);
        mStatusApply = (TextView) findViewById(R.id.mic_status_apply);
        mStatusTimer = (ImageView) findViewById(R.id.status_timer);
        mStatusPersonel = (TextView) findViewById(R.id.status_personnel);
        mStatusApplyView = findViewById(R.id.mic_apply_view);
        mStatusApplyView.setOnClickListener(this);

        mPresenter = new LiveRoomPresenter(getContext());
        mMicContainer = findViewById(R.id.mic_container);
        mMicVideoSlide = findViewById(R.id.btn_top_slide);
        mMicVideoSlide.setOnClickListener(this);
        mMicTopView = findViewById(R.id.mic_top_video);
        mChangeText = findViewById(R.id.mic_change);
        mVideoSlideImage = findViewById(R.id.mic_video_slide_img);
        mChangeText.setOnClickListener(this);
        addListener();
    }

    /**
     * Height last used as the hiding offset for the top view. resetTopViewHeight compares a fresh
     * measurement against it to detect rows being added or removed while hidden.
     */
    private int mVideoContainerHeight = 0 ;

    /**
     * 改变教室内状态栏显示隐藏
     * @param isHide 是否隐藏
     * @param isInstant 是否即刻执行
     */
    private void showOrHideStatusBar(boolean isHide , boolean isInstant) {
        // An instant call does nothing when the bar is already normal. So the instant show in
        // disconnectAll only undoes a hidden bar: a hidden bar flips to normal and slides back in
        // 0 ms.
        if (isInstant && mMicBarStatus == STATUS_BAR_NORMAL) {
            return;
        }

        if (mMicStatusBar == null) {
            return;
        }
        // The state toggles regardless of isHide, so callers must pass the isHide that matches the
        // current state. onClick does this by passing mMicBarStatus == STATUS_BAR_NORMAL.
        mMicBarStatus = mMicBarStatus == STATUS_BAR_NORMAL ? STATUS_BAR_HIDE : STATUS_BAR_NORMAL;
        // Hiding slides the bar down from 0 by the px100 dimension, and showing slides it back to
        // 0. The duration is 300 ms, or 0 when instant.
        float width = getContext().getResources().getDimension(R.dimen.px100);
        ObjectAnimator animator;
        if (isHide) {
            animator = ObjectAnimator.ofFloat(mMicStatusBar, "translationY", 0, width).setDuration(isInstant ? 0 : 300);
        } else {
            animator = ObjectAnimator.ofFloat(mMicStatusBar, "translationY", width, 0).setDuration(isInstant ? 0 : 300);
        }
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The arrow icon changes only when the animation ends: up after hiding, down after
                // showing.
                if (isHide) {
                    if (mMicSlideArrow != null)
                        mMicSlideArrow.setImageResource(R.drawable.kdkt_zb_mic_arrow_up);
                } else {
                    if (mMicSlideArrow != null)
                        mMicSlideArrow.setImageResource(R.drawable.kdkt_zb_mic_arrow_down);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * 隐藏或者显示视频连麦容器
     * @param isHide  是否隐藏视频连麦容器
     * @param isInstant 是否即刻执行
     */
    private void showOrHideVideoContainer(boolean isHide , boolean isInstant){
        // Same instant guard as the status bar: an instant call only has an effect when the
        // container is currently hidden.
        if (isInstant && mVideoStatus == STATUS_VIDOE_NORMAL) {
            return;
        }
        if (mMicTopView == null) {
            return;
        }
        // The top view is told its new hidden state before the slide starts.
        mMicTopView.setHide(isHide);
        mVideoStatus = mVideoStatus == STATUS_VIDOE_NORMAL ? STATUS_VIDEO_HIDE : STATUS_VIDOE_NORMAL;
        // Logs the new state, "1" for shown and "0" for hidden, after the toggle.
        OperateRecordUtils.micRecordChange("1018" , mVideoStatus == STATUS_VIDOE_NORMAL?"1":"0");

        ObjectAnimator animator;
        if (isHide) {
            // Stores the offset used for hiding so resetTopViewHeight can tell when the tile grid
            // later grows or shrinks.
            mVideoContainerHeight = mMicContainer.getHeight();
            // Slides the top view up by the full container height. For example, a 240 px container
            // moves translationY from 0 to -240.
            animator = ObjectAnimator.ofFloat(mMicTopView, "translationY", 0, -mMicContainer.getHeight()).setDuration(isInstant ? 0 : 300);
        } else {
            animator = ObjectAnimator.ofFloat(mMicTopView, "translationY", -mMicContainer.getHeight() , 0).setDuration(isInstant ? 0 : 300);
        }
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (isHide) {
                    if (mChangeText != null && mVideoSlideImage != null) {
                        mChangeText.setVisibility(GONE);
                        mVideoSlideImage.setImageResource(R.drawable.kdkt_zb_mic_top_arrow_up);
                    }
                } else {
                    // When the container is shown again the change button's visibility is
                    // recomputed. When it is hidden the button is always gone.
                    checkChaneText();
                    if (mVideoSlideImage != null)
                        mVideoSlideImage.setImageResource(R.drawable.kdkt_zb_mic_top_arrow_down);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * 设置状态栏
     */
    private void setStatusAndVideo(){
        // When the room mic is open, the status bar shows, in the apply state or the normal state
        // depending on isHandsup. When the room is banned, the whole view stays only while tiles
        // remain.
        if (KDKTManager.getInstance().mRoomMicStatus == RoomMicStatus.OPEN) {
            // The view is made visible only once link data has loaded, but it can be hidden at any
            // time.
            if (isInit){
                setVisibility(VISIBLE);
            }
            if (mMicStatusBar != null)
                mMicStatusBar.setVisibility(VISIBLE);
            if (!isHandsup) {
                setStatusNormal();
            } else {
                setStatusApply(false);
            }

            // With no tiles the container is first restored instantly, so it reappears in its
            // normal position the next time a tile arrives.
            if (micMap != null && micMap.size() == 0) {
                showOrHideVideoContainer(false , true);
                if (mMicTopView!=null){
                    mMicTopView.setVisibility(GONE);
                }
            } else {
                if (mMicTopView!=null){
                    mMicTopView.setVisibility(VISIBLE);
                }
                // If the local user already has a tile, the student is linked, so the apply bar is
                // hidden and the raised hand is dropped.
                if(isContainMicView(KDKTManager.getInstance().userId)){
                    if (mMicStatusBar != null){
                        isHandsup = false;
                        mMicStatusBar.setVisibility(GONE);
                    }
                }
            }
        } else {
            if (micMap != null && micMap.size() > 0) {
                if (isInit){
                    setVisibility(VISIBLE);
                }
                if (mMicTopView!=null){
                    mMicTopView.setVisibility(VISIBLE);
                }
            }else{
                // Banned with no tiles: the container is restored to normal and the whole view is
                // hidden.
                showOrHideVideoContainer(false, true);
                setVisibility(GONE);
            }
            if (mMicStatusBar != null)
                mMicStatusBar.setVisibility(GONE);
        }
        // The change button is re-evaluated last, after tile and container visibility are settled.
        checkChaneText();
    }

    /**
     * 设置切换音视频按钮的显示或隐藏
     */
    private void checkChaneText(){
        // The button shows only if at least one video tile belongs to someone other than the local
        // user and the container is not hidden. Its label follows isShowVideo.
        if (micMap != null && micMap.size() > 0){
            boolean isOpen = false;
            for (Map.Entry<Integer , KDKTMicItemView> entry: micMap.entrySet()){
                KDKTMicItemView item = entry.getValue();
                if (item == null){
                    continue;
                }
                String userId = item.getUserId();
                MicType micType = item.getMicType();
                if (micType == MicType.VIDEO && !TextUtils.equals(userId, KDKTManager.getInstance().userId)){
                    isOpen = true;
                    break;
                }
            }
            if (isOpen && mVideoStatus == STATUS_VIDOE_NORMAL){
                if (mChangeText!=null)
                    mChangeText.setVisibility(VISIBLE);
                if (isShowVideo){
                    if (mChangeText!=null)
                        mChangeText.setText("切换为音频");
                }else{
                    if (mChangeText!=null)
                        mChangeText.setText("恢复视频");
                }
            }else{
                if (mChangeText!=null)
                    mChangeText.setVisibility(GONE);
            }
        }else{
            if (mChangeText!=null)
                mChangeText.setVisibility(GONE);
        }
    }

    /**
     * 发送消息到老师
     * @param isCancle 是否取消连麦
     */
    private void sendMessageToTeacher(final boolean isCancle) {
        // State changes only on success. isCancle true returns the bar to normal. false shows the
        // apply state with the 5-second countdown. On an IM error isHandsup and the bar stay as
        // they were and only the exception is logged.
        KDKTIMHelper.getInstance().sendMicStatusToTeacher(KDKTManager.getInstance().teacherId, isCancle, new TICManager.TICCallback<V2TIMMessage>(){
            @Override
            public void onSuccess(V2TIMMessage data) {
                isHandsup = !isCancle;
                if (isCancle) {
                    OperateRecordUtils.micRecord("1011");
                    setStatusNormal();
                } else {
                    OperateRecordUtils.micRecord("1012");
                    setStatusApply(true);
                }
            }
            @Override
            public void onError(String module, int errCode, String errMsg) {
                OperateRecordUtils.micException(errCode , "申请或取消连麦IM异常："+errMsg);
            }
        });
    }

    /**
     * 申请连麦或者取消连麦
     */
    private void applyToTeacher() {
        // Apply or cancel is decided from the visible label. Only the exact normal label "要麦"
        // means apply. The pending label "要麦中" set by setStatusApply means cancel.
        boolean isCancle = !TextUtils.equals("要麦", mStatusPersonel.getText());
        if (!isCancle) {
            // Applying first requests audio and camera permissions. Cancelling needs none. The
            // context is cast to Activity here.
            KDKTPermissionUtils.with((Activity) getContext())
                    .permission(KDKTPermission.Group.RECORD_AUDIO, KDKTPermission.Group.CAMERA)
                    .request(new OnRequestPermissionCallback("请开启麦克风权限，以正常使用连麦功能") {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            sendMessageToTeacher(isCancle);
                        }
                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            OperateRecordUtils.micException(0, "申请连麦：" + getResources().getString(R.string.kdkt_zb_no_camera_permission));
                            // On denial, the invite is rejected if hasShowNoPermissionPrompt()
                            // reports true. Otherwise a settings dialog opens with the
                            // camera-and-mic text, which is type 2.
                            if (hasShowNoPermissionPrompt()) {
                                KDKTIMHelper.getInstance().rejectInviteMicV2(KDKTManager.getInstance().teacherId);
                            } else {
                                showPermissionDialog(getPessionText(2));

                            }
                        }
                    });
        } else {
            sendMessageToTeacher(isCancle);
        }

    }

    /**
     * 设置申请连麦展示
     */
    private void setStatusApply(boolean isShowTime) {
        // isShowTime is false when setStatusAndVideo restores a pending apply, so no countdown
        // runs. It is true right after a successful apply, which disables the apply view. The text
        // shows 5, 4, 3, 2, 1 a second apart, and about five seconds in the view is re-enabled and
        // the text hidden.
        try {
            mStatusApplyView.setVisibility(VISIBLE);
            mStatusTimer.setVisibility(VISIBLE);
            mStatusPersonel.setText("要麦中");
            if (!isShowTime) {
                mStatusApply.setVisibility(GONE);
            } else {
                mStatusApplyView.setEnabled(false);
                seconds = 5;
                mStatusApply.setVisibility(VISIBLE);
                mStatusApply.setText(seconds + "s后点击可取消要麦");
                // The runnable is created once and reused by every countdown. reset removes it and
                // sets it to null.
                if (mTimerRunnable == null) {
                    mTimerRunnable = new Runnable() {
                        @Override
                        public void run() {
                            setTimeText();
                        }
                    };
                }
                // Only the first tick is posted here. Each later tick is rescheduled from
                // setTimeText while time remains.
                mHandler.postDelayed(mTimerRunnable, 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * 设置正常连麦状态
     */
    private void setStatusNormal() {
        // Hides the countdown text and timer icon and sets the label that applyToTeacher reads as
        // the apply action.
        try {
            mStatusApply.setVisibility(GONE);
            mStatusTimer.setVisibility(GONE);
            mStatusApplyView.setVisibility(VISIBLE);
            mStatusPersonel.setText("要麦");
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnSlide) {
            // The direction comes from the current state, so each tap toggles the bar.
            showOrHideStatusBar(mMicBarStatus == STATUS_BAR_NORMAL, false);
        } else if (v == mStatusApplyView) {
            applyToTeacher();
        } else if (v == mChangeText) {
            // The change button is disabled for 1.5 s, and re-enabled through the handler, so
            // quick repeated taps cannot toggle several times.
            mChangeText.setEnabled(false);
            if (mHandler!=null){
                mHandler.postDelayed(()->{
                    if (mChangeText != null)
                        mChangeText.setEnabled(true);
                }, 1500);
            }
            changeStatus();
        } else if (v == mMicVideoSlide) {
            // Same toggle pattern as the status bar, applied to the video container.
            showOrHideVideoContainer(mVideoStatus == STATUS_VIDOE_NORMAL, false);
        }
    }
    
    private void changeStatus() {
        // Flips isShowVideo and logs it as "1" or "0". It then pushes the new value to every video
        // tile of another user. Audio tiles and the local user's tile are left unchanged.
        isShowVideo = !isShowVideo;
        OperateRecordUtils.micRecordChange("1017" , isShowVideo?"1":"0");
        for (Map.Entry<Integer , KDKTMicItemView> entry:micMap.entrySet()){
            KDKTMicItemView view = entry.getValue();
            if (view!=null){
                String id = view.getUserId();
                MicType type = view.getMicType();
                if (type == MicType.VIDEO){
                    if (!TextUtils.equals(id, KDKTManager.getInstance().userId)){
                        view.setStatus(isShowVideo);
                    }
                }
            }
        }
        if (mChangeText!=null){
            mChangeText.setText(isShowVideo?"切换为音频":"恢复视频");
        }
    }

    /**
     * Each tick decrements first. Starting from 5, ticks show 4, 3, 2 and 1. The tick that reaches
     * 0 re-enables the apply view and hides the text instead of rescheduling.
     */
    private void setTimeText() {
        seconds--;
        if (mStatusApply != null && seconds > 0  ) {
            mStatusApply.setText(seconds + "s后点击可取消要麦");
            if (mHandler != null)
                mHandler.postDelayed(mTimerRunnable, MSG_UPDATE_TIME);
        } else {
            if (mStatusApply != null && mStatusApplyView!=null) {
                mStatusApplyView.setEnabled(true);
                mStatusApply.setVisibility(GONE);
            }
        }
    }

    @Override
    public void onRecvRoomMicStatus(String classroomId, boolean isOpen) {
        if (isOpen) {
            KDKTManager.getInstance().mRoomMicStatus = RoomMicStatus.OPEN;
        } else {
            if (mConfirmDialog != null) {
                mConfirmDialog.dismiss();
            }
            isHandsup = false;
            isComfirming = false;
            KDKTManager.getInstance().mRoomMicStatus = RoomMicStatus.BAN;
        }
        setStatusAndVideo();
    }

    /**
     * Linear search by user id that returns the first matching entry, or null. The list must be
     * non-null.
     */
    private KDKTCommandMicCSSV2.User isContain(String userId , List<KDKTCommandMicCSSV2.User> mItems){
        for (KDKTCommandMicCSSV2.User user:mItems){
            if (TextUtils.equals(userId , user.userId)){
                return user;
            }
        }
        return null;
    }

    @Override
    public void onRecvStudentMicStatus(String classroomId, final List<KDKTCommandMicCSSV2.User> inviteList,
                                       final List<KDKTCommandMicCSSV2.User> disconnectList,
                                       final List<KDKTCommandMicCSSV2.User> agreedList) {
        // A new student-mic message ends the close-all state, so stream events are honoured again.
        // The invite, disconnect and agreed lists are then handled in that order.
        isCloseAll = false;

        if (inviteList != null && inviteList.size() > 0) {
            // An invite only matters when the local user is in it. Other invited users are ignored
            // here.
            KDKTCommandMicCSSV2.User mUser = isContain(KDKTManager.getInstance().userId , inviteList);
            // If an invitation of the same type is already showing, it is kept and no new dialog is
            // created. The disconnect and agreed lists below are still processed.
            boolean isSameShowing = mUser != null && mConfirmDialog != null && mConfirmDialog.isShowing()
                    && mConfirmDialog.getMicType() == (mUser.connectType == 1 ? MicType.AUDIO : MicType.VIDEO);
            if (mUser!=null && !isSameShowing){
                // A connectType of 1 means audio, and any other value means video.
                MicType micType = mUser.connectType == 1 ? MicType.AUDIO :MicType.VIDEO;
                // Permission text for the denial path. Type 1 gives the mic-only text, 2 gives
                // camera and mic, and any other value gives an empty string.
                String pessionAlert = getPessionText(mUser.connectType);
                if (mConfirmDialog != null) {
                    mConfirmDialog.dismiss();
                    isComfirming = false;
                }
                // 60-second invite dialog. Cancel logs and rejects the invite. Confirm requests
                // permissions for the invited type, checks the network, then dismisses the dialog
                // and links the local user.
                mConfirmDialog = new KDKTMicConfirmDialog(getContext())
                        .setCutDown(60)
                        .setConfirmOnclick(new KDKTMicConfirmDialog.KDKTConfirmOnclick() {
                            @Override
                            public void onCancel(KDKTMicConfirmDialog dialog) {
                                OperateRecordUtils.micRecord(micType==MicType.VIDEO ? "1016":"1014");
                                KDKTIMHelper.getInstance().rejectInviteMicV2(KDKTManager.getInstance().teacherId);
                            }

                            @Override
                            public void onConfirm(KDKTMicConfirmDialog dialog) {
                                try {

                                    if (micType == MicType.VIDEO) {
                                        KDKTPermissionUtils.with((Activity) getContext())
                                                .permission(KDKTPermission.Group.RECORD_AUDIO, KDKTPermission.Group.CAMERA)
                                                .request(new OnRequestPermissionCallback("请开启麦克风权限，以正常使用连麦功能") {
                                                    @Override
                                                    public void hasPermission(List<String> granted, boolean isAll) {
                                                        // Without a network the dialog stays open and only a
                                                        // toast appears, so the user can confirm again.
                                                        if (OSUtils.isNetworkAvailable(getContext())){
                                                            //接受连麦
                                                            dialog.dismiss();
                                                            if (mConfirmDialog!=null)
                                                                mConfirmDialog.dismiss();
                                                            OperateRecordUtils.micRecord("1015");
                                                            connect(MicType.VIDEO , KDKTManager.getInstance().userId);
                                                        }else{
                                                            KDKTCommonToast.showShort("请检查网络，稍后重试");
                                                        }
                                                    }

                                                    @Override
                                                    public void noPermission(List<String> denied, boolean quick) {
                                                        dialog.dismiss();
                                                        if (mConfirmDialog != null)
                                                            mConfirmDialog.dismiss();
                                                        OperateRecordUtils.micException(0, "收到连麦：" + getResources().getString(R.string.kdkt_zb_no_camera_permission));
                                                        if (hasShowNoPermissionPrompt()) {
                                                            KDKTIMHelper.getInstance().rejectInviteMicV2(KDKTManager.getInstance().teacherId);
                                                        } else {
                                                            showPermissionDialog(pessionAlert);
                                                        }
                                                    }
                                                });
                                    } else {
                                        KDKTPermissionUtils.with((Activity) getContext())
                                                .permission(KDKTPermission.Group.RECORD_AUDIO)
                                                .request(new OnRequestPermissionCallback("请开启麦克风权限，以正常使用连麦功能") {
                                                    @Override
                                                    public void hasPermission(List<String> granted, boolean isAll) {
                                                        if (OSUtils.isNetworkAvailable(getContext())){
                                                            dialog.dismiss();

                                                            if (mConfirmDialog!=null)
                                                                mConfirmDialog.dismiss();

                                                            OperateRecordUtils.micRecord("1013");
                                                            connect(MicType.AUDIO , KDKTManager.getInstance().userId);
                                                        }else{
                                                            KDKTCommonToast.showShort("请检查网络，稍后重试");
                                                        }
                                                    }

                                                    @Override
                                                    public void noPermission(List<String> denied, boolean quick) {
                                                        dialog.dismiss();
                                                        if (mConfirmDialog != null)
                                                            mConfirmDialog.dismiss();
                                                        OperateRecordUtils.micException(0, "收到连麦：" + getResources().getString(R.string.kdkt_zb_no_mic_permission));
                                                        if (hasShowNoPermissionPrompt()) {
                                                            KDKTIMHelper.getInstance().rejectInviteMicV2(KDKTManager.getInstance().teacherId);
                                                        } else {
                                                            showPermissionDialog(pessionAlert);
                                                        }
                                                    }
                                                });
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    showPermissionDialog(pessionAlert);
                                    OperateRecordUtils.micException(0, "接受连麦异常");
                                }
                            }
                        }).setTitle(micType == MicType.VIDEO ? "老师邀请你进行视频连麦" : "老师邀请你进行语音连麦");
                mConfirmDialog.show();
            }
        }

        // If the local user is in the disconnect list, a showing dialog is dismissed and both hand
        // flags are cleared. Every listed user is then removed and remembered. A missing or empty
        // list forgets earlier disconnects.
        if (disconnectList != null && disconnectList.size() > 0) {
            KDKTCommandMicCSSV2.User user = isContain(KDKTManager.getInstance().userId , disconnectList);
            if (user!=null){
                if (mConfirmDialog != null && mConfirmDialog.isShowing())
                    mConfirmDialog.dismiss();
                isHandsup = false;
                isComfirming = false;
            }

            disconnect(disconnectList);
        } else {
            mDisconnectList.clear();
        }

        // Agreed list. A dialog of the same type that is already showing is kept by returning, and
        // nothing follows this block. Otherwise any old dialog is replaced. isComfirming stays
        // true until the user decides, which lets closeAndRest know to drop the hand.
        if (agreedList!=null && agreedList.size()>0){
            KDKTCommandMicCSSV2.User user = isContain(KDKTManager.getInstance().userId , agreedList);
            if (user!=null){
                MicType micType = user.connectType == 1?MicType.AUDIO : MicType.VIDEO;
                if (mConfirmDialog != null){
                    if (mConfirmDialog.isShowing() && mConfirmDialog.getMicType() == micType){
                        return;
                    }
                    mConfirmDialog.dismiss();
                }
                isComfirming = true;
                mConfirmDialog = new KDKTMicConfirmDialog(getContext())
                        .setCutDown(60)
                        .setConfirmOnclick(new KDKTMicConfirmDialog.KDKTConfirmOnclick() {
                            @Override
                            public void onCancel(KDKTMicConfirmDialog dialog) {
                                // Declining clears both flags and refreshes the panel before
                                // rejecting, so the apply bar goes back to normal.
                                isComfirming = false;
                                isHandsup = false;
                                setStatusAndVideo();
                                OperateRecordUtils.micRecord(micType == MicType.VIDEO ?"1016":"1014");
                                KDKTIMHelper.getInstance().rejectInviteMicV2(KDKTManager.getInstance().teacherId);
                            }

                            @Override
                            public void onConfirm(KDKTMicConfirmDialog dialog) {
                                // Confirming links directly with the agreed type. No permission
                                // request is made on this path.
                                dialog.dismiss();
                                isComfirming = false;
                                try {
                                    connect(micType , KDKTManager.getInstance().userId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    OperateRecordUtils.micException(0, "确认连麦异常");
                                }
                            }
                        }).setTitle(micType == MicType.VIDEO ? "老师选择你进行视频连麦" : "老师选择你进行语音连麦");
                mConfirmDialog.show();
            }
        }
    }

    /**
     * 是否包含连麦item
     */
    public boolean isContainMicView(String userId){
        for (Map.Entry<Integer , KDKTMicItemView> item:micMap.entrySet()){
            if (TextUtils.equals(userId , item.getValue().getUserId())){
                return true;
            }
        }
        return false;
    }

    /**
     * 连麦item
     */
    private void connect(final MicType micType , final String userId) {
        for (String id:mDisconnectList){
            if (TextUtils.equals(id, userId)){
                return;
            }
        }
        if (!isContainMicView(userId)){
            addMicItemView(micType , userId);
        }else{
            KDKTMicItemView item = getItemFromCache(userId);
            if (item!=null){
                // For example, if a tile is VIDEO and an AUDIO-available event arrives for the
                // same user, the tile stays VIDEO.
                if (micType == MicType.AUDIO){
                    if (item.getMicType() != MicType.VIDEO){
                        item.setUserInfo(micType , userId , isShowVideo);
                    }
                }else{
                    item.setUserInfo(micType , userId , isShowVideo);
                }
            }
        }
        setStatusAndVideo();
        if (TextUtils.equals(userId, KDKTManager.getInstance().userId)){
            showOrHideVideoContainer(false , true);

        }
    }

    /**
     * 添加连麦item
     */
    private void addMicItemView(MicType micType ,final String userId) {
        try {
            int itemSize = micMap.size();
            if (mMicContainer!=null){
                int row = itemSize / maxSizeLine;
                LinearLayout itemContainer = (LinearLayout) mMicContainer.getChildAt(row);
                if (itemContainer == null) {
                    itemContainer = new LinearLayout(getContext());
                    LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    itemContainer.setOrientation(HORIZONTAL);
                    itemContainer.setLayoutParams(layoutParams);
                    mMicContainer.addView(itemContainer);
                }
                // The top area must be visible as soon as any tile exists.
                mMicTopView.setVisibility(VISIBLE);
                KDKTMicItemView micItemView = new KDKTMicItemView(getContext());
                if (TextUtils.equals(KDKTManager.getInstance().userId, userId)) {
                    //先移除再重新添加
                    startCheck();
                    changeViewLocation(micItemView);
                    micItemView.setUserInfo(micType, userId, isShowVideo);
                } else {
                    itemContainer.addView(micItemView);
                    micMap.put(itemSize, micItemView);
                    micItemView.firstSetUserInfo(micType, userId, isShowVideo);
                }
            }
            // If the container is hidden, it is re-measured so the top view's offset matches the
            // new grid height.
            resetTopViewHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first tile with that user id, or null.
     */
    private KDKTMicItemView getItemFromCache(String userId){
        for (Map.Entry<Integer , KDKTMicItemView> entry:micMap.entrySet()){
            if (TextUtils.equals(userId , entry.getValue().getUserId())){
                return entry.getValue();
            }
        }
        return null;
    }
    /**
     * 从缓存中获取角标
     */
    private int getItemIndexFromCache(String userId){
        for (Map.Entry<Integer , KDKTMicItemView> entry:micMap.entrySet()){
            if (TextUtils.equals(userId , entry.getValue().getUserId())){
                return entry.getKey();
            }
        }
        return 0;
    }

    /**
     * 把自己的连麦item排到第一的位置
     */
    private void changeViewLocation(KDKTMicItemView teacherView){
        try {
            Map<Integer , KDKTMicItemView> cache = new HashMap<>();
            for (Map.Entry<Integer , KDKTMicItemView> entry:micMap.entrySet() ){
                cache.put(entry.getKey()+1 , entry.getValue());
            }
            cache.put(0 , teacherView);
            micMap = cache;
            checkChaneText();
            int length = (micMap.size()-1) / maxSizeLine + 1;
            //先清空再添加
            for(int i = 0 ; i < length ; i++){
                LinearLayout linear = (LinearLayout) mMicContainer.getChildAt(i);
                if (linear!=null)
                    linear.removeAllViews();
            }

            for (int i = 0 ; i < length ; i++){
                for (int j = 0 ; j < maxSizeLine; j++){
                    LinearLayout linear = (LinearLayout) mMicContainer.getChildAt(i);
                    if (linear == null) {
                        linear = new LinearLayout(getContext());
                        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        linear.setOrientation(HORIZONTAL);
                        linear.setLayoutParams(layoutParams);
                        mMicContainer.addView(linear);
                        if (micMap.get(i*maxSizeLine + j) != null){
                            linear.addView(micMap.get(i*maxSizeLine + j));
                        }
                    }else{
                        if (micMap.get(i*maxSizeLine + j) != null){
                            linear.addView(micMap.get(i*maxSizeLine + j));
                        }
                    }
                }
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Tiles per row. Row and column positions throughout are derived from it.
     */
    private int maxSizeLine = 5;
    /**
     * 移除连麦item
     */
    private void removeMicItemViewAndChangeLocation(String userId) {
        try {
            if (TextUtils.equals(userId, KDKTManager.getInstance().userId))
                stopCheck();
            if (mMicContainer != null) {
                int userIndex = getItemIndexFromCache(userId);
                Map<Integer , KDKTMicItemView> oldCache = new HashMap<>();
                oldCache.putAll(micMap);//保存旧的map
                Map<Integer , KDKTMicItemView> cache = new HashMap<>();//新的map
                boolean isTeacherIn = false;
                for (Map.Entry<Integer , KDKTMicItemView> entry:micMap.entrySet()){
                    if (entry.getKey() == 0 &&
                            TextUtils.equals(entry.getValue().getUserId() , KDKTManager.getInstance().userId)
                            && !TextUtils.equals(userId , KDKTManager.getInstance().userId)){
                        isTeacherIn = true;
                    }
                    if (entry.getKey() < userIndex){
                        cache.put(entry.getKey() , entry.getValue());
                    }else if (entry.getKey() != userIndex){
                        cache.put(entry.getKey()-1 , entry.getValue());
                    }
                    cache.remove(micMap.size());
                }

                micMap = cache ;
                checkChaneText();
                // The row count comes from the old size, so a row that becomes empty after the
                // shift is still cleared.
                int count = oldCache.size() / maxSizeLine + 1;
                for (int i = 0 ; i < count ; i++){
                    LinearLayout linearLayout = (LinearLayout) mMicContainer.getChildAt(i);
                    if (linearLayout!=null){
                        if (i == 0 && isTeacherIn){
                            int mCount = linearLayout.getChildCount();
                            for (int j = 1 ; j < mCount ; j++){
                                try {
                                    linearLayout.removeView(oldCache.get(j));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }else{
                            linearLayout.removeAllViews();
                        }
                    }
                }

                for (int i = 0 ; i < count; i++){
                    LinearLayout linear = (LinearLayout) mMicContainer.getChildAt(i);
                    int k = 0;
                    if (i == 0 && isTeacherIn){
                        k = 1;
                    }
                    for (int j = k ; j < maxSizeLine ; j++){
                        if (linear == null){
                            linear = new LinearLayout(getContext());
                            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                            linear.setOrientation(HORIZONTAL);
                            linear.setLayoutParams(layoutParams);
                            mMicContainer.addView(linear);
                            if (micMap.get(i*maxSizeLine + j) != null){
                                linear.addView(micMap.get(i*maxSizeLine + j));
                            }
                        }else{
                            if (micMap.get(i*maxSizeLine + j) != null){
                                linear.addView(micMap.get(i*maxSizeLine + j));
                            }
                        }
                    }
                }
            }
            resetTopViewHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runnable for the delayed link-data refresh. It is created once and set to null by stopCheck.
     */
    private Runnable mCheckRunnable ;

    /**
     * 轮训获取连麦信息
     */
    private void startCheck(){
        if (mCheckRunnable == null){
            mCheckRunnable = new Runnable() {
                @Override
                public void run() {
                    requestMicData();
                }
            };
        }
        if (mHandler!=null)
        mHandler.postDelayed(mCheckRunnable , 10000);
    }

    /**
     * Removes the pending refresh and drops the runnable, but only while the handler still exists.
     */
    private void stopCheck(){
        if (mCheckRunnable!=null){
            if (mHandler!=null){
                mHandler.removeCallbacks(mCheckRunnable);
                mCheckRunnable = null;
            }
        }
    }


    /**
     * 视频容器隐藏时，重新测量连麦容器高度并同步顶部视图的位移
     */
    private void resetTopViewHeight(){
        if (mMicContainer != null && mVideoStatus == STATUS_VIDEO_HIDE) {
            // UNSPECIFIED specs measure the grid's full content height regardless of the parent.
            // If that height changed, the top view jumps instantly to the new offset. For example,
            // a new row taking the height from 120 to 240 px sets translationY to -240.
            int w = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
            int h = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
            mMicContainer.measure(w, h);
            int height = mMicContainer.getMeasuredHeight();
            if (height != mVideoContainerHeight){
                ObjectAnimator animator = ObjectAnimator.ofFloat(mMicTopView, "translationY", 0,  -height).setDuration(0);
                animator.start();
                mVideoContainerHeight = height;
            }
        }
    }


    /**
     * Type 1 returns the mic-only settings hint, 2 returns the camera-and-mic hint, and any other
     * type returns an empty string.
     */
    private String getPessionText(int type){
        String alert = "";
        if (type == 1){
            alert = "请在设置-应用-小鹰爱学-权限中开启麦克风权限，以正常使用语音连麦功能";
        }else if (type == 2){
            alert = "请在设置-应用-小鹰爱学-权限中开启摄像头和麦克风权限，以正常使用视频连麦功能";
        }
        return alert;
    }

    /**
     * 将连麦组件中的连麦下麦
     */
    private void disconnect(List<KDKTCommandMicCSSV2.User> userList){
        mDisconnectList.clear();
        for(KDKTCommandMicCSSV2.User user:userList){
            mDisconnectList.add(user.userId);
            if (isContainMicView(user.userId)){
                removeMicItemViewAndChangeLocation(user.userId);
            }
        }
        setStatusAndVideo();
    }
    /**
     * Same as disconnect, for the disconnect entries in link data returned by the presenter.
     */
    private void disconnectInit(List<RoomMicData.User> userList){
        mDisconnectList.clear();
        for(RoomMicData.User user:userList){
            mDisconnectList.add(user.userId);
            if (isContainMicView(user.userId)){
                removeMicItemViewAndChangeLocation(user.userId);
            }
        }
        setStatusAndVideo();
    }
    /**
     * The close-all flag is set first so stream events are ignored from now on. All tiles and row
     * containers are dropped, the refresh is cancelled, a hidden status bar is restored instantly,
     * and the panel is recomputed.
     */
    private void disconnectAll(){
        isCloseAll = true;
        if (mDisconnectList == null)
            return;

        isShowVideo = true;
        micMap.clear();//清空缓存
        if (mMicContainer!=null)
            mMicContainer.removeAllViews();//全部移除
        stopCheck();
        showOrHideStatusBar(false , true);
        setStatusAndVideo();
    }

    /**
     * Cancelling this dialog rejects the teacher's invite. Confirming opens the app's system
     * settings page.
     */
    private void showPermissionDialog(String alertText){
        Dialog dialog = new KDKTConfirmDialog(getContext()).setConfirmOnclick(new KDKTConfirmDialog.KDKTConfirmOnclick() {
            @Override
            public void onCancel(KDKTConfirmDialog dialog) {
                KDKTIMHelper.getInstance().rejectInviteMicV2(KDKTManager.getInstance().teacherId);
            }

            @Override
            public void onConfirm(KDKTConfirmDialog dialog) {
                dialog.dismiss();
                KDKTPermissionUtils.gotoDetailSettings(getContext());
            }
        })
                .setCancle("取消")
                .setConfirm("去开启")
                .setTitle(alertText);
                dialog.show();
    }
    /**
     * The hand is dropped only if an agreed dialog was pending. The apply view is re-enabled in
     * case a countdown had disabled it, then everything is cleared.
     */
    private void closeAndRest(){
        if (isComfirming){
            isHandsup = false;
        }
        isComfirming = false;
        if (mStatusApplyView!=null){
            mStatusApplyView.setEnabled(true);
        }
        if (mConfirmDialog!=null){
            mConfirmDialog.dismiss();
        }
        disconnectAll();
    }

    @Override
    public void onRecvTeacherLeaveRoom() {
        isHandsup = false;
        closeAndRest();
    }

    @Override
    public void onRecvCloseAll() {
        closeAndRest();
    }

    @Override
    public void onRecvInitView() {
        setStatusAndVideo();
        addListener();
        requestMicData();
    }

    /**
     * True while an agreed dialog awaits the user's decision.
     */
    boolean isComfirming = false;
    /**
     * Does nothing after detach, because the presenter is null then. isInit stays false until the
     * callback, so the view cannot become visible mid-request. The result then either applies its
     * disconnect list or clears the remembered one.
     */
    private void requestMicData() {
        if (mPresenter == null){
            return;
        }
        isInit = false;
        isCloseAll = false;
        mPresenter.getRoomLinkData(roomMicData -> {
            isInit = true;
            if (roomMicData != null &&
                    roomMicData.disconnect != null &&
                    roomMicData.disconnect.size() > 0) {//删除掉所有已经断开连麦的用户，不需要进行显示
                disconnectInit(roomMicData.disconnect);
            } else {//没有断开连麦的用户时，重置断开连麦数据
                mDisconnectList.clear();
                setStatusAndVideo();
            }
        });
    }

    @Override
    public void onTICUserVideoAvailable(String userId, boolean available) {
        if (isCloseAll){
            return;
        }
        if (!TextUtils.equals(userId , KDKTManager.getInstance().teacherId) &&
                !userId.startsWith("99999") && !TextUtils.equals(userId, KDKTManager.getInstance().userId) && available){
            connect(MicType.VIDEO , userId);
        }
    }

    @Override
    public void onTICUserSubStreamAvailable(String userId, boolean available) {

    }

    @Override
    public void onTICUserAudioAvailable(String userId, boolean available) {
        if (isCloseAll){
            return;
        }
        if (!TextUtils.equals(userId, KDKTManager.getInstance().teacherId) &&
                 !TextUtils.equals(userId, KDKTManager.getInstance().userId) && available){
            connect(MicType.AUDIO , userId);
        }
    }

    @Override
    public void onFirstVideoFrame(String userId, int width, int height) {

    }

    @Override
    public void onTICConnectionRecovery() {
        requestMicData();
    }

    @Override
    public void onTICConnectionLost() {

    }

    @Override
    public void onTICClassroomDestroy() {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        KDKTIMManager.getInstance().addObserver(this);
    }

    @Override
    public void onSwitchRole(int errCode, String errMsg) {

    }

    @Override
    public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {

    }

    @Override
    public void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> arrayList) {

    }

    @Override
    public void onError(int errCode, String errMsg, Bundle extraInfo) {

    }

    /**
     * Does nothing if already registered. This lets initViews and onRecvInitView both call it.
     */
    public void addListener(){
        if (!isAddListener){
            TICManager.getInstance().addEventListener(this);
            isAddListener = true;
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        reset();
        KDKTIMManager.getInstance().deleteObserver(this);
        if (mHandler!=null){
            mHandler=null;
        }

        if (mPresenter!=null){
            mPresenter = null;
        }
    }

    /**
     * Unregisters from TICManager and clears the flag, so a later addListener registers again.
     */
    public void removeListener(){
        TICManager.getInstance().removeEventListener(this);
        isAddListener = false;
    }
    /**
     * Clears all tiles, unregisters from TIC, dismisses a showing dialog, and cancels the
     * countdown and the refresh. The view is left hidden with isInit false.
     */
    public void reset(){
        isInit = false;
        disconnectAll();
        removeListener();
        if (mConfirmDialog!=null && mConfirmDialog.isShowing()){
            mConfirmDialog.dismiss();
        }
        if (mHandler!=null){
            if (mTimerRunnable!=null){
                mHandler.removeCallbacks(mTimerRunnable);
                mTimerRunnable = null;
            }
            stopCheck();
        }
    }
    /**
     * Countdown tick runnable. setStatusApply creates it lazily and reset removes it and sets it
     * to null.
     */
    private Runnable mTimerRunnable;
}
