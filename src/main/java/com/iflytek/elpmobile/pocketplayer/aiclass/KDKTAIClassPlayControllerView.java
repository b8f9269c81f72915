/*
 * Drives the on-screen controls for an AI class video: it inflates four animated edge bars (top,
 * right, left, bottom), a seek-bar container, play, seek, lock, mark, capture and danmaku buttons,
 * and a study-node progress bar. Clicks go to an OnAIClassControllerListener or are posted as
 * named events through KDKTIMManager. A second gesture view, attached with
 * setGestureScrollSettingView, is given the same enable flags, action, duration and player, and
 * the lock button and setPlayEnable use it without a null check, so it must be attached before
 * they run. A self-rescheduling MSG_UPDATE_PROGRESS message fires every 250 ms, and each time the
 * whole second changes it moves the seek bar, checks for a video interaction and broadcasts the
 * position. The study-task popup created in setActionHelper reports the study count that sizes the
 * node bar, and setNodeProgress then advances that bar item by item.
 */
package com.iflytek.elpmobile.pocketplayer.aiclass;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.Utils;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.helper.AIMoudleHelper;
import com.iflytek.elpmobile.pocketplayer.helper.AIRecordClassActionHelper;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.AIAction;
import com.iflytek.elpmobile.pocketplayer.model.AIActionType;
import com.iflytek.elpmobile.pocketplayer.model.AIResource;
import com.iflytek.elpmobile.pocketplayer.model.AIStudy;
import com.iflytek.elpmobile.pocketplayer.model.InteractInfo;
import com.iflytek.elpmobile.pocketplayer.network.host.HostManger;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.util.VibratorHelper;
import com.iflytek.elpmobile.pocketplayer.util.soundpool.HXSound;
import com.iflytek.elpmobile.pocketplayer.video.model.VideoInteractType;
import com.iflytek.elpmobile.pocketplayer.view.KDKTIntegralView;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.KDKTAIGuideView;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.KDKTAINewGuideView;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.KDKTAIStudyTaskListPopupWindow;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.chart.AIChartNewContainerView;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.pk.KDKTAIClassPKScoreView;
import com.iflytek.elpmobile.pocketplayer.view.control.KDKTPlaySpeedPopupWindow;
import com.iflytek.elpmobile.pocketplayer.view.gesturescroll.GestureScrollDetector;
import com.iflytek.elpmobile.pocketplayer.view.knowledgemark.MarksInfo;
import com.iflytek.elpmobile.pocketplayer.view.knowledgemark.aiclass.AIClassMarksInfo;
import com.iflytek.elpmobile.pocketplayer.view.knowledgemark.replay.KDKTReplayMarksView;
import com.iflytek.elpmobile.pocketplayer.view.play.KDKTSimplePlayControllerView;
import com.iflytek.elpmobile.pocketplayer.view.recordclass.KDKTNodeProgressBar;

import java.util.List;

import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;

/**
 * The view handles its own button clicks, speed choices and mark choices, so the buttons, the
 * speed view and the mark list all report back to this one instance.
 */
