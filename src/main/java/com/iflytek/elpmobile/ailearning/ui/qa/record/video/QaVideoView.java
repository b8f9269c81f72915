/*
 * Wraps an IjkVideoView with loading, error and replay overlays and acts as the player's listener
 * for info, errors, preparation and completion. playVideo loads a new model or resumes the same
 * object, then rewinds to the start. onPrepared reports the whole-second duration to the
 * VideoViewListener, and completion pauses the player and reports that playback is done. Replay
 * resumes at the position of the attached controller's progress bar. Detaching from the window
 * drops the controller and releases the player.
 */
package com.iflytek.elpmobile.ailearning.ui.qa.record.video;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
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

import com.iflytek.elpmobile.ailearning.R;

import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Function: 初元后的视频类 (视频加载中 播放失败 重播...)
 */

public class QaVideoView extends FrameLayout implements
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener {

    private IjkVideoView videoPlayer;
    private QaVideoModel videoModel;
    private LinearLayout loadingLayout;
    private LinearLayout loadingView;
    private ImageView loadingImage;
    private TextView replayView;
    private ImageView errorImage;
    private TextView errorMessageView;
    private Animation loadingAnimation;
    /**
     * Duration in whole seconds, taken from the player in onPrepared.
     */
    private int videoDuration = 0;
    private VideoViewListener listener;
    /**
     * While true, setLoadingVisible keeps the loading layout visible whatever it is asked.
     */
    private boolean errorShown = false;
    private boolean playbackCompleted = false;
    private QaVideoPlayControllerView controllerView;

    public QaVideoView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public QaVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public QaVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();

    }

    private void refreshLoadingState() {
        // Hides the loading overlay only after the first frame has rendered; before that the
        // overlay stays as it was.
        if (videoPlayer.isRendering()) {
            setLoadingVisible(false, false);
        }
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_qa_video, this, true);
        loadingLayout = (LinearLayout) view.findViewById(R.id.qa_loading_layout);
        loadingImage = (ImageView) view.findViewById(R.id.qa_loading_image);
        loadingView = (LinearLayout) view.findViewById(R.id.qa_loading_view);
        // Spins the loading image around its center two full turns every 1200 ms, repeating
        // forever.
        loadingAnimation = new RotateAnimation(0, 720,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        loadingAnimation.setFillAfter(true);
        loadingAnimation.setInterpolator(new LinearInterpolator());
        loadingAnimation.setDuration(1200);
        loadingAnimation.setRepeatCount(Animation.INFINITE);
        loadingAnimation.setRepeatMode(Animation.RESTART);
        videoPlayer = view.findViewById(R.id.qa_video_player);
        videoPlayer.setOnInfoListener(this);
        videoPlayer.setOnErrorListener(this);
        videoPlayer.setOnCompletionListener(this);
        videoPlayer.setOnPreparedListener(this);
        errorImage = (ImageView) view.findViewById(R.id.iv_error);
        errorImage.setVisibility(GONE);
        errorMessageView = (TextView) view.findViewById(R.id.tv_error_msg);
        errorMessageView.setVisibility(GONE);
        replayView = (TextView) view.findViewById(R.id.tv_replay);
        replayView.setVisibility(GONE);
        replayView.setOnClickListener(v -> {
            // Requires setControllerView to have been called, since controllerView is read without
            // a null check; negative positions become 0.
            int position = Math.max(controllerView.getPlayProgressBarPosition(), 0);
            setErrorState(false);
            // Resumes first, then seeks to the progress bar position in milliseconds.
            videoPlayer.resume();
            videoPlayer.seekTo(position);
        });
    }

    private void releasePlayer() {
        try {
            if (videoPlayer != null) {
                videoPlayer.stopPlayback();
                videoPlayer.stopBackgroundPlay();
                videoPlayer.release(true);
            }
            // Runs even when videoPlayer is null; exceptions are printed, not thrown.
            IjkMediaPlayer.native_profileEnd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onRenderingStart() {
        // Marks rendering before the refresh so the refresh can hide the loading overlay.
        videoPlayer.setRendering(true);
        refreshLoadingState();
    }

    private void setErrorState(boolean toggled) {
        errorShown = toggled;
        replayView.setVisibility(toggled ? VISIBLE : GONE);
        errorMessageView.setVisibility(errorShown ? VISIBLE : GONE);
        errorImage.setVisibility(toggled ? VISIBLE : GONE);
    }

    private void onPlaybackFinished() {
        pauseVideo();
        if (listener != null) {
            listener.onPlayVideoDone();
        }
    }

    private void onPlayerRestart(IMediaPlayer mp) {
        startPlayback();
    }

    public boolean isPausedOrCompleted() {
        return videoPlayer.isPauseOrCompleted();
    }

    public boolean isVideoPlaying() {
        return videoPlayer.isPlaying();
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        // Set before the call below, but pauseVideo sees it true and resets it to false.
        playbackCompleted = true;
        onPlaybackFinished();
    }

    public void pausePlayback() {
        try {
            // Hides the loading overlay if frames are already rendering, before pausing.
            refreshLoadingState();
            if (videoPlayer != null) {
                // 4: paused state
                videoPlayer.setCurrentState(4);
                videoPlayer.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public IjkVideoView getVideoView() {
        return videoPlayer;
    }

    /**
     * 继续播放
     */
    public void startPlayback() {
        // isShown is false while this view or an ancestor is hidden or detached, and then the call
        // does nothing.
        if (!isShown()) {
            return;
        }
        playbackCompleted = false;
        refreshLoadingState();
        if (!videoPlayer.isPlaying()) {
            videoPlayer.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            if (controllerView != null) {
                // The controller reference is dropped here, so the replay click would then read
                // null.
                controllerView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        releasePlayer();
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
        // Shows the error views and the loading layout with its inner loading view hidden;
        // returning false marks the error as not handled.
        setErrorState(true);
        setLoadingVisible(true, false);
        return false;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                // Buffering during playback calls setLoadingVisible(false, true): the inner
                // loading view becomes visible, and the loading layout stays visible only if an
                // error is shown.
                if (videoPlayer.isRendering()) {
                    setLoadingVisible(false, true);
                }
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                refreshLoadingState();
                break;
            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                onRenderingStart();
                break;
            // This info code restarts playback through startPlayback, which does nothing while the
            // view is not shown.
            case 10007:
                onPlayerRestart(mp);
                break;
        }
        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        // Milliseconds to whole seconds with the remainder dropped, e.g. 95500 gives 95; clips
        // shorter than a second give 0 and are not reported.
        videoDuration = videoPlayer.getDuration() / 1000;
        if (listener != null && videoDuration > 0) {
            listener.onVideoPlayerPrepared(videoDuration);
        }
    }

    public void seekToPosition(int count, int current) {
        // count is in seconds and current in milliseconds, e.g. count 60 and current 61000 gives
        // 60000 <= 61000, so it seeks to the player's full duration; otherwise it seeks to
        // current.
        if (count * 1000 <= current) {
            videoPlayer.seekTo(videoPlayer.getDuration());
        } else {
            videoPlayer.seekTo(current);
        }
    }

    public void setControllerView(QaVideoPlayControllerView controllerView) {
        this.controllerView = controllerView;
    }

    public void setListener(VideoViewListener listener) {
        this.listener = listener;
    }

    public void setLoadingVisible(boolean loadingVisible, boolean loadingViewVisible) {
        // The animation restarts on every call, even when both loading views are being hidden.
        if (loadingLayout != null && loadingView != null && loadingImage != null) {
            loadingLayout.setVisibility((loadingVisible || errorShown)
                    ? View.VISIBLE : View.GONE);
            loadingView.setVisibility(loadingViewVisible ? View.VISIBLE : View.GONE);
            if (loadingImage != null && loadingAnimation != null) {
                loadingImage.clearAnimation();
                loadingImage.startAnimation(loadingAnimation);
            }
        }
    }

    public void playVideo(QaVideoModel videoModel) {
        setVisibility(VISIBLE);
        // videoModel must not be null; an empty URL or a missing player leaves everything
        // unchanged except visibility.
        if (!TextUtils.isEmpty(videoModel.videoUrl) && videoPlayer != null) {
            // Reference comparison: a new model object resets errors, shows loading and sets the
            // new path, while the same object only restarts if not playing.
            if (this.videoModel != videoModel) {
                setErrorState(false);
                setLoadingVisible(true, true);
                this.videoModel = videoModel;
                videoPlayer.setRendering(false);
                videoPlayer.setVideoPath(this.videoModel.videoUrl);
            } else if (!isVideoPlaying()) {
                startPlayback();
            }
            // Runs in both branches, so replaying the same model also rewinds to the start.
            videoPlayer.seekTo(0);
        }
    }

    public void pauseVideo() {
        // Clears the completed flag; pause runs in every case.
        if (videoPlayer.isPlaying() || playbackCompleted) {
            playbackCompleted = false;
        }
        videoPlayer.pause();
    }

    public interface VideoViewListener {
        /**
         * count is the duration in whole seconds and is always above zero.
         */
        void onVideoPlayerPrepared(int count);

        void onPlayVideoDone();
    }
}
