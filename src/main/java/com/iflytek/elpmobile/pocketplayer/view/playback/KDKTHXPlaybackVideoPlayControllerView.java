/*
 * A playback controller overlay whose position and duration come from an ActionDispatcher rather
 * than from the video player, and which forwards every user intent (play, pause, seek, speed,
 * lock, back, capture) to an OnRecordControllerListener instead of acting itself. Four animated
 * panels are shown and hidden on a custom handler: hiding animates them out and sets the whole
 * view GONE 300 ms later. A self-rescheduling message polls the dispatcher once a second to move
 * the progress bar. Lock state lives in ivLock's selected flag. setGestureScrollSettingView and
 * setActionDispatcher must run before locking, setPlayEnable, setShowProgress, skip buttons or
 * updateInfo, since those use the gesture view and dispatcher without null checks.
 */
package com.iflytek.elpmobile.pocketplayer.view.playback;

import android.content.Context;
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
import com.iflytek.elpmobile.pocketplayer.action.ActionDispatcher;
import com.iflytek.elpmobile.pocketplayer.aiclass.KDKTAIClassSpeedView;
import com.iflytek.elpmobile.pocketplayer.aiclass.KDKTAnimationContainerView;
import com.iflytek.elpmobile.pocketplayer.util.FullScreenUtils;
import com.iflytek.elpmobile.pocketplayer.view.control.KDKTPlaySpeedPopupWindow;
import com.iflytek.elpmobile.pocketplayer.view.dot.Dot;
import com.iflytek.elpmobile.pocketplayer.view.gesturescroll.GestureScrollDetector;
import com.iflytek.elpmobile.pocketplayer.view.play.common.KDKTCommonSimplePlayControllerView;
import com.iflytek.elpmobile.pocketplayer.view.recordclass.OnRecordControllerListener;

import java.util.List;

import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;

/**
 * 课堂回放播放控制视图
 */
public class KDKTHXPlaybackVideoPlayControllerView extends KDKTCommonSimplePlayControllerView implements View.OnClickListener, KDKTPlaySpeedPopupWindow.OnSelectSpeedCallback {
    /**
     * Handler message codes. MSG_DISMISS hides the whole view after the exit animation, and
     * MSG_UPDATE_LOCK_STATUS applies final panel visibility after the lock animation.
     */
    public static final int MSG_DISMISS = 2;
    public static final int MSG_UPDATE_LOCK_STATUS = 3;

    /**
     * Drives the once-a-second progress polling loop in updateCurrentActionProgress.
     */
    public final static int MSG_UPDATE_PROGRESS = 1;

    private ImageView ivLock;
    private ImageView ivBack;
    private TextView tvTitle;
    private ImageView ivScreenCapture;
    private LinearLayout llPlayContainer;
    private LinearLayout llPlayControllerContainer;

    private ActionDispatcher mActionDispatcher;
    private OnRecordControllerListener mListener;
    // 是否显示进度条和速度
    public boolean isShowProgress;
    private KDKTAnimationContainerView llControllerLeft;
    private KDKTAnimationContainerView llControllerRight;
    private KDKTAnimationContainerView llControllerTop;
    private KDKTAnimationContainerView llControllerBottom;
    private ImageView ivPlay;
    private KDKTAIClassSpeedView speedView;
    private KDKTHXPlaybackProgressBarContainer progressContainer;
    private ImageView ivPlayForward;
    private ImageView ivPlayBack;
    /**
     * A second controller view that receives the gestures. Its enable flags, duration, player and
     * listener are mirrored from this view.
     */
    private KDKTHXCommonClassBasePlayControllerView gestureScrollView;

    public KDKTHXPlaybackVideoPlayControllerView(@NonNull Context context) {
        this(context, null);
    }

