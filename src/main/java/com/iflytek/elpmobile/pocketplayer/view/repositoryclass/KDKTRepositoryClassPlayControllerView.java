/*
 * Drives the on-screen playback controls over a video player: edge panels, a lock toggle,
 * play/pause, 5-second skips, speed, screenshot and a seekable progress bar. A custom handler
 * carries three messages: a self-repeating 250 ms progress tick, a delayed hide and a delayed
 * post-lock visibility sync. Each tick moves the bar and checks whether the current
 * RepositoryAction has an interaction due at the play position; if so, it may pause playback and
 * posts the matching event through KDKTIMManager. A separate gesture view, set via
 * setGestureScrollSettingView, mirrors action, duration, player, listener and gesture switches,
 * and must be set before lock clicks or setPlayEnable.
 */
package com.iflytek.elpmobile.pocketplayer.view.repositoryclass;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.aiclass.KDKTAIClassSpeedView;
import com.iflytek.elpmobile.pocketplayer.aiclass.KDKTAnimationContainerView;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.interfaces.OnVideoShareListener;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.InteractInfo;
import com.iflytek.elpmobile.pocketplayer.model.repository.RepositoryAction;
import com.iflytek.elpmobile.pocketplayer.network.host.HostManger;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.video.model.VideoInteractType;
import com.iflytek.elpmobile.pocketplayer.view.KDKTShareView;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.KDKTAIGuideView;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.chart.AIChartNewContainerView;
import com.iflytek.elpmobile.pocketplayer.view.control.KDKTPlaySpeedPopupWindow;
import com.iflytek.elpmobile.pocketplayer.view.gesturescroll.GestureScrollDetector;
import com.iflytek.elpmobile.pocketplayer.view.play.common.KDKTCommonClassBasePlayControllerView;
import com.iflytek.elpmobile.pocketplayer.view.play.common.KDKTCommonClassProgressBarContainer;
import com.iflytek.elpmobile.pocketplayer.view.play.common.KDKTCommonSimplePlayControllerView;
import com.iflytek.elpmobile.pocketplayer.view.recordclass.OnRecordControllerListener;

import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;

public class KDKTRepositoryClassPlayControllerView extends KDKTCommonSimplePlayControllerView implements View.OnClickListener, KDKTPlaySpeedPopupWindow.OnSelectSpeedCallback {

    /**
     * Codes for messages on the custom handler, dispatched in handleMessage; they must stay
     * distinct because each is removed and re-sent by code.
     */
    public static final int MSG_UPDATE_LOCK_STATUS = 3;
    public static final int MSG_DISMISS = 2;
    public static final int MSG_UPDATE_PROGRESS = 1;

    private AIChartNewContainerView ivQa;
    private ImageView ivLock;

    private ImageView ivBack;
    private ImageView ivScreenCapture;
    private ImageView ivPlay;
    private ImageView ivPlayBack;
    private ImageView ivPlayForward;
    private TextView tvTitle;
    private LinearLayout llPlayControllerContainer;
    private KDKTAIGuideView guideView;
    private KDKTShareView shareView;

    private KDKTAnimationContainerView llControllerTop;
    private KDKTAnimationContainerView llControllerLeft;
    private KDKTAnimationContainerView llControllerRight;
    private KDKTAnimationContainerView llControllerBottom;

    private LinearLayout llPlayContainer;

    private KDKTCommonClassProgressBarContainer progressContainer;
    private KDKTCommonClassBasePlayControllerView gestureScrollView;

    /**
     * Public flag set only by setShowProgress. Lock clicks read it so that unlocking does not
     * re-enable seek gestures while the progress bar is hidden for an interaction.
     */
    public boolean isShowProgress;

    /**
     * Receives lock, back, screenshot and speed events, and is also passed on as the play
     * controller listener of this view and of the gesture view.
     */
    private OnRecordControllerListener mListener;

    private KDKTAIClassSpeedView speedView;

    public KDKTRepositoryClassPlayControllerView(@NonNull Context context) {
        this(context, null);
    }

    public KDKTRepositoryClassPlayControllerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KDKTRepositoryClassPlayControllerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // All constructors end here, and each turns on the base class's auto-dismiss.
        setAutoDismiss(true);
    }

    @Override
    public void setControllerView(Context context) {
        super.setControllerView(context);
        // Inflates with attachToRoot true, so the layout's views become children of this view and
        // the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.kdkt_zb_repository_class_play_controller_view, this, true);

        llPlayContainer = findViewById(R.id.play_progress_container);
        llControllerTop = findViewById(R.id.ll_controller_top);
        // Each animated panel is told which edge it slides from; showControllerAnimation later
        // toggles them.
        llControllerTop.setShowGravity(Gravity.TOP);
        llControllerRight = findViewById(R.id.ll_controller_right);
        llControllerRight.setShowGravity(Gravity.RIGHT);
        llControllerLeft = findViewById(R.id.ll_controller_left);
        llControllerLeft.setShowGravity(Gravity.LEFT);

        llControllerBottom = findViewById(R.id.ll_controller_bottom);
        llControllerBottom.setShowGravity(Gravity.BOTTOM);
        // The bottom panel starts hidden until the first show or lock-status message.
        llControllerBottom.setVisibility(GONE);
        llPlayControllerContainer = findViewById(R.id.ll_play_container);

        ivLock = findViewById(R.id.iv_lock);
        ivLock.setOnClickListener(this);

        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        tvTitle = findViewById(R.id.tv_title);

        ivScreenCapture = findViewById(R.id.iv_screen_capture);
        ivScreenCapture.setOnClickListener(this);

        ivQa = findViewById(R.id.chart_view);

        speedView = findViewById(R.id.speed_view);
        speedView.setOnSelectSpeedCallback(this);

        progressContainer = findViewById(R.id.progress_bar_container);
        // Dragging the bar seeks straight to the picked timestamp; the progress value is not used.
        progressContainer.setOnSeekProgressBarListener((timeStamp, progress) -> seekTo(timeStamp, 0));

        ivPlay = findViewById(R.id.iv_video_play);
        ivPlay.setOnClickListener(this);

        ivPlayBack = findViewById(R.id.iv_play_back);
        ivPlayBack.setOnClickListener(this);

        ivPlayForward = findViewById(R.id.iv_play_forward);
        ivPlayForward.setOnClickListener(this);

        setHorizontalScrollEnable(true);
        setEnableDoubleClick(true);

        // The title is the exam name when repository params exist and the name is non-empty,
        // otherwise blank. With no params, the layout's own text stays.
        if (KDKTManager.getInstance().repositoryParams != null) {
            tvTitle.setText(!TextUtils.isEmpty(KDKTManager.getInstance().repositoryParams.examName) ? KDKTManager.getInstance().repositoryParams.examName : "");
        }

        guideView = findViewById(R.id.ai_guide_view);
        guideView.setOnClickListener(this);
        shareView= findViewById(R.id.share_view);
        // Sharing is hidden for experience guidance or the ZXS host.
        if (KDKTManager.getInstance().isExpGuidance()||HostManger.getInstance().isZXS()) {
            shareView.setVisibility(View.GONE);
        }

    }

    /**
     * Must run before setOnControllerListener and setVideoPlayer for them to reach the gesture
     * view, and before any lock click or setPlayEnable call, which use it without a null check.
     * Taps on the gesture view reveal the controls, and a double tap also toggles playback.
     */
    public void setGestureScrollSettingView(KDKTCommonClassBasePlayControllerView gestureScrollView) {
        this.gestureScrollView = gestureScrollView;
        this.gestureScrollView.setEnableDoubleClick(true);
        this.gestureScrollView.setHorizontalScrollEnable(true);
        this.gestureScrollView.setOnGestureScrollListener(new GestureScrollDetector.GestureScrollListener() {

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
    }

    /**
     * Only swaps the icon: the pause image while playing, the play image otherwise. The
     * no-argument changePlayStatus is what toggles playback.
     */
    public void changePlayStatus(boolean isPlayStatus) {
        ivPlay.setImageDrawable(isPlayStatus ? getResources().getDrawable(R.drawable.kdkt_zb_pause) : getResources().getDrawable(R.drawable.kdkt_zb_play));
    }

    @Override
    public void showControllerView() {
        super.showControllerView();

        // Syncs the icon to the player state, then drops any pending hide message. This stops a
        // hide started by dismissControllerView less than 300 ms ago from making the view GONE
        // after it was shown again.
        if (getVideoPlayer() != null) changePlayStatus(getVideoPlayer().isPlaying());

        getCustomHandler().removeMessages(MSG_DISMISS);
        showControllerAnimation(false, true);
    }

    /**
     * With isShow true, the top, right and bottom panels appear only when unlocked; when locked
     * they get false while the left panel still shows. noAnimation true leaves the left panel
     * untouched, which the lock click relies on.
     */
    private void showControllerAnimation(boolean noAnimation, boolean isShow) {
        llControllerTop.showWithAnimation(isShow && !isLocked());
        llControllerRight.showWithAnimation(isShow && !isLocked());
        llControllerBottom.showWithAnimation(isShow && !isLocked());
        if (!noAnimation) llControllerLeft.showWithAnimation(isShow);
    }

    @Override
    public void dismissControllerView() {
        // Hiding runs in two stages: the panels animate out now, and 300 ms later MSG_DISMISS sets
        // the whole view GONE. Earlier pending hides are cancelled first, so only one is queued.
        removeAutoDismiss();
        getCustomHandler().removeMessages(MSG_DISMISS);

        showControllerAnimation(false, false);

        getCustomHandler().sendEmptyMessageDelayed(MSG_DISMISS, 300);
        dismissStudyGuide();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Progress tick; updateCurrentActionProgress re-posts it, so one message keeps the
            // loop running.
            case MSG_UPDATE_PROGRESS: {
                updateCurrentActionProgress();
                break;
            }
            case MSG_UPDATE_LOCK_STATUS: {
                // Sent 300 ms after a lock click, once the panel animation has had time to run, to
                // fix the final visibility: locked hides top, right and bottom, unlocked shows
                // them.
                llControllerTop.setVisibility(isLocked() ? GONE : VISIBLE);
                llControllerRight.setVisibility(isLocked() ? GONE : VISIBLE);
                llControllerBottom.setVisibility(isLocked() ? GONE : VISIBLE);
                break;
            }
            case MSG_DISMISS: {
                setVisibility(GONE);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Also hands the listener to the gesture view, but only if setGestureScrollSettingView ran
     * earlier.
     */
    public void setOnControllerListener(OnRecordControllerListener listener) {
        this.mListener = listener;
        setOnPlayControllerListener(mListener);
        if (gestureScrollView != null) {
            gestureScrollView.setOnPlayControllerListener(mListener);
        }
    }

    public void updateActionsInfo(RepositoryAction action) {
        // Duration in milliseconds is the video's duration times 1000, so 90 gives 90000; a null
        // action or video gives 0. The action and duration go to both this view and the gesture
        // view before the progress loop starts.
        int duration = action != null && action.video != null ? action.video.getVideoDuration() * 1000 : 0;

        setCurrentAction(action);
        if (gestureScrollView != null) {
            gestureScrollView.setCurrentAction(action);
        }

        progressContainer.updateActions(duration);

        setVideoDuration(duration);
        if (gestureScrollView != null) {
            gestureScrollView.setVideoDuration(duration);
        }

        // Starts or restarts the 250 ms progress loop.
        updateCurrentActionProgress();
    }

    public void onActionDone() {
        // Sets the bar to the current position even when paused, unlike the periodic tick.
        progressContainer.setProgress(getCurrentPosition());
    }

    /**
     * 固定时间更新进度条
     */
    public void updateCurrentActionProgress() {
        // Moves the bar only while playing, so a paused bar keeps its value. The old tick is
        // removed before the new one is sent, so repeated calls never run two loops. The
        // interaction check and the VIDEO_PROGRESS_CHANGE event with the play position run on
        // every tick, playing or not.
        if (getVideoPlayer() != null && getVideoPlayer().isPlaying())
            progressContainer.setProgress(getCurrentPosition());

        getCustomHandler().removeMessages(MSG_UPDATE_PROGRESS);
        getCustomHandler().sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 250);

        setInteract();

        KDKTIMManager.getInstance().postEvent("VIDEO_PROGRESS_CHANGE", getPlayCurrentPosition());
    }

    @Override
    public void onSelectedSpeed(float factor, String name) {
        if (mListener != null) {
            mListener.onPlaySpeed(factor);
        }
    }

    @Override
    public void onClick(View view) {
        // Lock toggle, where selected means locked. The panels animate at once and
        // MSG_UPDATE_LOCK_STATUS fixes their visibility 300 ms later. Vertical scrolling follows
        // the lock on both views, and horizontal seek and double tap are allowed only when the
        // progress bar is shown and the view is unlocked.
        if (view.getId() == ivLock.getId()) {
            ivLock.setSelected(!ivLock.isSelected());
            showControllerAnimation(true, !ivLock.isSelected());
            getCustomHandler().removeMessages(MSG_UPDATE_LOCK_STATUS);
            getCustomHandler().sendEmptyMessageDelayed(MSG_UPDATE_LOCK_STATUS, 300);
            setVerticalScrollEnable(!ivLock.isSelected());
            gestureScrollView.setVerticalScrollEnable(!isLocked());
            setPlayEnable(isShowProgress && !ivLock.isSelected());

            if (mListener != null) {
                mListener.onLock(ivLock.isSelected());
            }

        } else if (view.getId() == ivBack.getId()) {
            if (mListener != null) {
                mListener.onBack();
            }
        } else if (view.getId() == ivScreenCapture.getId()) {
            // The button stays disabled during the wait so repeat taps can't queue more captures.
            // The controls start hiding now and become GONE at 300 ms, so the capture callback at
            // 400 ms runs after the view is hidden; the button is re-enabled afterwards.
            ivScreenCapture.setEnabled(false);
            dismissControllerView();

            getCustomHandler().postDelayed(() -> {
                if (mListener != null) {
                    mListener.onScreenCapture();
                }
                ivScreenCapture.setEnabled(true);
            }, 400L);
        } else if (view.getId() == ivPlay.getId()) {

            changePlayStatus();

        } else if (view.getId() == ivPlayBack.getId()) {

            // Skips 5000 ms back or forward from the current position. Near the start the target
            // can be negative, e.g. 3000 gives -2000, and it is passed to seekTo as is.
            seekTo(getCurrentPosition() - 5000, 2);

        } else if (view.getId() == ivPlayForward.getId()) {

            seekTo(getCurrentPosition() + 5000, 2);

        }else if (view.getId() == guideView.getId()) {
            dismissStudyGuide();
        }
    }

    /**
     * Lock state lives only in the lock icon's selected flag.
     */
    public boolean isLocked() {
        return ivLock.isSelected();
    }

    @Override
    public void setVideoPlayer(IjkVideoView videoPlayer) {
        super.setVideoPlayer(videoPlayer);
        // Forwarded to the gesture view only once it has been set.
        if (gestureScrollView != null) gestureScrollView.setVideoPlayer(videoPlayer);
    }

    /**
     * Applies the same horizontal-seek and double-tap switch to this view and the gesture view;
     * the gesture view must already be set.
     */
    public void setPlayEnable(boolean isEnable) {
        setHorizontalScrollEnable(isEnable);
        setDoubleEnable(isEnable);
        gestureScrollView.setHorizontalScrollEnable(isEnable);
        gestureScrollView.setDoubleEnable(isEnable);
    }

    public void setShowProgress(boolean showProgress) {
        isShowProgress = showProgress;
        // The progress bar and play buttons become INVISIBLE so they keep their space, while the
        // speed view goes GONE. Gestures follow the flag and the lock, so hiding progress also
        // blocks seeking.
        progressContainer.setVisibility(isShowProgress ? View.VISIBLE : View.INVISIBLE);
        llPlayControllerContainer.setVisibility(isShowProgress ? VISIBLE : INVISIBLE);
        speedView.setVisibility(isShowProgress ? VISIBLE : GONE);
        setPlayEnable(isShowProgress && !isLocked());

    }

    public void setOnVideoShareListener(OnVideoShareListener onVideoShareListener) {
        shareView.setOnVideoShareListenr(onVideoShareListener);
    }

    /**
     * 若非交互时间点， 不处理
     */
    private void setInteract() {
        // Runs on each progress tick. It returns early unless the current action is a
        // RepositoryAction and the player exists, is playing and is rendering, and it never acts
        // on the ZHIXUE host. Any exception is caught and printed, so the tick still posts its
        // progress event.
        try {
            if (!(getCurrentAction() instanceof RepositoryAction)
                    || getVideoPlayer() == null || !getVideoPlayer().isPlaying() || !getVideoPlayer().isRendering) {
                return;
            }

            if (HostManger.getInstance().isZHIXUE())
                return;

            RepositoryAction action = (RepositoryAction) getCurrentAction();
            int time = getPlayCurrentPosition();
            // Looks up the interaction for the current play position; null means none is due and
            // nothing happens.
            InteractInfo interactInfo = action.getInteractInfo(time);

            if (interactInfo == null) {

                return;
            }

            // Pausing interactions stop playback through the play controller listener and hide the
            // progress bar, which also disables seek gestures.
            if (VideoInteractType.isPauseInteraction(interactInfo.interactType)) {
                if (getOnPlayControllerListener() != null)
                    getOnPlayControllerListener().onVideoPause();

                setShowProgress(false);
            }

            switch (VideoInteractType.getTypeByValue(interactInfo.interactType)) {
                case SLIDE_ANIMATION:{
                    KDKTIMManager.getInstance().postEvent("SHOW_VIDEO_ANIMATION", interactInfo);
                    break;
                }
                case EMOJI_ANIMATION:{
                    KDKTIMManager.getInstance().postEvent("SHOW_VIDEO_ANIMATION", interactInfo);
                    break;
                }
                case VOICE_SLIDE_ANIMATION:{
                    KDKTIMManager.getInstance().postEvent("SHOW_AI_REST_PROMPT_ENABLE", false);
                    KDKTIMManager.getInstance().postEvent("SHOW_VIDEO_ANIMATION", interactInfo);
                    break;
                }
                // THINK has no break: it disables the rest prompt, then falls through to
                // ATMOSPHERE, which posts SHOW_INTERACT. The animation types post
                // SHOW_VIDEO_ANIMATION, and VOICE_SLIDE_ANIMATION and CONTENT disable the rest
                // prompt first.
                case THINK:{
                    KDKTIMManager.getInstance().postEvent("SHOW_AI_REST_PROMPT_ENABLE", false);
                }
                case ATMOSPHERE:{
                    KDKTIMManager.getInstance().postEvent("SHOW_INTERACT", interactInfo);
                    break;
                }
                case CONTENT:{
                    KDKTIMManager.getInstance().postEvent("SHOW_AI_REST_PROMPT_ENABLE", false);
                    KDKTIMManager.getInstance().postEvent("SHOW_INTERACT", interactInfo);
                    break;
                }
            }

            // Logs play time, trigger time, type and option count (0 when the option list is
            // null), then records the interaction.
            KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.AIRECORD.type, String.format("显示视频互动: playTime = %s interactTime = %s type = %s optionSize = %s", time, interactInfo.triggerTime, interactInfo.interactType, interactInfo.optionList != null ? interactInfo.optionList.size() : 0));

            OperateRecordUtils.showInteractInfo(interactInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getPlayProgressBarPosition() {
        return progressContainer.getPlayProgressBarPosition();
    }

    public AIChartNewContainerView getChartView() {
        return ivQa;
    }

    /**
     * Hides the guide only while it is visible; called when the controls hide and when the guide
     * is tapped.
     */
    public void dismissStudyGuide() {
        if (guideView != null && guideView.getVisibility() == VISIBLE) {
            guideView.dismissGuide();
        }
    }

    public void refreshSkinResource() {
        // Guards calls made before setControllerView has found the progress bar.
        if (progressContainer == null) {
            return;
        }
        progressContainer.refreshSkinResource();
    }
}