public class KDKTAIClassPlayControllerView extends KDKTSimplePlayControllerView implements View.OnClickListener,
        KDKTPlaySpeedPopupWindow.OnSelectSpeedCallback, KDKTReplayMarksView.OnSelectMarkListener {

    /**
     * Second controller view that copies this view's scroll, double-tap, action, duration, player
     * and listener settings; it stays null until setGestureScrollSettingView runs.
     */
    private KDKTAIClassBasePlayControllerView gestureScrollView;

    private ImageView ivLock, ivBack, ivScreenCapture, ivPlay, ivPlayBack, ivPlayForward, ivDanmakuSwitch;
    private KDKTMarkImageView ivMark;
    private AIChartNewContainerView ivQa;
    private TextView tvTitle;
    private LinearLayout llPlayContainer, llPlayControllerContainer;
    private KDKTAnimationContainerView llControllerTop, llControllerRight, llControllerLeft, llControllerBottom;
    private KDKTAIClassProgressBarContainer progressContainer;
    /**
     * Its maximum is set to ten units per study item in setActionHelper, so node positions are
     * computed in those units.
     */
    public KDKTNodeProgressBar nodeProgressBar;
    /**
     * Set only by setShowProgress; seek gestures are re-enabled on unlock only while this is true.
     */
    public boolean isShowProgress;
    /**
     * When false, setShowProgress leaves speedView alone, so a speed control hidden by
     * setProgressEnable(false) stays hidden.
     */
    private boolean isProgressEnable = true;
    private KDKTAIClassPKScoreView pkScoreView;
    private KDKTIntegralView integralView;
    private KDKTAIClassSpeedView speedView;
    private KDKTShowMarkView showMarkView;
    private KDKTAIStudyTaskListPopupWindow mStudyTaskPopupWindow;
    private KDKTAIGuideView guideView;
    private KDKTAINewGuideView newGuideView;
    private AIRecordClassActionHelper mActionHelper;
    private AIMoudleHelper mModuleHelper;
    /**
     * Flipped only by switchDanmaku, which mirrors it into the button's selected state.
     */
    private boolean isDanmakuSwitchOn = true; // 弹幕开关

    private OnAIClassControllerListener mListener;

    /**
     * Handler message codes, all handled in handleMessage and posted with delays from this class.
     */
    public static final int MSG_UPDATE_PROGRESS = 1;
    public static final int MSG_DISMISS = 2;
    public static final int MSG_UPDATE_LOCK_STATUS = 3;

    public KDKTAIClassPlayControllerView(@NonNull Context context) {
        this(context, null);
    }

    public KDKTAIClassPlayControllerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KDKTAIClassPlayControllerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Auto-dismiss is turned on here; dismissControllerView turns it off again through
        // removeAutoDismiss.
        setAutoDismiss(true);
    }

    @Override
    public void setControllerView(Context context) {
        // The superclass setup runs first, then this layout is inflated straight into this view,
        // so every findViewById below resolves against its children.
        super.setControllerView(context);
        LayoutInflater.from(context).inflate(R.layout.kdkt_zb_ai_class_play_controller_view, this, true);
        llPlayContainer = (LinearLayout) findViewById(R.id.play_progress_container);
        llControllerTop = (KDKTAnimationContainerView) findViewById(R.id.ll_controller_top);
        llControllerTop.setShowGravity(Gravity.TOP);
        llControllerRight = (KDKTAnimationContainerView) findViewById(R.id.ll_controller_right);
        llControllerRight.setShowGravity(Gravity.RIGHT);
        llControllerLeft = (KDKTAnimationContainerView) findViewById(R.id.ll_controller_left);
        llControllerLeft.setShowGravity(Gravity.LEFT);
        llControllerBottom = (KDKTAnimationContainerView) findViewById(R.id.ll_controller_bottom);
        llControllerBottom.setShowGravity(Gravity.BOTTOM);
        // The bottom bar starts hidden and only appears through showControllerAnimation or the
        // lock-status message.
        llControllerBottom.setVisibility(GONE);
        llPlayControllerContainer = (LinearLayout) findViewById(R.id.ll_play_container);

        nodeProgressBar = findViewById(R.id.nodeProgressBar);
        nodeProgressBar.setOnClickListener(this);

        ivLock = (ImageView) findViewById(R.id.iv_lock);
        ivLock.setOnClickListener(this);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        pkScoreView = (KDKTAIClassPKScoreView) findViewById(R.id.pk_score_view);
        integralView = (KDKTIntegralView) findViewById(R.id.interal_view);
        ivScreenCapture = (ImageView) findViewById(R.id.iv_screen_capture);
        ivScreenCapture.setOnClickListener(this);
        ivMark = (KDKTMarkImageView) findViewById(R.id.iv_mark);
        ivMark.setOnClickListener(this);
        ivQa = (AIChartNewContainerView) findViewById(R.id.chart_view);
        speedView = (KDKTAIClassSpeedView) findViewById(R.id.speed_view);
        speedView.setOnSelectSpeedCallback(this);
        progressContainer = (KDKTAIClassProgressBarContainer) findViewById(R.id.progress_bar_container);
        // A drag seeks with mode 0 whether or not the user caused it; releasing the thumb may show
        // the one-time progress tip in showIndicator.
        progressContainer.setOnSeekProgressBarListener(new KDKTAIClassProgressBarContainer.OnProgressBarListener() {
            @Override
            public void onSeekTo(int position, boolean fromUser) {
                seekTo(position, 0);
            }

            @Override
            public void onSeekStop(SeekBar seekBar, int seekPosition, int fromPosition) {
                showIndicator(seekBar, seekPosition, fromPosition);
            }
        });
        // The same seek bar is also given to the gesture view in setGestureScrollSettingView, so
        // both views' horizontal scrolling moves this one bar.
        setActionProgressBar(progressContainer.progressBar);
        ivPlay = (ImageView) findViewById(R.id.iv_video_play);
        ivPlay.setOnClickListener(this);
        ivPlayBack = (ImageView) findViewById(R.id.iv_play_back);
        ivPlayBack.setOnClickListener(this);
        ivPlayForward = (ImageView) findViewById(R.id.iv_play_forward);
        ivPlayForward.setOnClickListener(this);

        ivDanmakuSwitch = (ImageView) findViewById(R.id.iv_danmaku_switch);
        ivDanmakuSwitch.setOnClickListener(this);
        // Danmaku starts on, and the selected state shows that.
        isDanmakuSwitchOn = true;
        ivDanmakuSwitch.setSelected(true);
        // The switch is hidden outright when HostManger reports isZXS.
        if (HostManger.getInstance().isZXS()) {
            ivDanmakuSwitch.setVisibility(GONE);
        }

        showMarkView = (KDKTShowMarkView) findViewById(R.id.tv_show_mark);
        showMarkView.setOnSelectMarkListener(this);
        // Horizontal scrolling and double tap start enabled; setPlayEnable later turns them on or
        // off together.
        setHorizontalScrollEnable(true);
        setEnableDoubleClick(true);
        guideView = findViewById(R.id.ai_guide_view);
        guideView.setOnClickListener(this);
        newGuideView = findViewById(R.id.ai_new_guide_view);
        newGuideView.setOnClickListener(this);
    }

    /**
     * Double tap shows the controls and toggles playback, while a single tap only shows them.
     */
    public void setGestureScrollSettingView(KDKTAIClassBasePlayControllerView controllerView) {
        gestureScrollView = controllerView;
        // Double tap and horizontal scroll start enabled here, as on this view, so both views
        // begin in the same state.
        controllerView.setEnableDoubleClick(true);
        gestureScrollView.setHorizontalScrollEnable(true);

        gestureScrollView.setOnGestureScrollListener(new GestureScrollDetector.GestureScrollListener() {
            @Override
            public void onDoubleTap() {
                showControllerView();
                changePlayStatus();
            }

            @Override
            public void onSingleTapUp() {
                showControllerView();
            }
        });
        gestureScrollView.setActionProgressBar(progressContainer.progressBar);
    }

    public void setModuleHelper(AIMoudleHelper moudleHelper) {
        mModuleHelper = moudleHelper;
    }

    /**
     * Keeps the helper and builds the study-task popup around it; the popup's callback below is
     * what sizes and shows the node progress bar.
     */
    public void setActionHelper(final AIRecordClassActionHelper helper) {
        mActionHelper = helper;

        mStudyTaskPopupWindow = new KDKTAIStudyTaskListPopupWindow(mContext, helper);
        mStudyTaskPopupWindow.setOnShowStudyInfoListener((list, allStudyCount) -> {
            helper.setCurentShowAllKnowledgePointList(list);
            // For example, 4 study items give a maximum of 40 and 4 nodes, 10 units each; the bar
            // shows only in the AI learning module and never in exp guidance, and it is hidden
            // when the count is zero.
            if (allStudyCount > 0) {
                int visibility = KDKTManager.getInstance().isAILearningModule() ? VISIBLE : GONE;
                visibility = KDKTManager.getInstance().isExpGuidance() ? GONE : visibility;
                nodeProgressBar.setVisibility(visibility);
                nodeProgressBar.setProgressMax(allStudyCount * 10);
                nodeProgressBar.setNounCount(allStudyCount);
            } else {
                nodeProgressBar.setVisibility(GONE);
            }
        });
    }

    public void showMarkView(boolean isShow) {
        ivMark.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * The module check dereferences mModuleHelper only when the AI learning module is on, so in
     * that case setModuleHelper must have run first; otherwise the switch is forced hidden
     * whatever the visible argument says.
     */
    public void setDanmakuSwitchVisible(boolean visible) {
        if (!KDKTManager.getInstance().isAILearningModule() || !mModuleHelper.isModuleRegist(AIMoudleHelper.AIModule.DANMAKU)) {
            ivDanmakuSwitch.setVisibility(GONE);
            return ;
        }
        ivDanmakuSwitch.setVisibility(visible ? VISIBLE : GONE);
    }

    public void showIntegralView(boolean show) {
        integralView.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Without PK info this does nothing, leaving the score view as it was.
     */
    public void showPKScoreView(boolean show) {
        if (KDKTManager.getInstance().aiClassPKInfo != null) {
            pkScoreView.setVisibility(show ? VISIBLE : GONE);
        }
    }

    @Override
    public void showControllerView() {
        super.showControllerView();
        // A pending MSG_DISMISS is cancelled so a hide that is already scheduled cannot hide the
        // controls just shown.
        getCustomHandler().removeMessages(MSG_DISMISS);
        // isAll is false, so the left bar is shown even when locked, while the other three show
        // only if unlocked.
        showControllerAnimation(false, true);
        if (KDKTManager.getInstance().aiClassPKInfo != null) {
            // selected state throttles the PK info request to once every 5 seconds
            if (pkScoreView.isSelected()) return;
            pkScoreView.setSelected(true);
            // Requests PK info by posting GET_AI_CLASS_PK_INFO with 0; the selected flag is
            // cleared 5 seconds later.
            KDKTIMManager.getInstance().postEvent("GET_AI_CLASS_PK_INFO", Integer.valueOf(0));
            getCustomHandler().postDelayed(() -> pkScoreView.setSelected(false), 5000L);
        }
    }

    @Override
    public void onClick(View view) {
        // Lock toggles first, and everything below reads the new state. With isAll true the left
        // bar, which holds the lock button, is not animated, so the user can still unlock.
        if (view.getId() == ivLock.getId()) {
            ivLock.setSelected(!ivLock.isSelected());
            showControllerAnimation(true, !ivLock.isSelected());
            // Earlier lock-status messages are removed so that rapid taps leave only one pending
            // update. That update hides or shows the three bars 300 ms later, after their
            // animation.
            getCustomHandler().removeMessages(MSG_UPDATE_LOCK_STATUS);
            getCustomHandler().sendEmptyMessageDelayed(MSG_UPDATE_LOCK_STATUS, 300);
            setVerticalScrollEnable(!ivLock.isSelected());
            gestureScrollView.setVerticalScrollEnable(!isLocked());
            // Seek and double-tap gestures come back on unlock only if progress is currently
            // shown.
            setPlayEnable(isShowProgress && !ivLock.isSelected());
            if (mListener != null) {
                mListener.onLock(ivLock.isSelected());
            }
        } else if (view.getId() == ivBack.getId()) {
            if (mListener != null) {
                mListener.onBack();
            }
        } else if (view.getId() == ivScreenCapture.getId()) { // 截屏功能
            // The button stays disabled until the 400 ms callback runs, which blocks repeated
            // captures. The controls are hidden first, and their 300 ms exit finishes before the
            // listener is called.
            ivScreenCapture.setEnabled(false);
            dismissControllerView();
            getCustomHandler().postDelayed(() -> {
                if (mListener != null) {
                    mListener.onScreenCapture();
                }
                ivScreenCapture.setEnabled(true);
            }, 400L);
        } else if (view.getId() == ivMark.getId()) { // 打点
            // Records the mark action, hides the controls, then calls onMark 100 ms later.
            OperateRecordUtils.aiRecordMark("1001");
            dismissControllerView();
            postDelayed(() -> {
                if (mListener != null) {
                    mListener.onMark();
                }
            }, 100);
        } else if (view.getId() == ivPlay.getId()) {
            changePlayStatus();
        } else if (view.getId() == ivPlayBack.getId()) { // 后退
            // The operation record uses "1" for back and "0" for forward, and only for video
            // actions. The seek is 5000 ms with mode 2; for example, 12000 becomes 7000.
            if (getCurrentAction() != null && getCurrentAction().data instanceof AIResource.Video) {
                OperateRecordUtils.aiRecordClickForward("1", ((AIResource.Video) getCurrentAction().data).videoType);
            }
            seekTo(getCurrentPosition() - 5000, 2);
        } else if (view.getId() == ivPlayForward.getId()) {
            if (getCurrentAction() != null && getCurrentAction().data instanceof AIResource.Video) { // 快进
                OperateRecordUtils.aiRecordClickForward("0", ((AIResource.Video) getCurrentAction().data).videoType);
            }
            seekTo(getCurrentPosition() + 5000, 2);
        } else if (view.getId() == guideView.getId()) {
            dismissStudyGuide();
        }else if(view.getId() == newGuideView.getId()){
            dismissStudyTaskGuide();
        }else if(view.getId() == nodeProgressBar.getId()){
            // A tap on the node bar is ignored while a CONTENT or THINK interaction is at the
            // current position, which are the two types setInteract opens as interaction content.
            if(getCurrentAction() != null) {
                int currentPosition = getPlayCurrentPosition();
                InteractInfo interactInfo = getCurrentAction().getInteractInfo(currentPosition);
                if (interactInfo != null && (interactInfo.interactType == VideoInteractType.CONTENT.getValue()
                        || interactInfo.interactType == VideoInteractType.THINK.getValue())) {
                    return;
                }
            }
            // The popup opens at the end edge of this view, and the operation record is written
            // only when the helper has a current action.
            mStudyTaskPopupWindow.showAtLocation(this, Gravity.END, 0, 0);
            if(mActionHelper != null && mActionHelper.getCurrentAction() != null)
                OperateRecordUtils.showStudyTaskList(mActionHelper.getCurrentAction());
        }else if (view.getId() == ivDanmakuSwitch.getId()) { //开启/关闭弹幕
            // Vibration and the click sound play even when switchDanmaku returns early outside the
            // AI learning module.
            switchDanmaku();
            new VibratorHelper(Utils.getApp()).vibrateShort();
            HXSound.sound().load(R.raw.kdkt_zb_interact_click).play(Utils.getApp());
        }
    }

    /** 关闭/开启弹幕 */
    private void switchDanmaku() {
        // Outside the AI learning module the toggle changes nothing, so the flag and the button
        // keep their state.
        if (!KDKTManager.getInstance().isAILearningModule()) return;
        isDanmakuSwitchOn = !isDanmakuSwitchOn;
        // The new state is posted as SWITCH_DANMAKU before the button is updated to match it.
        KDKTIMManager.getInstance().postEvent("SWITCH_DANMAKU", isDanmakuSwitchOn);
        ivDanmakuSwitch.setSelected(isDanmakuSwitchOn);
    }

    /**
     * Top, right and bottom show only when show is true and the view is unlocked; the left bar
     * follows show directly, and is left untouched when isAll is true.
     */
    private void showControllerAnimation(boolean isAll, boolean show) {
        llControllerTop.showWithAnimation(show && !isLocked());
        llControllerRight.showWithAnimation(show && !isLocked());
        llControllerBottom.showWithAnimation(show && !isLocked());
        if (!isAll) {
            llControllerLeft.showWithAnimation(show);
        }
    }

    public boolean isLocked() {
        return ivLock.isSelected();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_UPDATE_PROGRESS:
                // updateCurrentActionProgress queues this message again, so handling it keeps the
                // 250 ms loop going; the seek bar moves only while the player is playing.
                boolean isPlaying = getVideoPlayer() != null && getVideoPlayer().isPlaying();
                updateCurrentActionProgress(isPlaying, getPlayCurrentPosition(), getCurrentActionPosition());
                break;
            case MSG_DISMISS:
                // Sent 300 ms after the exit animation starts, so the bars finish animating before
                // the whole view goes away.
                setVisibility(GONE);
                break;
            case MSG_UPDATE_LOCK_STATUS:
                // The lock state is read when the message runs, so it reflects the latest toggle.
                llControllerTop.setVisibility(isLocked() ? GONE : VISIBLE);
                llControllerRight.setVisibility(isLocked() ? GONE : VISIBLE);
                llControllerBottom.setVisibility(isLocked() ? GONE : VISIBLE);
                break;
        }
    }

    public void onActionDone() {
        // Passes the current play position with the seek bar's own maximum as the total, then
        // fills the node bar completely.
        progressContainer.setProgress(getPlayCurrentPosition(), progressContainer.progressBar.getMax());
        setNodeProgressFull();
    }

    /**
     * Only swaps the icon: the pause icon while playing and the play icon otherwise.
     */
    public void changePlayStatus(boolean isPlaying) {
        ivPlay.setImageDrawable(isPlaying ?
                getResources().getDrawable(R.drawable.kdkt_zb_pause) :
                getResources().getDrawable(R.drawable.kdkt_zb_play));
    }

    public void setOnControllerListener(OnAIClassControllerListener listener) {
        mListener = listener;
        // The listener is passed to the gesture view only if it is already attached; one attached
        // later does not receive it from here.
        setOnPlayControllerListener(mListener);
        if (gestureScrollView != null)
            gestureScrollView.setOnPlayControllerListener(mListener);
    }

    /**
     * This view and the gesture view get the same flag for horizontal seeking and double tap;
     * gestureScrollView must not be null here.
     */
    public void setPlayEnable(boolean enable) {
        setHorizontalScrollEnable(enable);
        setDoubleEnable(enable);
        gestureScrollView.setHorizontalScrollEnable(enable);
        gestureScrollView.setDoubleEnable(enable);
    }

    /**
     * Hides the seek bar and play row as INVISIBLE, so they keep their layout space; the mark list
     * also hides in exp guidance, and speedView follows only while progress is enabled.
     */
    public void setShowProgress(boolean isShowProgress, boolean isVideoPlaying) {
        this.isShowProgress = isShowProgress;
        progressContainer.setVisibility(this.isShowProgress ? VISIBLE : INVISIBLE);
        llPlayControllerContainer.setVisibility(this.isShowProgress ? VISIBLE : INVISIBLE);
        showMarkView.setVisibility(this.isShowProgress && !KDKTManager.getInstance().isExpGuidance() ? VISIBLE : GONE);
        if (isProgressEnable) speedView.setVisibility(this.isShowProgress ? VISIBLE : GONE);

        // Node bar visibility is checked again only when the helper has study items; otherwise it
        // keeps its current state.
        if (mActionHelper != null) {
            List<AIStudy> list = mActionHelper.getStudyLists();
            if (list != null && list.size() > 0) {
                int visibility = KDKTManager.getInstance().isAILearningModule() ? VISIBLE : GONE;
                visibility = KDKTManager.getInstance().isExpGuidance() ? GONE : visibility;
                nodeProgressBar.setVisibility(visibility);
            }
        }
        // Seek gestures are on only when progress is shown and the view is unlocked; setInteract
        // uses this path to block them during pausing interactions.
        setPlayEnable(this.isShowProgress && !isLocked());
    }

    public void updateActionsInfo(List<AIAction> actions, int videoDurationSeconds, AIAction currentAction, int currentPosition) {
        // Seconds become milliseconds. For example, a 600 s video with an action at 120 s lasting
        // 90 s gives 600000, 90000 and 120000.
        int videoDuration = videoDurationSeconds * 1000;
        int actionDuration = currentAction == null ? 0 : currentAction.getActionDuration() * 1000;
        // With no action, the bar's current position is used as the offset for the total passed at
        // the end.
        int currentActionPosition = currentAction == null ? getCurrentProgressBarPosition() : currentAction.startTimestamp * 1000;
        setCurrentAction(currentAction);
        if (gestureScrollView != null) gestureScrollView.setCurrentAction(currentAction);
        // For wrong-answer or re-knowledge videos the container is told to use the action length,
        // and the controller's duration below becomes that length (90000 in the example) instead
        // of the whole video.
        progressContainer.updateActions(actions, videoDuration, isWrongVideo() || isReKnowledgeVideo(), actionDuration);
        videoDuration = isWrongVideo() || isReKnowledgeVideo() ? actionDuration : videoDuration;
        setVideoDuration(videoDuration);
        if (gestureScrollView != null) {
            gestureScrollView.setVideoDuration(videoDuration);
        }
        // A mark is allowed only for an action that is not a correct-resource, homework, atlas or
        // out-exam action, and not during a re-knowledge video; exp guidance turns it off in every
        // case.
        boolean showMark = currentAction != null
                && !currentAction.isCorrectResource()
                && !currentAction.isHomeWork()
                && !isReKnowledgeVideo()
                && currentAction.aiActionType != AIActionType.ATLAS
                && currentAction.aiActionType != AIActionType.OUT_EXAM;
        if (KDKTManager.getInstance().isExpGuidance()) showMark = false;
        // Both the mark button and the mark list follow the same flag.
        showMarkView(showMark);
        showMarkView.setVisibility(showMark ? View.VISIBLE : View.GONE);
        // The update is forced, with the total equal to the action offset plus the position, for
        // example 120000 + 5000. It still does nothing if the whole second has not changed.
        updateCurrentActionProgress(true, currentPosition, currentActionPosition + currentPosition);
    }

    /**
     * Last whole second handled by updateCurrentActionProgress. It starts at 0, so calls within
     * the first second return early after rescheduling.
     */
    private int videoProgress = 0;

    public void updateCurrentActionProgress(boolean isNeedUpdate, int currentVideoProgress, int totalVideoProgress) {
        // The next tick is rescheduled before the early return, so the loop continues even when
        // nothing changes.
        getCustomHandler().removeMessages(MSG_UPDATE_PROGRESS);
        getCustomHandler().sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 250);
        // 每秒检测一次知识点内容
        int currentVideoSecond = (int)Math.floor(currentVideoProgress / 1000);
        if (videoProgress == currentVideoSecond)
            return;
        videoProgress = currentVideoSecond;
        if (isNeedUpdate)
            progressContainer.setProgress(currentVideoProgress, totalVideoProgress);
        // The interaction check and the VIDEO_PROGRESS_CHANGE broadcast run at most once per
        // whole-second change, even if isNeedUpdate is false.
        setInteract();
        KDKTIMManager.getInstance().postEvent("VIDEO_PROGRESS_CHANGE", getPlayCurrentPosition());
    }

    @Override
    public void setVideoPlayer(IjkVideoView videoPlayer) {
        // The player is forwarded only if the gesture view is already attached.
        super.setVideoPlayer(videoPlayer);
        if (gestureScrollView != null) {
            gestureScrollView.setVideoPlayer(videoPlayer);
        }
    }

    /**
     * Runs only when the INTERACT module is registered and a current action is playing and
     * rendering, and only if that action has an interaction at the current position.
     */
    private void setInteract() {
        if (mModuleHelper != null && mModuleHelper.isModuleRegist(AIMoudleHelper.AIModule.INTERACT) ) {
            AIAction action = getCurrentAction();
            if (action != null && getVideoPlayer() != null && getVideoPlayer().isPlaying() && getVideoPlayer().isRendering) {
                int currentProgress = getPlayCurrentPosition();
                InteractInfo interactInfo = action.getInteractInfo(currentProgress);
                if (interactInfo == null)
                    return ;
                // Pausing types stop the video through the listener and hide progress, which also
                // turns off seek gestures.
                if (VideoInteractType.isPauseInteraction(interactInfo.interactType)) {
                    if (getOnPlayControllerListener() != null) getOnPlayControllerListener().onVideoPause();
                    setShowProgress(false, true);
                }
                switch (VideoInteractType.getTypeByValue(interactInfo.interactType)) {
                    case ATMOSPHERE:
                        KDKTIMManager.getInstance().postEvent("SHOW_INTERACT", interactInfo);
                        break;
                    case EMOJI_ANIMATION:
                    case SLIDE_ANIMATION:
                        KDKTIMManager.getInstance().postEvent("SHOW_VIDEO_ANIMATION", interactInfo);
                        break;
                    case VOICE_SLIDE_ANIMATION: //互动语音进入动画互动
                        KDKTIMManager.getInstance().postEvent("SHOW_AI_REST_PROMPT_ENABLE", Boolean.FALSE);
                        KDKTIMManager.getInstance().postEvent("SHOW_VIDEO_ANIMATION", interactInfo);
                        break;
                    case CONTENT:
                    case THINK:
                        // CONTENT and THINK turn off the rest prompt before they open; these are
                        // the types that make node-bar taps ignored.
                        KDKTIMManager.getInstance().postEvent("SHOW_AI_REST_PROMPT_ENABLE", Boolean.FALSE);
                        KDKTIMManager.getInstance().postEvent("SHOW_INTERACT", interactInfo);
                        break;
                    default:
                        break;
                }
                // Logs the play position, trigger time, type and option count, with 0 options when
                // the list is null, for every interaction found, including ones with no case
                // above.
                KdktSdkPluginManager.getInstance().writeInfoLog(
                        LogModule.AIRECORD.type,
                        String.format("显示视频互动: playTime = %s interactTime = %s type = %s optionSize = %s", currentProgress, interactInfo.triggerTime, interactInfo.interactType, interactInfo.optionList != null ? interactInfo.optionList.size() : 0));
                OperateRecordUtils.showInteractInfo(interactInfo);
            }
        }
    }

    @Override
    public void dismissControllerView() {
        // Auto-dismiss and any pending dismiss are cancelled, then all four bars animate out, the
        // left one included because isAll is false.
        removeAutoDismiss();
        getCustomHandler().removeMessages(KDKTAIClassPlayControllerView.MSG_DISMISS);
        showControllerAnimation(false, false);
        // The whole view goes GONE 300 ms later, once the exit animation is done, and the old
        // study guide is closed as well.
        getCustomHandler().sendEmptyMessageDelayed(KDKTAIClassPlayControllerView.MSG_DISMISS, 300);
        dismissStudyGuide();
    }

    public void setTitle(String title) {
        // A null or empty title becomes an empty string.
        tvTitle.setText(TextUtils.isEmpty(title) ? "" : title);
    }

    /**
     * 设置进度条是否可点击, 快进/快退是否可点击
     */
    public void setProgressEnable(boolean enable) {
        // Also stored so setShowProgress will not show speedView again while disabled. When
        // disabled, the play button stays only if canHxVideoPause allows it.
        isProgressEnable = enable;
        progressContainer.setProgressBarEnable(enable);
        setHorientalScrollEnable(enable);
        ivPlayForward.setVisibility(enable ? VISIBLE : GONE);
        ivPlayBack.setVisibility(enable ? VISIBLE : GONE);
        speedView.setVisibility(enable ? VISIBLE : GONE);
        if(enable){
            ivPlay.setVisibility(VISIBLE);
        }else{
            ivPlay.setVisibility(KDKTManager.getInstance().canHxVideoPause() ? VISIBLE : GONE);
        }
    }

    public int getPlayProgressBarPosition() {
        return progressContainer.getPlayProgressBarPosition();
    }

    /**
     * Shows the progress tip once in an AI learning knowledge video. For an action from 100 s to
     * 160 s the span is 60000 ms; a forward seek from 10000 to 45000 covers 35000/60000, about
     * 0.58, so the tip appears.
     */
    private void showIndicator(SeekBar seekBar, int seekPosition, int fromPosition) {
        if (KDKTManager.getInstance().isAILearningModule() && isKnowledgeVideo() && !isProgressTipShowed()) {
            int start = getCurrentAction().startTimestamp * 1000;
            int end = getCurrentAction().endTimestamp * 1000;
            if (seekPosition > fromPosition && (float)(seekPosition - fromPosition) / (end - start) >= 0.5) {
                if (progressContainer != null) {
                    progressContainer.updateIndicatorProgress(seekBar, seekPosition);
                    // Both this view and the helper mark the tip as shown, so isProgressTipShowed
                    // stops it from showing again.
                    setProgressTipShow(true);
                    if (mActionHelper != null) {
                        mActionHelper.setAllProgressTipShow(true);
                    }
                }
            }
        }
    }

    public void refreshSkinResource() {
        // Does nothing before the layout has been inflated.
        if (progressContainer == null)
            return;
        progressContainer.refreshSkinResource();
    }

    public AIChartNewContainerView getChartView(){
        return ivQa;
    }

    private void uploadKnowledgeVideoIsPlayed(AIAction action) {
        // The flag is set before the network call, so each knowledge action reports its played
        // status only once.
        if (action != null && action.isKnowledgeVideo() && !action.isKnowledgeVideoPlayed) {
            action.isKnowledgeVideoPlayed = true;
            KdktSdkPluginManager.getInstance().getNetworkManager().saveSubjectStatus(action.subjectId);
        }
    }

    public KDKTAIStudyTaskListPopupWindow getStudyTaskPop() {
        return mStudyTaskPopupWindow;
    }

    /**
     *转换点进度
     * @param isStart 是否是开始点
     * @param currentAction 当前节
     * @param isPointKnowledge 是否是知识点
     * @param isShowLottie 是否展示动画
     */
    public void setNodeProgress(boolean isStart, AIAction currentAction, boolean isPointKnowledge,boolean isShowLottie) {

        // mActionHelper is dereferenced before the checks, so setActionHelper must have run;
        // nothing changes while the node bar is hidden or has no study items.
        List<AIStudy> list = mActionHelper.getStudyLists();
        if (currentAction == null || list == null || list.size() == 0 || nodeProgressBar.getVisibility() == GONE)
            return;

        int nums=list.size();
        // Integer division gives the width of one node. For example, a maximum of 40 over 4 items
        // gives 10; over 3 items it gives 13, leaving the last unit unused.
        int singleNum = nodeProgressBar.getProgressMax()/nums;
        int currentNum=0;
        for(int i=0;i<nums;i++){
            AIStudy study=list.get(i);
            // The node index is the first study with the same subjectId; with no match it stays 0.
            if(currentAction.subjectId.equals(study.subjectId)){
                currentNum=i;
                break;
            }
        }
        // With width 10 at index 2 the base is 20. A start point moves to 25 for a non-knowledge
        // action and stays 20 for a knowledge video; an end point moves to 30, or to 25 for a
        // knowledge video.
        float getProgress = currentNum*singleNum ;
        if(isStart){
            if(!currentAction.isKnowledgeVideo()){
                getProgress = getProgress + (float)singleNum/2;
            }
        }else{
            if(!currentAction.isKnowledgeVideo()){
                getProgress = getProgress + singleNum;
            }else{
                getProgress = getProgress + (float)singleNum/2;
            }
        }

        // Progress only moves forward unless isShowLottie is set, and then the point-knowledge
        // flag passed on is forced to false.
        if(nodeProgressBar.getProgress() < getProgress || isShowLottie)
            nodeProgressBar.setProgress(getProgress, !isShowLottie ? isPointKnowledge :false);
        // Only end points report the knowledge video as played.
        if(!isStart) {
            uploadKnowledgeVideoIsPlayed(currentAction);
        }
        // The popup's study times are refreshed after every change, and also when the bar did not
        // move.
        refreshStudyTimes();
    }

    /**
     * 刷新进度
     */
    public void refreshStudyTimes(){
        if(mStudyTaskPopupWindow != null)
            mStudyTaskPopupWindow.refreshStudyTimes();
    }

    public void setNodeProgressFull(){
        // Visibility follows the same rule as elsewhere: shown in the AI learning module, hidden
        // in exp guidance.
        int visibility = KDKTManager.getInstance().isAILearningModule() ? VISIBLE : GONE;
        visibility = KDKTManager.getInstance().isExpGuidance() ? GONE : visibility;
        nodeProgressBar.setVisibility(visibility);
        nodeProgressBar.setProgress(nodeProgressBar.getProgressMax(), true);
        refreshStudyTimes();
    }

    //引导知识点目录引导
    public void showNewStudyGuide(){
        // Any guide already open is closed first, and nothing more happens unless
        // checkFirstShowStudyGuide allows this showing.
        dismissStudyTaskGuide();
        if(!newGuideView.checkFirstShowStudyGuide())
            return;
        showControllerView();
        // The guide stays invisible for 300 ms while the bars animate in, then it is anchored on
        // the node bar; a second callback closes it at 3 seconds.
        newGuideView.setVisibility(INVISIBLE);
        postDelayed(()->{
            if(newGuideView != null && nodeProgressBar != null){

                newGuideView.setVisibility(View.VISIBLE);
                newGuideView.showAIStudyGuide(nodeProgressBar);
            }

        }, 300);

        postDelayed(()->{
            dismissStudyTaskGuide();
        },3000);
    }

    public void dismissStudyTaskGuide(){
        // Closes the guide only when it is visible, so repeated or timed calls do nothing once it
        // is gone.
        if(newGuideView != null && newGuideView.getVisibility() == VISIBLE){
            newGuideView.dismissGuide();
        }
    }

    public void dismissStudyGuide(){
        if(guideView != null && guideView.getVisibility() == VISIBLE){
            guideView.dismissGuide();
        }
    }

    @Override
    public void onSelectedSpeed(float speed, String speedText) {
        if (mListener != null) {
            mListener.onPlaySpeed(speed);
        }
    }

    @Override
    public void onSelectedMark(MarksInfo.Mark mark) {
        // In a wrong-answer video, a mark inside the current action is sought relative to the
        // action start. For example, start 100, end 160 and mark 130 give onPlaySeekTo(30, 3).
        if (mark == null || mActionHelper == null) return;
        if (isWrongVideo() && mark.markSiteTime >= getCurrentAction().startTimestamp && mark.markSiteTime <= getCurrentAction().endTimestamp) {
            if (mListener != null)
                mListener.onPlaySeekTo((int)(mark.markSiteTime - getCurrentAction().startTimestamp), 3);
        } else {
            // Exercise marks are passed whole to onSeekTo. Other marks cast markSiteTime to int
            // before dividing by 1000, so 95000 becomes 95, sought with mode 3.
            if (mark instanceof AIClassMarksInfo.AIClassMark) {
                AIClassMarksInfo.AIClassMark aiMark = (AIClassMarksInfo.AIClassMark)mark;
                // 做习题打点
                if (!TextUtils.isEmpty(aiMark.exerciseId)) {
                    if (mListener != null)
                        mListener.onSeekTo(aiMark);
                } else {
                    if (mListener != null) mListener.onSeekTo((int)mark.markSiteTime / 1000, 3);
                }
            } else {
                if (mListener != null) mListener.onSeekTo((int)mark.markSiteTime / 1000, 3);
            }
        }
    }
}