    public KDKTHXPlaybackVideoPlayControllerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KDKTHXPlaybackVideoPlayControllerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 开启点击展示和关闭播放器控制
        setAutoDismiss(true);
    }

    @Override
    public void setControllerView(Context context) {
        super.setControllerView(context);
        LayoutInflater.from(context).inflate(R.layout.kdkt_zb_hx_playback_controller_view, this, true);
        llPlayContainer = findViewById(R.id.play_progress_container);
        llControllerTop = (KDKTAnimationContainerView) findViewById(R.id.ll_controller_top);
        llControllerTop.setShowGravity(Gravity.TOP);
        llControllerRight = (KDKTAnimationContainerView) findViewById(R.id.ll_controller_right);
        llControllerRight.setShowGravity(Gravity.RIGHT);
        llControllerLeft = (KDKTAnimationContainerView) findViewById(R.id.ll_controller_left);
        llControllerLeft.setShowGravity(Gravity.LEFT);
        llControllerBottom = (KDKTAnimationContainerView) findViewById(R.id.ll_controller_bottom);
        llControllerBottom.setShowGravity(Gravity.BOTTOM);
        llControllerBottom.setVisibility(GONE);
        llPlayControllerContainer = findViewById(R.id.ll_play_container);
        ivLock = (ImageView) findViewById(R.id.iv_lock);
        ivLock.setOnClickListener(this);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivScreenCapture = (ImageView) findViewById(R.id.iv_screen_capture);
        ivScreenCapture.setOnClickListener(this);
        speedView = (KDKTAIClassSpeedView) findViewById(R.id.speed_view);
        speedView.setOnSelectSpeedCallback(this);
        progressContainer = (KDKTHXPlaybackProgressBarContainer) findViewById(R.id.progress_bar_container);
        // A drag on the bar seeks with jump mode 0, while the 5-second buttons use mode 2. The bar
        // listener's second argument is ignored.
        progressContainer.setOnSeekProgressBarListener((position, isChange) -> seekTo(position, 0));
        ivPlay = (ImageView) findViewById(R.id.iv_video_play);
        ivPlay.setOnClickListener(this);
        ivPlayBack = (ImageView) findViewById(R.id.iv_play_back);
        ivPlayBack.setOnClickListener(this);
        ivPlayForward = (ImageView) findViewById(R.id.iv_play_forward);
        ivPlayForward.setOnClickListener(this);
        setHorizontalScrollEnable(true);
        setEnableDoubleClick(true);
    }

    /**
     * Top, right and bottom panels appear only when show is true and the view is unlocked. The
     * left panel follows show alone, and is left untouched when applyLeft is true, as on a lock
     * toggle.
     */
    private void showControllerAnimation(boolean applyLeft, boolean show) {
        llControllerTop.showWithAnimation((show && !isLocked()));
        llControllerRight.showWithAnimation((show && !isLocked()));
        llControllerBottom.showWithAnimation(show && !isLocked());
        if (!applyLeft) {
            llControllerLeft.showWithAnimation(show);
        }
    }

    /**
     * A null dispatcher is ignored, keeping the previous one. The gesture view must already be
     * set.
     */
    public void setActionDispatcher(ActionDispatcher actionDispatcher) {
        if (actionDispatcher != null) {
            this.mActionDispatcher = actionDispatcher;
            gestureScrollView.setActionDispatcher(actionDispatcher);
        }
    }

    public void updateCurrentActionProgress() {
        // The bar moves only while both the player and the dispatcher report playing, but the next
        // tick is scheduled in every case.
        if (getVideoPlayer() != null && getVideoPlayer().isPlaying() && mActionDispatcher.isPlaying()) {
            progressContainer.setProgress((int) mActionDispatcher.getCurrentPosition());
        }
        // Removing before sending keeps a single pending tick, so repeated calls such as
        // updateInfo do not stack parallel loops.
        getCustomHandler().removeMessages(MSG_UPDATE_PROGRESS);
        getCustomHandler().sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 1000);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_UPDATE_PROGRESS:
                updateCurrentActionProgress();
                break;
            case MSG_DISMISS:
                // Reached 300 ms after dismissControllerView, once the panels have animated out.
                setVisibility(View.GONE);
                break;
            case MSG_UPDATE_LOCK_STATUS:
                // Sets hard visibility after the 300 ms lock animation, reading the lock state as
                // it is at that moment.
                llControllerTop.setVisibility(isLocked() ? GONE : VISIBLE);
                llControllerRight.setVisibility(isLocked() ? GONE : VISIBLE);
                llControllerBottom.setVisibility(isLocked() ? GONE : VISIBLE);
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ivLock.getId()) {
            // Toggles first, so every isLocked() check below sees the new state.
            ivLock.setSelected(!ivLock.isSelected());
            showControllerAnimation(true, !ivLock.isSelected());
            getCustomHandler().removeMessages(MSG_UPDATE_LOCK_STATUS);
            getCustomHandler().sendEmptyMessageDelayed(MSG_UPDATE_LOCK_STATUS, 300);
            setVerticalScrollEnable(!ivLock.isSelected());
            gestureScrollView.setVerticalScrollEnable(!isLocked());
            // Seeking stays off while locked, and also while progress is hidden.
            setPlayEnable(isShowProgress && !ivLock.isSelected());
            if (mListener != null) {
                mListener.onLock(ivLock.isSelected());
            }
        } else if (v.getId() == ivBack.getId()) {
            if (mListener != null) {
                mListener.onBack();
            }
        } else if (v.getId() == ivScreenCapture.getId()) {
            // The button is disabled and the controls hidden first. The capture then fires 400 ms
            // later, after the 300 ms dismiss has completed, and repeat taps are ignored
            // meanwhile.
            ivScreenCapture.setEnabled(false);
            dismissControllerView();
            getCustomHandler().postDelayed(() -> {
                if (mListener != null) {
                    mListener.onScreenCapture();
                }
                ivScreenCapture.setEnabled(true);
            }, 400);
        } else if (v.getId() == ivPlay.getId()) {
            changePlayStatus();
        } else if (v.getId() == ivPlayBack.getId()) {
            long currentPosition = mActionDispatcher.getCurrentPosition();
            if (currentPosition > 0) {
                // Example: a position of 3000 gives max(-2000, 0), a seek to 0. Nothing happens at
                // position 0.
                seekTo((int) Math.max(currentPosition - 5000, 0), 2);
            }
        } else if (v.getId() == ivPlayForward.getId()) {
            long currentPosition = mActionDispatcher.getCurrentPosition();
            if (currentPosition < getDuration()) {
                // Example: a position of 58000 with a duration of 60000 gives min(63000, 60000), a
                // seek to 60000. seekTo clamps again against the dispatcher's duration.
                seekTo((int) Math.min(currentPosition + 5000, getDuration()), 2);
            }
        }
    }


    @Override
    public void changePlayStatus() {
        // Only asks the listener to pause or play based on the player's current state. The icon is
        // changed separately through changePlayStatus(boolean), and nothing happens if the player
        // or listener is null.
        if (mVideoPlayer != null) {
            if (mVideoPlayer.isPlaying()) {
                if (mListener != null) {
                    mListener.onVideoPause();
                }
            } else {
                if (mListener != null) {
                    mListener.onVideoPlay();
                }
            }
        }
    }

    // 按播放状态切换播放/暂停按钮图标
    public void changePlayStatus(boolean isPlaying) {
        ivPlay.setImageDrawable(getResources().getDrawable(isPlaying ? R.drawable.kdkt_zb_pause : R.drawable.kdkt_zb_play));
    }

    public void setOnControllerListener(OnRecordControllerListener listener) {
        this.mListener = listener;
        // The gesture view gets the listener only if it is already set, so
        // setGestureScrollSettingView should come first.
        setOnPlayControllerListener(mListener);
        if (gestureScrollView != null) {
            gestureScrollView.setOnPlayControllerListener(mListener);
        }
    }

    /*
     * 是否锁住
     */
    public boolean isLocked() {
        return ivLock.isSelected();
    }

    public void onActionDone() {
        try {
            // Moves the bar to the full duration.
            progressContainer.setProgress((int) getDuration());
        } catch (Exception e) {
            // 异常交由 ExceptionAspectJ 切面统一处理
        }
    }

    @Override
    public int getCurrentPosition() {
        // Reports the dispatcher's position rather than the player's.
        return (int) mActionDispatcher.getCurrentPosition();
    }

    public void setShowProgress(boolean show) {
        isShowProgress = show;
        // The progress bar and play buttons become INVISIBLE, keeping their layout space, while
        // the speed view becomes GONE.
        progressContainer.setVisibility(isShowProgress ? VISIBLE : INVISIBLE);
        llPlayControllerContainer.setVisibility(isShowProgress ? VISIBLE : INVISIBLE);
        speedView.setVisibility(isShowProgress ? VISIBLE : GONE);
        setPlayEnable(isShowProgress && !isLocked());
    }

    /**
     * 设置拖拽条是否可以拖拽
     */
    public void setPlayEnable(boolean enable) {
        // Applies one flag to this view's gestures, the gesture view, the bar and both skip
        // buttons. ivPlay stays enabled.
        setHorizontalScrollEnable(enable);
        setDoubleEnable(enable);
        gestureScrollView.setHorizontalScrollEnable(enable);
        gestureScrollView.setDoubleEnable(enable);
        progressContainer.setProgressEnable(enable);
        ivPlayBack.setEnabled(enable);
        ivPlayForward.setEnabled(enable);
    }

    @Override
    public void onSelectedSpeed(float speed, String desc) {
        if (mListener != null) {
            // The description text is ignored.
            mListener.onPlaySpeed(speed);
        }
    }

    @Override
    public void seekTo(int ms, int jumpMode) {
        if (mListener != null) {
            // Example: -300 becomes 0, and 70000 with a duration of 60000 becomes 60000. Without a
            // listener the seek is dropped.
            mListener.onSeekTo((int) (Math.min(Math.max(ms, 0), mActionDispatcher.getDuration())), jumpMode); //拖动超过边界
        }
    }

    public void updateInfo() {
        // Pushes the dispatcher's duration to the bar, this view and the gesture view, then starts
        // or restarts the polling loop.
        int totalDuration = (int) mActionDispatcher.getDuration();
        progressContainer.updateActions(totalDuration);
        setVideoDuration(totalDuration);
        if (gestureScrollView != null) {
            gestureScrollView.setVideoDuration(totalDuration);
        }
        updateCurrentActionProgress();
    }

    @Override
    public void dismissControllerView() {
        // Any pending auto-dismiss is cancelled and the panels animate out, and the view is set
        // GONE only after the 300 ms delay.
        removeAutoDismiss();
        getCustomHandler().removeMessages(MSG_DISMISS);
        showControllerAnimation(false, false);
        getCustomHandler().sendEmptyMessageDelayed(MSG_DISMISS, 300);
    }

    @Override
    public void showControllerView() {
        super.showControllerView();
        // Cancels a dismiss still pending from the last 300 ms, which would otherwise hide the
        // view just after it was shown.
        getCustomHandler().removeMessages(MSG_DISMISS);
        showControllerAnimation(false, true);
    }

    @Override
    public void setVideoPlayer(IjkVideoView videoPlayer) {
        super.setVideoPlayer(videoPlayer);
        if (gestureScrollView != null) {
            gestureScrollView.setVideoPlayer(videoPlayer);
        }
    }

    public void addDots(List<Dot> dots) {
        progressContainer.addDots(dots);
    }

    @Override
    public int getPlayProgressBarPosition() {
        return progressContainer.getPlayProgressBarPosition();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs on each measure pass. The right panel gets no notch padding.
        FullScreenUtils.applyNotchPadding(llControllerTop);
        FullScreenUtils.applyNotchPadding(llControllerBottom);
        FullScreenUtils.applyNotchPadding(llControllerLeft);
    }

    public void setGestureScrollSettingView(KDKTHXCommonClassBasePlayControllerView controllerView) {
        this.gestureScrollView = controllerView;
        // Forces double-tap and horizontal scroll on, whatever the lock or progress state, until
        // setPlayEnable runs again.
        this.gestureScrollView.setEnableDoubleClick(true);
        this.gestureScrollView.setHorizontalScrollEnable(true);
        this.gestureScrollView.setOnGestureScrollListener(new GestureScrollDetector.GestureScrollListener() {
            @Override
            public void onSingleTapUp() {
                showControllerView();
            }

            @Override
            public void onDoubleTap() {
                showControllerView();
                // A double tap both shows the controls and toggles play through the listener.
                changePlayStatus();
            }
        });
    }
}
