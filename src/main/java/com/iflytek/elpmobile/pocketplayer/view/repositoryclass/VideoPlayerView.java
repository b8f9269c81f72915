/*
 * Wraps an IjkVideoView to play one repository video at a time. It also shows a spinning loading
 * overlay, an error panel with replay and connection-test buttons, and a captured still frame as a
 * cover while paused. Player info, error and completion callbacks drive these overlays and report
 * first render and completion to an IRepositoryVideoPlayerListener. Watch time is measured from a
 * start stamp set in play(); record() sends the elapsed whole seconds to the progress presenter,
 * and pausing, stopping, changing speed and switching videos each call it. A separate countdown
 * built on VideoTimeHelper feeds study-task progress and score events to the same listener, and
 * onDetachedFromWindow releases the native player, the cover bitmap and the optional cache server.
 */
package com.iflytek.elpmobile.pocketplayer.view.repositoryclass;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.PixelCopy;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.aixue.video.server.VideoCacheServer;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.helper.RepositoryActionHelper;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.PkTaskType;
import com.iflytek.elpmobile.pocketplayer.model.repository.RepositoryAction;
import com.iflytek.elpmobile.pocketplayer.model.repository.RepositoryParams;
import com.iflytek.elpmobile.pocketplayer.model.repository.RepositoryVideo;
import com.iflytek.elpmobile.pocketplayer.network.host.HostManger;
import com.iflytek.elpmobile.pocketplayer.presenter.repository.KDKTRepositoryProgressPresenter;
import com.iflytek.elpmobile.pocketplayer.util.AppInfo;
import com.iflytek.elpmobile.pocketplayer.util.RomUtils;
import com.iflytek.elpmobile.pocketplayer.util.VideoTimeHelper;
import com.iflytek.elpmobile.pocketplayer.view.KDKTConnectionDetectDialog;

import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * initViews registers this view as the inner player's info, error and completion listener, so the
 * three overrides below are the only player callbacks that reach this class.
 */
public class VideoPlayerView extends FrameLayout implements IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnCompletionListener {

    private static final String TAG = VideoPlayerView.class.getSimpleName();

    private IjkVideoView mVideoView;
    private LinearLayout mLoadingLayout;
    private LinearLayout mLoadingView;
    private KDKTRepositoryClassPlayControllerView mControllerView;
    private ImageView mLoadingImage;
    private Animation mRotateAnimation;
    private KDKTRepositoryProgressPresenter mPresenter;
    /**
     * Playback rate kept across videos; startPlay reapplies it after each setVideoPath, and
     * setSpeed updates it.
     */
    private float mSpeed = 1.0f;
    /**
     * Wall-clock milliseconds at which the current watch interval began. It is set in play() and
     * reset after each successful record(). While it is zero no interval has started, so record()
     * does nothing.
     */
    private long mCurrentStamp = 0;
    private RepositoryActionHelper mActionHelper;
    private IRepositoryVideoPlayerListener listener;
    private ImageView ivError;
    private TextView tvErrorMsg;
    /**
     * Mirrors whether the error panel is up; while true, showVideoLoading keeps the loading layout
     * visible even when asked to hide it.
     */
    private boolean showError = false;
    private TextView tvReplay;
    private VideoTimeHelper mVideoTimeHelper;
    /**
     * The video last passed to startPlay. It is compared by reference to choose between loading a
     * new path and just resuming.
     */
    private RepositoryVideo mVideo;
    /**
     * startVideoTimer calls onStart() on every new helper except the very first one it creates.
     */
    private boolean isFirstTime = true;
    /**
     * Time of the last successful record(); another record within 1000 ms of it is dropped.
     */
    private long preTimeMillis = 0L;
    private int mStartPlayPosition = 0;
    /**
     * Set on completion so stop() still records the final interval even though the player is no
     * longer playing.
     */
    private boolean isCompelete = false;
    private int mProgress = 0;

    private Context mContext;

