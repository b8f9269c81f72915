/*
 * Draws and drives the on-screen video controls for AI plan learning: animated top, right, bottom
 * and left panels holding lock, back, screenshot, play/pause, 5-second seek, a speed menu and a
 * guide view. Messages on the custom handler run a 250 ms progress-refresh loop, hide the whole
 * view 300 ms after the panels animate out, and apply the lock state to panel visibility. A second
 * controller, registered with setGestureScrollSettingView, receives the same listener, player,
 * action, duration and gesture switches, and its taps reopen these controls. Locking hides the
 * top, right and bottom panels and turns off vertical scrolling and the seek and double-tap
 * gestures.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiplanlearning;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
import com.iflytek.elpmobile.pocketplayer.aiclass.KDKTAnimationContainerView;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.model.aiplanlearning.AiPlanLearningAction;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.KDKTAIGuideView;
import com.iflytek.elpmobile.pocketplayer.view.control.KDKTPlaySpeedPopupWindow;
import com.iflytek.elpmobile.pocketplayer.view.gesturescroll.GestureScrollDetector;
import com.iflytek.elpmobile.pocketplayer.view.play.common.KDKTCommonClassBasePlayControllerView;
import com.iflytek.elpmobile.pocketplayer.view.play.common.KDKTCommonClassProgressBarContainer;
import com.iflytek.elpmobile.pocketplayer.view.play.common.KDKTCommonSimplePlayControllerView;
import com.iflytek.elpmobile.pocketplayer.view.recordclass.OnRecordControllerListener;

import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;

public class KDKTAiPlanLearningPlayControllerView extends KDKTCommonSimplePlayControllerView implements View.OnClickListener, KDKTPlaySpeedPopupWindow.OnSelectSpeedCallback {

    private ImageView ivLock;
    private ImageView ivPlayBack;
    private ImageView ivScreenCapture;
    private ImageView ivPlay;
    private ImageView ivPlayForward;
    private LinearLayout llPlayControllerContainer;
    private LinearLayout llPlayContainer;

    private VideoSpeedView speedView;

    public static final int MSG_UPDATE_PROGRESS = 1;
    public static final int MSG_DISMISS = 2;
    public static final int MSG_UPDATE_LOCK_STATUS = 3;

    /**
     * When false, the progress bar and play buttons are invisible, the speed view is gone, and
     * seek gestures stay off even when unlocked.
     */
    public boolean isShowProgress;     // 是否显示进度条
    private KDKTCommonClassProgressBarContainer progressContainer;

    private KDKTAnimationContainerView llControllerTop;
    private KDKTAnimationContainerView llControllerRight;
    private KDKTAnimationContainerView llControllerBottom;
    private KDKTAnimationContainerView llControllerLeft;
    private ImageView ivBack;
    private TextView tvTitle;

    private KDKTAIGuideView guideView;
    private KDKTCommonClassBasePlayControllerView gestureScrollView;

    private OnRecordControllerListener mListener;

    /**
     * Separate from getCustomHandler(); it is used only to delay opening the speed menu.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public KDKTAiPlanLearningPlayControllerView(@NonNull Context context) {
        this(context, null);
    }

    public KDKTAiPlanLearningPlayControllerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KDKTAiPlanLearningPlayControllerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAutoDismiss(true);
    }

    @Override
    public void setControllerView(Context context) {
        super.setControllerView(context);
        LayoutInflater.from(context).inflate(R.layout.kdkt_zb_ai_plan_learning_play_controller_view, this, true);
        llPlayContainer = findViewById(R.id.play_progress_container);
        llControllerTop = findViewById(R.id.ll_controller_top);
        llControllerTop.setShowGravity(Gravity.TOP);

        llControllerRight = findViewById(R.id.ll_controller_right);
        llControllerRight.setShowGravity(Gravity.RIGHT);

        llControllerLeft = findViewById(R.id.ll_controller_left);
        llControllerLeft.setShowGravity(Gravity.LEFT);

        llControllerBottom = findViewById(R.id.ll_controller_bottom);
        llControllerBottom.setShowGravity(Gravity.BOTTOM);
        // The bottom panel starts hidden; showControllerAnimation or the lock-status message makes
        // it visible later.
        llControllerBottom.setVisibility(GONE);

        llPlayControllerContainer = findViewById(R.id.ll_play_container);
        ivLock = findViewById(R.id.iv_lock);
        ivLock.setOnClickListener(this);

        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        tvTitle = findViewById(R.id.tv_title);

        ivScreenCapture = findViewById(R.id.iv_screen_capture);
        ivScreenCapture.setOnClickListener(this);

        speedView = findViewById(R.id.speed_view);
        speedView.setOnSelectSpeedCallback(this);
        speedView.setOnClickListener(this);

        progressContainer = findViewById(R.id.progress_bar_container);
        // A drag on the progress bar seeks with mode 0, while the 5-second buttons use mode 2.
        progressContainer.setOnSeekProgressBarListener((progress, fromUser) -> seekTo(progress, 0));
        ivPlay = findViewById(R.id.iv_video_play);
        ivPlay.setOnClickListener(this);
        ivPlayBack = findViewById(R.id.iv_play_back);
        ivPlayBack.setOnClickListener(this);
        ivPlayForward = findViewById(R.id.iv_play_forward);
        ivPlayForward.setOnClickListener(this);
        setHorizontalScrollEnable(true);
        setEnableDoubleClick(true);

        guideView = findViewById(R.id.ai_guide_view);
        guideView.setOnClickListener(this);
    }

    @Override
    public int getPlayProgressBarPosition() {
        return progressContainer.getPlayProgressBarPosition();
    }

    /**
     * Must be called before a lock click, setPlayEnable or setShowProgress, because those call
     * gestureScrollView without a null check. A single tap on the given view reopens these
     * controls, and a double tap also toggles play.
     */
    public void setGestureScrollSettingView(final KDKTCommonClassBasePlayControllerView controllerView) {
        gestureScrollView = controllerView;
        controllerView.setEnableDoubleClick(true);
        controllerView.setHorizontalScrollEnable(true);
        controllerView.setOnGestureScrollListener(new GestureScrollDetector.GestureScrollListener() {
            @Override
            public void onSingleTapUp() {
                showControllerView();
            }

            @Override
            public void onDoubleTap() {
                showControllerView();
                changePlayStatus();
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {
        // MSG_UPDATE_PROGRESS calls updateCurrentActionProgress, which queues the next
        // MSG_UPDATE_PROGRESS, so one message keeps a 250 ms loop running.
        switch (msg.what) {
            case MSG_UPDATE_PROGRESS: {
                updateCurrentActionProgress();
            }
            break;
            case MSG_DISMISS: {
                // Arrives 300 ms after dismissControllerView starts the panel animations, so the
                // animations can play before the view is removed.
                setVisibility(GONE);
            }
            break;
            case MSG_UPDATE_LOCK_STATUS: {
                // Runs 300 ms after a lock toggle, once the show or hide animation has run. The
                // left panel is not changed here.
                llControllerTop.setVisibility(isLocked() ? GONE : VISIBLE);
                llControllerRight.setVisibility(isLocked() ? GONE : VISIBLE);
                llControllerBottom.setVisibility(isLocked() ? GONE : VISIBLE);
            }
            break;
        }
    }


    /**
     * The lock state is kept only as the lock icon's selected flag.
     */
    public boolean isLocked() {
        return ivLock.isSelected();
    }

    public void onActionDone() {
        progressContainer.setProgress(getCurrentPosition());
    }

    /**
     * With leftAnimation true the left panel is left as it is, which the lock toggle uses. The
     * top, right and bottom panels are never shown while locked.
     */
    private void showControllerAnimation(boolean leftAnimation, boolean show) {
        llControllerTop.showWithAnimation(show && !isLocked());
        llControllerRight.showWithAnimation(show && !isLocked());
        llControllerBottom.showWithAnimation(show && !isLocked());
        if (!leftAnimation) {
            llControllerLeft.showWithAnimation(show);
        }
    }

    @Override
    public void showControllerView() {
        super.showControllerView();
        if (getVideoPlayer() != null) {
            changePlayStatus(getVideoPlayer().isPlaying());
        }
        // Cancels any pending hide from an earlier dismiss, so the view is not removed right after
        // it reappears.
        getCustomHandler().removeMessages(MSG_DISMISS);
        showControllerAnimation(false, true);
    }

    @Override
    public void dismissControllerView() {
        removeAutoDismiss();
        // Clears any earlier hide first, so only one MSG_DISMISS is queued at a time.
        getCustomHandler().removeMessages(MSG_DISMISS);
        showControllerAnimation(false, false);
        getCustomHandler().sendEmptyMessageDelayed(MSG_DISMISS, 300);
        dismissStudyGuide();
    }

    public void setOnControllerListener(OnRecordControllerListener listener) {
        mListener = listener;
        setOnPlayControllerListener(mListener);
        // If the gesture view is registered after this call, it never gets the listener, because
        // setGestureScrollSettingView does not pass it on.
        if (gestureScrollView != null) {
            gestureScrollView.setOnPlayControllerListener(mListener);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ivLock.getId()) {
            // Example with the view unlocked: the icon becomes selected, the top, right and bottom
            // panels animate out, and 300 ms later they are set GONE. Vertical scroll and the seek
            // gestures turn off, and then onLock(true) is sent.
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
        } else if (v.getId() == ivBack.getId()) {
            if (mListener != null) {
                mListener.onBack();
            }
        } else if (v.getId() == ivScreenCapture.getId()) {
            // The button stays disabled until the delayed capture runs, so repeated taps cannot
            // queue more captures. The 400 ms delay outlasts the 300 ms hide that
            // dismissControllerView schedules.
            ivScreenCapture.setEnabled(false);
            dismissControllerView();
            getCustomHandler().postDelayed(() -> {
                if (mListener != null) {
                    mListener.onScreenCapture();
                }
                ivScreenCapture.setEnabled(true);
            }, 400L);
        } else if (v.getId() == ivPlay.getId()) {
            changePlayStatus();
        } else if (v.getId() == ivPlayBack.getId()) {
            // Seeks 5000 ms back. At position 3000 this asks for -2000.
            seekTo(getCurrentPosition() - 5 * 1000, 2);
        } else if (v.getId() == ivPlayForward.getId()) {
            seekTo(getCurrentPosition() + 5 * 1000, 2);
        } else if (v.getId() == guideView.getId()) {
            dismissStudyGuide();
        } else if (v.getId() == speedView.getId()) {
            dismissControllerView();
            // Waits 50 ms after starting the dismiss before opening the menu.
            mHandler.postDelayed(() -> {
                speedView.showSpeedMenu();
            }, 50);
        }
    }

    public void dismissStudyGuide() {
        if (guideView != null && guideView.getVisibility() == View.VISIBLE) {
            guideView.dismissGuide();
        }
    }

    public void changePlayStatus(boolean isPlay) {
        // Shows the pause icon while playing and the play icon otherwise.
        ivPlay.setImageDrawable(getResources().getDrawable(isPlay ? R.drawable.kdkt_zb_pause : R.drawable.kdkt_zb_play));
    }

    @Override
    public void onSelectedSpeed(float speed, String value) {
        if (mListener != null) {
            mListener.onPlaySpeed(speed);
        }
    }

    /**
     * Applies the same switch to this view and to the gesture view.
     */
    public void setPlayEnable(boolean enable) {
        setHorizontalScrollEnable(enable);
        setDoubleEnable(enable);
        gestureScrollView.setHorizontalScrollEnable(enable);
        gestureScrollView.setDoubleEnable(enable);
    }

    public void setShowProgress(boolean isShow) {
        isShowProgress = isShow;
        // INVISIBLE keeps the space of the progress and play rows in the layout, while the speed
        // view uses GONE and gives up its space.
        progressContainer.setVisibility(this.isShowProgress ? VISIBLE : INVISIBLE);
        llPlayControllerContainer.setVisibility(this.isShowProgress ? VISIBLE : INVISIBLE);
        speedView.setVisibility(this.isShowProgress ? View.VISIBLE : View.GONE);
        setPlayEnable(isShowProgress && !isLocked());
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    @Override
    public void setVideoPlayer(IjkVideoView videoPlayer) {
        super.setVideoPlayer(videoPlayer);
        if (gestureScrollView != null) {
            gestureScrollView.setVideoPlayer(videoPlayer);
        }
    }

    public void updateActionsInfo(AiPlanLearningAction videoInfo) {
        // The video length is in seconds and is turned into milliseconds, so 90 becomes 90000. A
        // null action or video gives 0.
        int duration = videoInfo != null && videoInfo.video != null ? videoInfo.video.getVideoDuration() * 1000 : 0;
        setCurrentAction(videoInfo);
        if (gestureScrollView != null) {
            gestureScrollView.setCurrentAction(videoInfo);
        }
        progressContainer.updateActions(duration);
        setVideoDuration(duration);

        if (gestureScrollView != null) {
            gestureScrollView.setVideoDuration(duration);
        }
        // Starts or restarts the 250 ms progress loop for the new action.
        updateCurrentActionProgress();
    }

    public void updateCurrentActionProgress() {
        // The bar moves only while playing, but the loop and the event below keep running on every
        // tick when paused.
        if (getVideoPlayer() != null && getVideoPlayer().isPlaying()) {
            progressContainer.setProgress(getCurrentPosition());
        }
        getCustomHandler().removeMessages(MSG_UPDATE_PROGRESS);
        getCustomHandler().sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 250);
        KDKTIMManager.getInstance().postEvent("VIDEO_PROGRESS_CHANGE", getPlayCurrentPosition());
    }

}