    /**
     * Created and started only on the HX channel; otherwise it stays null and startPlay uses the
     * raw file URL.
     */
    private VideoCacheServer mVideoCacheServer;
    /**
     * Image view laid over the video to show the frame captured by addCover.
     */
    private ImageView mCoverView;

    /**
     * Each constructor runs the same two steps in this order; initVideoEmbedPoint returns early if
     * mVideoView is still null, so initViews must run first.
     */
    public VideoPlayerView(@NonNull Context context) {
        super(context);
        this.mContext = context;
        initViews();
        initVideoEmbedPoint();
    }

    public VideoPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initViews();
        initVideoEmbedPoint();
    }

    public VideoPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initViews();
        initVideoEmbedPoint();
    }

    /**
     * Copies fields of the shared repositoryParams into a string map and hands it to the player as
     * room-wide parameters. It is skipped when no params exist, and any exception is printed and
     * swallowed so construction still finishes.
     */
    private void initVideoEmbedPoint() {
        try {
            RepositoryParams repositoryParams = KDKTManager.getInstance().repositoryParams;
            if (mVideoView == null || repositoryParams == null) {
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("userId", repositoryParams.userId);
            params.put("newSystemType", repositoryParams.newSystemType);
            params.put("sourceExamId", repositoryParams.sourceExamId);
            params.put("baseId", repositoryParams.baseId);
            params.put("subjectId", repositoryParams.examId);
            params.put("examName", repositoryParams.examName);
            params.put("gradeCode", repositoryParams.gradeCode);
            params.put("gradeName", repositoryParams.gradeName);
            params.put("subjectName", repositoryParams.subjectName);
            params.put("url", repositoryParams.url);
            // enterType is "1" in experience-guidance mode and "0" otherwise.
            params.put("enterType", KDKTManager.getInstance().isExpGuidance() ? "1" : "0");
            params.put("scenario","self_learning");

            mVideoView.setRoomCommonParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates the layout into this view, finds the overlay views, wires the player listeners and
     * the two error-panel buttons, and starts the cache server on the HX channel.
     */
    private void initViews() {
        mPresenter = new KDKTRepositoryProgressPresenter();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.kdkt_zb_repository_video, this, true);
        mLoadingImage = view.findViewById(R.id.ai_loading_image);
        mLoadingLayout = view.findViewById(R.id.ai_loading_layout);
        mLoadingView = view.findViewById(R.id.ai_loading_view);

        // Two full turns about the image centre every 1200 ms, with linear timing and infinite
        // restarts, so the spinner turns at a constant speed.
        mRotateAnimation = new RotateAnimation(0.f, 720.f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setFillAfter(true);
        mRotateAnimation.setInterpolator(new LinearInterpolator());
        mRotateAnimation.setDuration(1200);
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
        mRotateAnimation.setRepeatMode(Animation.RESTART);

        mVideoView = findViewById(R.id.ai_video_player);
        mVideoView.setOnInfoListener(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnCompletionListener(this);

        ivError = findViewById(R.id.iv_error);
        ivError.setVisibility(GONE);
        tvErrorMsg = findViewById(R.id.tv_error_msg);
        tvErrorMsg.setVisibility(GONE);
        tvReplay = findViewById(R.id.tv_replay);
        tvReplay.setVisibility(GONE);
        // Replay resumes from the controller's progress-bar position, clamped to at least 0, or
        // from 0 when no controller is attached.
        tvReplay.setOnClickListener(v -> {

            int playPosition = 0;
            if (mControllerView != null) {
                playPosition = Math.max(mControllerView.getPlayProgressBarPosition(), 0);
            }

            //这里记录一下
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.REPOSITORY.type, "重新播放");

            // The error panel is hidden before resuming, so showVideoLoading is no longer forced
            // to keep the loading layout on.
            showPlayError(false);
            mVideoView.resume();
            mVideoView.seekTo(playPosition);
        });
        // This first helper exists before any timer is requested; startVideoTimer destroys it and
        // builds a replacement.
        mVideoTimeHelper = new VideoTimeHelper(mVideoView.getLifecycle());

        // 初始化截图View
        mCoverView = findViewById(R.id.iv_cover);

        // Shown and hidden together with the error panel; a click opens a connection-detection
        // dialog.
        tvConnectionTest = findViewById(R.id.tv_connection_test);
        tvConnectionTest.setVisibility(GONE);
        tvConnectionTest.setOnClickListener(v -> {
            KDKTConnectionDetectDialog dialog = new KDKTConnectionDetectDialog(getContext());
            dialog.show();
        });

        // On the ZHIXUE host, both error-panel buttons switch to the alternate background.
        if (HostManger.getInstance().isZHIXUE()) {
            tvReplay.setBackgroundResource(R.drawable.kdkt_zb_ai_rest_continue_zx);
            tvConnectionTest.setBackgroundResource(R.drawable.kdkt_zb_ai_rest_continue_zx);
        }
        if (AppInfo.isHXChannel()) {
            //初始化视频缓存服务
            mVideoCacheServer = new VideoCacheServer(getContext());
            // The server runs for the view's lifetime and is stopped in onDetachedFromWindow.
            mVideoCacheServer.startServer();
        }
    }

    private TextView tvConnectionTest;

    /**
     * Makes the view visible, then plays the given video from progress. The view becomes visible
     * even when the call returns early because of an empty file URL. A different video object
     * resets the overlays, loads its path and reapplies the speed; the same object only resumes if
     * the player is idle. Both branches end with a seek to progress.
     */
    public void startPlay(RepositoryVideo video, int progress) {
        setVisibility(View.VISIBLE);
        mProgress = progress;
        if (TextUtils.isEmpty(video.getFileUrl()) || mVideoView == null) {
            return;
        }
        // Reference comparison, so a new RepositoryVideo object with the same content still counts
        // as a new video and is reloaded.
        if (mVideo != video) {
            showPlayError(false);
            // The loading layout and spinner stay up until buffering ends or the first frame
            // renders.
            showVideoLoading(true, true);
            mVideo = video;

            // With the rendering flag cleared, dismissVideoLoading does nothing until the new
            // video's first frame arrives, so the spinner stays up through preparation.
            mVideoView.setRendering(false);

            KdktSdkPluginManager.getInstance()
                    .writeErrorLog(LogModule.REPOSITORY.type, "播放视频：" + mVideo.getFileUrl());
            // mVideo has already been replaced, but record() only needs a non-null video and a
            // current action, so this still flushes the time watched on the previous video.
            if (mVideoView.isPlaying()) {
                record(mVideo);
            }

            String url = mVideo.getFileUrl();
            // The proxy URL is used only when the ROM check allows it and the server exists, which
            // happens only on the HX channel.
            if (RomUtils.INSTANCE.useVideoCacheServer()) {
                //使用视频缓存代理地址
                if (mVideoCacheServer != null) {
                    String cacheUrl = mVideoCacheServer.getPlayUrl(url);
                    url = cacheUrl;
                }
            }

            mVideoView.setVideoPath(url);
            // The stored speed is applied again after the new path is set.
            setPlayerSpeed(mSpeed);

            //埋点
            KDKTIMManager.getInstance().postEvent("VIDEO_START_PLAY");
        } else if (!isPlaying()) {
            play();
        }
        // The seek runs in both branches, so a repeat call with the same video still jumps to the
        // given progress.
        mVideoView.seekTo(progress);
    }

    public IjkVideoView getVideoView() {
        return mVideoView;
    }

    /**
     * Captures the cover frame, flushes watch time and hides the loading overlay, then marks the
     * player paused and pauses it. Any exception is printed and swallowed.
     */
    public void pause() {
        try {
            addCover();
            record(mVideo);
            dismissVideoLoading();
            if (mVideoView != null) {
                // 4: 暂停状态
                mVideoView.setCurrentState(4);
                mVideoView.pause();
                // 埋点
                KDKTIMManager.getInstance().postEvent("VIDEO_PAUSE");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops playback and hides the whole view; the player itself is not released.
     */
    public void dismiss() {
        stop();
        setVisibility(View.GONE);
    }

    /**
     * Flushes watch time only if the player is playing or has just completed, clears the
     * completion flag, then pauses rather than releasing, so the same view can play again.
     */
    public void stop() {
        if (mVideoView.isPlaying() || isCompelete) {
            record(mVideo);
            isCompelete = false;
        }
        mVideoView.pause();
    }

    /**
     * Does nothing unless this view and all its ancestors are visible, as checked by isShown().
     * Otherwise it removes the cover, opens a new watch interval and starts the player if it is
     * idle. The resume event is posted only in that last case.
     */
    public void play() {
        if (!isShown()) {
            return;
        }
        removeCover();
        isCompelete = false;
        // Opening the interval here means time spent between a pause and this call is never
        // counted.
        mCurrentStamp = System.currentTimeMillis();
        String log = "重新计时" + mCurrentStamp;
        dismissVideoLoading();
        if (!mVideoView.isPlaying()) {
            mVideoView.start();
            //埋点
            KDKTIMManager.getInstance().postEvent("VIDEO_RESUME");
        }
    }

    public void setActionHelper(RepositoryActionHelper actionHelper) {
        this.mActionHelper = actionHelper;
    }

    /**
     * When offset times 1000 equals seekTime (for example offset 12 and seekTime 12000), playback
     * is treated as finished and stopAndCallback runs; otherwise the player seeks to seekTime.
     */
    public void topicSeek(int offset, int seekTime) {
        if (offset * 1000 == seekTime) {
            stopAndCallback();
        } else {
            mVideoView.seekTo(seekTime);
        }
    }

    public RepositoryActionHelper getActionHelper() {
        return mActionHelper;
    }

    /**
     * The flag is set before stopAndCallback so that its stop() records the last interval.
     */
    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        isCompelete = true;
        stopAndCallback();
    }


    /**
     * First render marks the view as rendering and hides loading. A buffering start shows the
     * layout with the spinner only after the first frame has rendered, and a buffering end hides
     * it. Every code returns false.
     */
    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
        switch (i) {
            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                renderingStart();
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                // Before the first frame, startPlay's loading overlay is already up, so buffering
                // only needs handling once rendering has begun.
                if (mVideoView.isRendering()) {
                    showVideoLoading(false, true);
                }
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                dismissVideoLoading();
                break;
            // 视频准备完成
            case 10007:
                videoPrepared(iMediaPlayer);
                break;
        }
        return false;
    }

    /**
     * Starts playback as soon as the player is prepared; play() still returns early if the view is
     * not shown, so a hidden view does not start.
     */
    private void videoPrepared(IMediaPlayer ijkMediaPlayer) {
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.REPOSITORY.type, TAG + "," + "开始播放");
        play();
    }

    /**
     * Logs both codes, shows the error panel, and shows the loading layout without its spinner
     * container; showError keeps that layout visible. Returns false.
     */
    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.REPOSITORY.type, TAG + "," + "播放错误 : " + i + " " + i1);
        showPlayError(true);
        showVideoLoading(true, false);
        return false;
    }

    /**
     * Toggles the four error-panel views together; the stored flag is also read by
     * showVideoLoading.
     */
    private void showPlayError(boolean show) {
        showError = show;

        tvReplay.setVisibility(show ? View.VISIBLE : View.GONE);
        tvConnectionTest.setVisibility(showError ? View.VISIBLE : View.GONE);
        tvErrorMsg.setVisibility(showError ? View.VISIBLE : View.GONE);
        ivError.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The layout is visible if show or an error is up; the spinner container follows
     * showAnimation. Returns early if any of the three loading views is missing. The rotation is
     * restarted from its first frame on every call.
     */
    public void showVideoLoading(boolean show, boolean showAnimation) {
        if (mLoadingLayout == null || mLoadingView == null || mLoadingImage == null) {
            return;
        }
        mLoadingLayout.setVisibility((show || showError) ? View.VISIBLE : View.GONE);
        mLoadingView.setVisibility(showAnimation ? View.VISIBLE : View.GONE);
        if (mLoadingImage != null && mRotateAnimation != null) {
            mLoadingImage.clearAnimation();
            mLoadingImage.startAnimation(mRotateAnimation);
        }
    }

    /**
     * Hides loading only after the first frame has rendered; before that, calls from play(),
     * pause() or buffering end leave the overlay in place.
     */
    private void dismissVideoLoading() {
        if (!mVideoView.isRendering()) {
            return;
        }
        showVideoLoading(false, false);
    }

    /**
     * Records the interval watched at the old rate before switching, so time before and after a
     * speed change is saved as separate chunks.
     */
    public void setSpeed(float speed) {
        if (mVideoView != null && mVideoView.isPlaying()) {
            record(mVideo);
        }
        mSpeed = speed;
        setPlayerSpeed(mSpeed);
    }

    /**
     * Applies the rate to the player only, without recording or storing it.
     */
    public void setPlayerSpeed(float speed) {
        if (mVideoView != null) {
            mVideoView.setSpeed(speed);
        }
    }

    public void setControllerView(KDKTRepositoryClassPlayControllerView controllerView) {
        mControllerView = controllerView;
    }

    /**
     * Starts countdowns toward the two- and five-minute study tasks for the action's video. It
     * returns without doing anything on a null action, missing helper or repository info, an
     * action video identical to mVideo, a null video, missing params or listener, or a ZXS host
     * whose PK board is hidden.
     */
    public void startVideoScoreTimer(final RepositoryAction action) {
        if (action == null) {
            return;
        }
        if (mActionHelper == null || mActionHelper.getRepositoryInfo() == null) {
            return;
        }
        if (mVideo == action.getVideo()) {
            return;
        }
        if (!(action.video != null)) {
            return;
        }
        if (KDKTManager.getInstance().repositoryParams == null) {
            return;
        }
        if (listener == null) {
            return;
        }

        if (HostManger.getInstance().isZXS() && !KDKTManager.getInstance().isShowZxsPkBoard) {
            return;
        }
        int videoWatchDuration = KDKTManager.getInstance().repositoryParams.videoWatchDuration;
        int firstTimerInterval = 0;
        int secondTimerInterval = 0;

        RepositoryVideo video = action.getVideo();
        // Only videoType "1" counts toward the tasks; any other video stops the running timer and
        // reports the five-minute task at 100 with show false.
        if (video != null && TextUtils.equals(video.getVideoType(), "1")) {
            // 时长单位为秒：300 为五分钟，120 为两分钟
            if (videoWatchDuration > 300) {
                // More than five minutes already watched: the task is reported at 100 with show
                // false, and no timer starts.
                listener.onUpdatePkTask(PkTaskType.STUDY_5_MIN, 100, false);
                return;
            } else if (videoWatchDuration <= 300 && videoWatchDuration > 120) {
                listener.onUpdatePkTask(PkTaskType.STUDY_5_MIN, 0, true);
                firstTimerInterval = 300 - videoWatchDuration;
            } else if (videoWatchDuration >= 0 && videoWatchDuration < 120) {
                secondTimerInterval = 180;
                firstTimerInterval = 120 - videoWatchDuration;
                listener.onUpdatePkTask(PkTaskType.STUDY_2_MIN, 0, true);
            }
            // An effectively final copy so the anonymous listeners below can capture it.
            int finalSecondTimerInterval = secondTimerInterval;

            startVideoTimer(firstTimerInterval, new VideoTimeHelper.IVideoTimeHelperListener() {
                @Override
                public void onTimeOut() {
                    if (listener == null) {
                        return;
                    }
                    // With no second stage, the first timeout finishes the five-minute task;
                    // otherwise it reports a score with finish false and chains the 180-second
                    // timer.
                    final boolean finish = finalSecondTimerInterval == 0;
                    listener.onAddVideoScore(action, finish);

                    if (finalSecondTimerInterval == 0) {
                        return;
                    }

                    // startVideoTimer destroys the helper that just fired and builds a new one for
                    // this stage.
                    startVideoTimer(finalSecondTimerInterval, new VideoTimeHelper.IVideoTimeHelperListener() {
                        @Override
                        public void onTimeOut() {
                            listener.onAddVideoScore(action, true);
                        }

                        @Override
                        public void onTimeTick(long millisUntilFinished) {
                            onVideoTimeTick(true, millisUntilFinished, videoWatchDuration);
                        }
                    });
                }

                @Override
                public void onTimeTick(long millisUntilFinished) {
                    onVideoTimeTick(finalSecondTimerInterval == 0, millisUntilFinished, videoWatchDuration);
                }
            });
        } else {
            stopVideoTimer();
            listener.onUpdatePkTask(PkTaskType.STUDY_5_MIN, 100, false);
        }
    }

    /**
     * Progress is ceil(doneTimes / allTimes × 100), with allTimes 300 or 120. For example, with
     * isFiveMinutes false, videoWatchDuration 50 and a tick value of 10, doneTimes is 60 and
     * progress is 50. In the five-minute case below 120 watched, a tick of 30 gives 150/300, which
     * is 50.
     */
    private void onVideoTimeTick(boolean isFiveMinutes, long millisUntilFinished, long videoWatchDuration) {
        long allTimes = isFiveMinutes ? 300 : 120;
        long doneTimes;
        if (isFiveMinutes && videoWatchDuration < 120) {
            doneTimes = millisUntilFinished + 120;
        } else {
            doneTimes = millisUntilFinished + videoWatchDuration;
        }
        float percent = (float) doneTimes / (float) allTimes;
        int progress = (int) Math.ceil(percent * 100);
        listener.onUpdatePkTask(isFiveMinutes ? PkTaskType.STUDY_5_MIN : PkTaskType.STUDY_2_MIN, progress, true);
    }

    /**
     * Replaces any existing helper with a new one bound to the player's lifecycle. It wraps the
     * listener with null checks and sets the duration to second × 1000.
     */
    public void startVideoTimer(int second, VideoTimeHelper.IVideoTimeHelperListener listener) {
        if (mVideoTimeHelper != null) {
            mVideoTimeHelper.onDestroy();
            mVideoTimeHelper = null;
        }
        mVideoTimeHelper = new VideoTimeHelper(mVideoView.getLifecycle());
        mVideoTimeHelper.setListener(new VideoTimeHelper.IVideoTimeHelperListener() {
            @Override
            public void onTimeOut() {
                if (listener != null) {
                    listener.onTimeOut();
                }
            }

            @Override
            public void onTimeTick(long millisUntilFinished) {
                if (listener != null) {
                    listener.onTimeTick(millisUntilFinished);
                }
                String log = "onTimeTick:" + millisUntilFinished;
            }
        });
        mVideoTimeHelper.setTime(second * 1000);
        if (!isFirstTime) {
            mVideoTimeHelper.onStart();
        }
        isFirstTime = false;
    }

    /**
     * Destroys and clears the helper; a later startVideoTimer builds a fresh one.
     */
    public void stopVideoTimer() {
        if (mVideoTimeHelper != null) {
            mVideoTimeHelper.onDestroy();
            mVideoTimeHelper = null;
        }
    }

    /**
     * Sends the whole seconds elapsed since mCurrentStamp to the presenter. It skips when there is
     * no current action, when the last record was at most 1000 ms ago, when no interval has
     * started, or when under a second has passed. For example, with a stamp of 10000 and a time of
     * 13500, 3 seconds are saved; both stamps then reset to now, dropping the extra 500 ms.
     */
    private void record(RepositoryVideo video) {
        if (mActionHelper == null || mActionHelper.getCurrentAction() == null) {
            return;
        }
        RepositoryAction currentAction = mActionHelper.getCurrentAction();
        // 防止重复统计时长
        if ((System.currentTimeMillis() - preTimeMillis) <= 1000) {
            return;
        }
        if (mCurrentStamp == 0) {
            return;
        }
        int difTime = (int) (System.currentTimeMillis() - mCurrentStamp) / 1000;
        if (difTime <= 0) {
            return;
        }
        if (currentAction != null && video != null) {
            saveUserProgress(difTime);
        }
        mCurrentStamp = System.currentTimeMillis();
        preTimeMillis = System.currentTimeMillis();
        mStartPlayPosition = mControllerView == null ? 0 : mControllerView.getPlayCurrentPosition();
    }

    /**
     * Sends the seconds to the presenter; both callbacks are empty, so the outcome is ignored.
     */
    private void saveUserProgress(int difTime) {
        mPresenter.updateVideoWatchDuration(difTime, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onFailed(int code, String msg) {
            }
        });
    }

    /**
     * stop() records the last interval before the listener is told the video is done; the event is
     * posted only when a listener is set.
     */
    private void stopAndCallback() {
        stop();
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.REPOSITORY.type, String.format("视频播放结束 : videoUrl = %s", mVideo.getFileUrl()));
        if (listener != null) {
            listener.onPlayVideoDone();
            // 埋点
            KDKTIMManager.getInstance().postEvent("VIDEO_PLAY_DONE");
        }
    }

    /**
     * The rendering flag must be set before dismissVideoLoading, which returns early while it is
     * false.
     */
    private void renderingStart() {
        mVideoView.setRendering(true);
        dismissVideoLoading();
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.REPOSITORY.type, TAG + "," + "首帧渲染");
        if (listener != null) {
            listener.onRenderStart();
        }
    }

    public void setListener(IRepositoryVideoPlayerListener listener) {
        this.listener = listener;
    }

    public boolean isPlaying() {
        return mVideoView.isPlaying();
    }

    /**
     * Tells the listener the video is done without stopping the player or recording time.
     */
    private void notifyDone() {
        if (listener != null) {
            KdktSdkPluginManager.getInstance()
                    .writeErrorLog(LogModule.REPOSITORY.type, "播放结束继续下一事件");
            listener.onPlayVideoDone();
            // 埋点
            KDKTIMManager.getInstance().postEvent("VIDEO_PLAY_DONE");
        }
    }

    // 强制记录播放统计使用
    public void forceRecord() {
        // Still subject to record()'s one-second and current-action checks.
        if (mVideo != null) {
            record(mVideo);
        }
    }

    /**
     * Drops the controller reference, releases the native player, and recycles the pause bitmap.
     * It also stops the cache server when one was started.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        try {
            if (mControllerView != null) {
                mControllerView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        releaseIjkPlayer();

        if (mBitmapWhenPaused != null && !mBitmapWhenPaused.isRecycled()) {
            mBitmapWhenPaused.recycle();
            mBitmapWhenPaused = null;
        }
        if (mVideoCacheServer != null) {
            mVideoCacheServer.stopServer();
        }
    }

    /**
     * Stops playback and background play, releases the view's player, then ends native profiling.
     * Exceptions are printed and swallowed.
     */
    private void releaseIjkPlayer() {
        try {
            if (mVideoView != null) {
                mVideoView.stopPlayback();
                mVideoView.stopBackgroundPlay();
                mVideoView.release(true);
            }
            IjkMediaPlayer.native_profileEnd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callbacks for the owning screen. Only onPlayVideoDone must be implemented; each other method
     * defaults to the matching method of IRepositoryVideoPlayerListenerDefaults.
     */
    public interface IRepositoryVideoPlayerListener {
        default void onChaneAction() {
            IRepositoryVideoPlayerListenerDefaults.$default$onChaneAction(this);
        }

        void onPlayVideoDone();

        default void onRenderStart() {
            IRepositoryVideoPlayerListenerDefaults.$default$onRenderStart(this);
        }

        default void onAddVideoScore(final RepositoryAction action, boolean showTaskFinish) {
            IRepositoryVideoPlayerListenerDefaults.$default$onAddVideoScore(this, action, showTaskFinish);
        }

        default void onUpdatePkTask(PkTaskType taskType, int progress, boolean show) {
            IRepositoryVideoPlayerListenerDefaults.$default$onUpdatePkTask(this, taskType, progress, show);
        }
    }

    /**
     * On API 24 and above, copies the SurfaceView's current pixels into a new ARGB bitmap of the
     * surface's size, stores it as mBitmapWhenPaused, and delivers the result on the main looper.
     * Below API 24 nothing happens and the listener is never called. Errors as well as exceptions
     * are caught, so a failed bitmap allocation does not crash the view.
     */
    public void getCurrentFrame(PixelCopy.OnPixelCopyFinishedListener listener) {
        if (mVideoView == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                SurfaceView surfaceView = mVideoView.getSurfaceRenderView();
                Bitmap tempBitmap = Bitmap.createBitmap(surfaceView.getWidth(), surfaceView.getHeight(), Bitmap.Config.ARGB_8888);
                mBitmapWhenPaused = tempBitmap;

                PixelCopy.request(surfaceView, tempBitmap, listener, new Handler(Looper.getMainLooper()));
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Last captured frame, shown by addCover and recycled in onDetachedFromWindow.
     */
    private Bitmap mBitmapWhenPaused;

    /**
     * Shows the captured frame only when the copy reports SUCCESS and the bitmap has not been
     * recycled.
     */
    public void addCover() {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                return;
            }

            if (null == mCoverView) {
                return;
            }
            getCurrentFrame((int copyResult) -> {
                if (copyResult == PixelCopy.SUCCESS) {
                    if (mBitmapWhenPaused != null && !mBitmapWhenPaused.isRecycled()) {
                        mCoverView.setImageBitmap(mBitmapWhenPaused);
                        mCoverView.setVisibility(VISIBLE);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the action's topic ID to the player as exerciseId; it returns on a null action, topic
     * or player.
     */
    public void setVideoExtraParams(RepositoryAction action) {
        try {
            // 做个容灾
            if (action == null) {
                return;
            }
            if (action.topic == null) {
                return;
            }
            if (mVideoView == null) {
                return;
            }
            Map<String, String> videoExtraParams = new HashMap<>();
            videoExtraParams.put("exerciseId", action.topic.getTopicId());
            mVideoView.setVideoExtraParams(videoExtraParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the cover only on API 24 and above, the same levels on which addCover can show it.
     */
    public void removeCover() {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                return;
            }
            if (mCoverView != null) {
                mCoverView.setVisibility(GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Five optional playback callbacks, each defaulting to the matching method of
     * OnVideoPlayerListenerDefaults.
     */
    public interface OnVideoPlayerListener {
        default void onVideoPlayerPlay() {
            OnVideoPlayerListenerDefaults.$default$onVideoPlayerPlay(this);
        }

        default void onVideoPlayerPause() {
            OnVideoPlayerListenerDefaults.$default$onVideoPlayerPause(this);
        }

        default void onVideoPlayerStop() {
            OnVideoPlayerListenerDefaults.$default$onVideoPlayerStop(this);
        }

        default void onVideoPlayerRenderingStart() {
            OnVideoPlayerListenerDefaults.$default$onVideoPlayerRenderingStart(this);
        }

        default void onVideoPlayerError() {
            OnVideoPlayerListenerDefaults.$default$onVideoPlayerError(this);
        }
    }

    OnVideoPlayerListener mListener;

}
