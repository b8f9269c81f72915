/*
 * Wraps an IjkVideoView in a FrameLayout with a spinning loader, an error overlay with replay and
 * connection-test buttons, and a paused-frame cover, and relays player events to an
 * OnVideoPlayerListener. startPlay loads the path for a new VideoModel object, or resumes the same
 * one, and then seeks. Player info codes then drive the overlay: buffering start shows the dot
 * loader, rendering start and buffering end hide it, and code 10007 calls play. The rendering flag
 * on the IjkVideoView is shared state, because dismissVideoLoading hides nothing until
 * renderingStart has set it. Completion and a seek to the exact end both go through
 * stopAndCallback, and detaching from the window releases the player.
 */
package com.iflytek.elpmobile.pocketplayer.video;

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

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.video.model.VideoModel;
import com.iflytek.elpmobile.pocketplayer.view.KDKTConnectionDetectDialog;
import com.iflytek.elpmobile.pocketplayer.view.play.common.KDKTCommonSimplePlayControllerView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 视频播放器
 */
public class CommonVideoView extends FrameLayout implements IMediaPlayer.OnInfoListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnPreparedListener {
    /**
     * Only onPlayVideoDone must be implemented; the other callbacks default to static helpers in
     * VideoPlayerListenerDefaults.
     */
    public interface OnVideoPlayerListener {
        void onPlayVideoDone();

        default void onStartPlay() {
            VideoPlayerListenerDefaults.$default$onStartPlay(this);
        }

        default void onVideoPlayerPrepared(int videoDuration) {
            VideoPlayerListenerDefaults.$default$onVideoPlayerPrepared(this, videoDuration);
        }

        default void onVideoPlayerError() {
            VideoPlayerListenerDefaults.$default$onVideoPlayerError(this);
        }

        default void onRenderingStart() {
            VideoPlayerListenerDefaults.$default$onRenderingStart(this);
        }

        default void onBufferingStart() {
            VideoPlayerListenerDefaults.$default$onBufferingStart(this);
        }

        default void onBufferingEnd() {
            VideoPlayerListenerDefaults.$default$onBufferingEnd(this);
        }
    }

    private VideoModel mVideo;
    /**
     * Remembered across videos: startPlay reapplies it after loading each new path, while
     * setPlayerSpeed alone does not update it.
     */
    protected float mSpeed = 1.0f;
    protected OnVideoPlayerListener listener;

    protected IjkVideoView mVideoView;

    private Context mContext;

    private ImageView mCoverView;

    private Bitmap mBitmapWhenPaused;

    private long mCurrentStamp = 0;
    /**
     * Whole seconds, set in onPrepared from the player's millisecond duration.
     */
    private int videoDuration = 0;

    /**
     * Kept by showPlayError; while true, showVideoLoading keeps the loading layout visible even
     * when asked to hide it.
     */
    protected boolean showError = false;
    private boolean isCompelete = false;
    private ImageView mLoadingImage;
    private LinearLayout mLoadingLayout;
    private LinearLayout mLoadingView;
    private Animation mRotateAnimation;

    private ImageView ivError;
    private TextView tvErrorMsg;
    private TextView tvReplay;
    private TextView tvConnectionTest;
    private KDKTCommonSimplePlayControllerView mControllerView;

    /**
     * Skips initViews and initVideoEmbedPoint, so mContext and every view field, mVideoView
     * included, stay null.
     */
    public CommonVideoView(@NonNull Context context) {
        super(context);
    }

    public CommonVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;

        // initViews must run first, because initVideoEmbedPoint does nothing until mVideoView has
        // been found.
        initViews();
        initVideoEmbedPoint();
    }

    public CommonVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;

        initViews();

        initVideoEmbedPoint();
    }

    //设置视频统计的公共参数
    private void initVideoEmbedPoint() {
        // Reads the model held by KDKTManager at construction time, not the one later passed to
        // startPlay; nothing is sent if it or mVideoView is missing.
        VideoModel videoModel = KDKTManager.getInstance().mVideoModel;
        if (mVideoView != null && videoModel != null) {
            Map<String, String> commonParams = new HashMap<>();
            //userId
            commonParams.put("userId", videoModel.userId);
            commonParams.put("videoUrl", videoModel.videoUrl);
            commonParams.put("videoName", videoModel.videoName);
            commonParams.put("otherInfo", videoModel.otherInfo);
            //场景
            commonParams.put("scenario", "common");

            // otherInfo is parsed as JSON only to pull out the resource field; if parsing fails
            // the exception is printed, resource is left out, and the other params are still sent.
            try {
                JSONObject jsonObject = new JSONObject(videoModel.otherInfo);
                String resourceId = jsonObject.optString("resource");
                commonParams.put("resource", resourceId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            mVideoView.setRoomCommonParams(commonParams);
        }
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.kdkt_zb_repository_video, this, true);

        mLoadingImage = view.findViewById(R.id.ai_loading_image);
        mLoadingLayout = view.findViewById(R.id.ai_loading_layout);
        mLoadingView = view.findViewById(R.id.ai_loading_view);
        // The spinner turns twice (0 to 720 degrees) about its centre every 1200 ms at constant
        // speed and repeats forever; showVideoLoading restarts it on each call.
        mRotateAnimation = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setFillAfter(true);
        mRotateAnimation.setInterpolator(new LinearInterpolator());
        mRotateAnimation.setDuration(1200);
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
        mRotateAnimation.setRepeatMode(Animation.RESTART);

        mVideoView = findViewById(R.id.ai_video_player);
        // This view receives all four player callbacks, which drive the loading and error
        // overlays.
        mVideoView.setOnInfoListener(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnPreparedListener(this);

        ivError = findViewById(R.id.iv_error);
        ivError.setVisibility(GONE);

        tvErrorMsg = findViewById(R.id.tv_error_msg);
        tvErrorMsg.setVisibility(GONE);

        tvReplay = findViewById(R.id.tv_replay);
        tvReplay.setVisibility(GONE);
        // Replay resumes through tryPlay, seeking to the controller's progress position.
        tvReplay.setOnClickListener(view1 -> tryPlay());

        mCoverView = findViewById(R.id.iv_cover);

        tvConnectionTest = findViewById(R.id.tv_connection_test);
        tvConnectionTest.setVisibility(GONE);
        tvConnectionTest.setOnClickListener(view1 -> {
            KDKTConnectionDetectDialog connectionDetectDialog = new KDKTConnectionDetectDialog(getContext());
            connectionDetectDialog.show();
        });
    }

    /**
     * On API 24 and above, copies the current surface frame into mBitmapWhenPaused and shows it in
     * the cover image on success; older versions and failed copies leave the cover as it was.
     */
    public void addCover() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (mCoverView == null) return;
                getCurrentFrame(new PixelCopy.OnPixelCopyFinishedListener() {
                    @Override
                    public void onPixelCopyFinished(int copyResult) {
                        if (copyResult == PixelCopy.SUCCESS) {
                            // The bitmap is the one getCurrentFrame just allocated; the recycled
                            // check runs because the copy finishes asynchronously.
                            if (mBitmapWhenPaused != null && !mBitmapWhenPaused.isRecycled()) {
                                mCoverView.setImageBitmap(mBitmapWhenPaused);
                                mCoverView.setVisibility(VISIBLE);
                            }
                        } else {
                            //do nothing
                        }
                    }

                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only pauses the player and hides the view; the native player is released only when the view
     * is detached.
     */
    public void dismiss() {
        stop();
        this.setVisibility(GONE);
    }

    /**
     * Allocates a new ARGB_8888 bitmap the size of the surface, replacing mBitmapWhenPaused, and
     * asks PixelCopy to fill it; a 1280x720 surface needs 1280*720*4 = 3,686,400 bytes, about 3.7
     * MB.
     */
    public void getCurrentFrame(PixelCopy.OnPixelCopyFinishedListener listener) {
        //用surfaceview来显示视频，才能用截屏
        if (null == mVideoView)
            return;
        // PixelCopy exists only from API 24.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }

        // Any exception, such as createBitmap rejecting a zero-sized surface before layout, is
        // printed and the listener is never called.
        try {
            SurfaceView surfaceView = mVideoView.getSurfaceRenderView();
            mBitmapWhenPaused = Bitmap.createBitmap(surfaceView.getWidth(), surfaceView.getHeight(),
                    Bitmap.Config.ARGB_8888);
            // The main-looper Handler makes the listener, and so addCover's view changes, run on
            // the UI thread.
            PixelCopy.request(surfaceView, mBitmapWhenPaused, listener, new Handler(Looper.getMainLooper()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public IjkVideoView getVideoView() {
        return mVideoView;
    }

    public boolean isPauseOrCompleted() {
        return mVideoView.isPauseOrCompleted();
    }

    public boolean isPlaying() {
        return mVideoView.isPlaying();
    }

    /**
     * Completion is handled like any other end of playback: stopAndCallback pauses the player and
     * notifies onPlayVideoDone.
     */
    @Override
    public void onCompletion(IMediaPlayer mp) {
        isCompelete = true;
        stopAndCallback();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            if (null != mControllerView) {
                mControllerView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Releasing here ties the native player's lifetime to the view's attachment to a window.
        releaseIjkPlayer();

    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        // Shows the replay, connection-test and error views, then the loading layout with the
        // spinner but without the dot loader.
        showPlayError(true);
        showVideoLoading(true, false);
        return false;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                if (listener != null) {
                    listener.onRenderingStart();
                }
                renderingStart();
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                // Buffering shows only the dot loader, and only after the first frame; before that
                // the full loader shown by startPlay is still up.
                if (mVideoView.isRendering()) {
                    showVideoLoading(false, true);
                }
                if (listener != null) {
                    listener.onBufferingStart();
                }
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                // Has no effect before rendering starts, since dismissVideoLoading checks the
                // rendering flag.
                dismissVideoLoading();
                if (listener != null) {
                    listener.onBufferingEnd();
                }
                break;
            // Info code 10007 leads to play(), which starts the player only if the view is shown.
            case 10007:
                videoPrepared(mp);
                break;
        }
        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // Integer division truncates, so 95500 ms gives 95; anything under one second gives 0 and
        // the listener is not told.
        videoDuration = mVideoView.getDuration() / 1000;
        if (listener != null && videoDuration > 0) {
            listener.onVideoPlayerPrepared(videoDuration);
        }
        String log = "" + videoDuration;
    }

    public void pause() {
        try {
            dismissVideoLoading();
            if (mVideoView != null) {
                mVideoView.setCurrentState(4);
                mVideoView.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns while this view or any ancestor is hidden or detached, so info code 10007 arriving
     * then does not start playback.
     */
    public void play() {
        if (!isShown()) {
            return;
        }

        isCompelete = false;
        mCurrentStamp = System.currentTimeMillis();
        String log = "重新计时" + mCurrentStamp;

        dismissVideoLoading();
        // start is skipped when already playing, so repeated calls leave a playing video alone.
        if (!mVideoView.isPlaying()) {
            mVideoView.start();
        }
    }

    /**
     * Mirrors addCover by hiding the cover only on API 24 and above; the bitmap itself is kept.
     */
    public void removeCover() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mCoverView.setVisibility(GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * tryPlay reads the controller only for its resume position, and onDetachedFromWindow drops
     * it.
     */
    public void setControllerView(KDKTCommonSimplePlayControllerView controllerView) {
        mControllerView = controllerView;
    }

    public void setListener(OnVideoPlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Applies the speed to the current player only; setSpeed also stores it for later videos.
     */
    public void setPlayerSpeed(float speed) {
        if (mVideoView != null) {
            mVideoView.setSpeed(speed);
        }
    }

    public void setSpeed(float speed) {
        this.mSpeed = speed;
        setPlayerSpeed(speed);
    }

    protected void showPlayError(boolean showError) {
        this.showError = showError;
        tvReplay.setVisibility(this.showError ? VISIBLE : GONE);
        tvConnectionTest.setVisibility(this.showError ? VISIBLE : GONE);
        tvErrorMsg.setVisibility(this.showError ? VISIBLE : GONE);
        ivError.setVisibility(this.showError ? VISIBLE : GONE);
    }

    /**
     * showLoading controls the outer layout, which also stays visible while showError is true, and
     * showDotLoading controls the inner dot view; the spinner restarts on every call, even when
     * hiding.
     */
    public void showVideoLoading(boolean showLoading, boolean showDotLoading) {
        if (null == mLoadingLayout || null == mLoadingView || null == mLoadingImage) {
            return;
        }

        mLoadingLayout.setVisibility((showLoading || showError) ? VISIBLE : GONE);
        mLoadingView.setVisibility(showDotLoading ? VISIBLE : GONE);
        if (null != mLoadingImage && null != mRotateAnimation) {
            mLoadingImage.clearAnimation();
            mLoadingImage.startAnimation(mRotateAnimation);
        }
    }

    public <T> void startPlay(VideoModel<T> video) {
        startPlay(video, 0);
    }

    public <T> void startPlay(VideoModel<T> video, int position) {
        this.setVisibility(VISIBLE);
        // The view is already visible here, so an empty URL or a missing player leaves it shown
        // with nothing loaded.
        if (TextUtils.isEmpty(video.videoUrl) || mVideoView == null) {
            return;
        }

        // 判断是否正在播放同一条视频
        if (mVideo != video) {
            // A different model object (compared by reference, not by URL) hides the error views,
            // shows the full loader and loads the new path; clearing the rendering flag keeps the
            // loader up until the first frame.
            showPlayError(false);
            showVideoLoading(true, true);
            if (listener != null) {
                listener.onStartPlay();
            }
            mVideo = video;
            mVideoView.setRendering(false);
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.PLAY_VIDEO.type, "播放视频" + mVideo.videoUrl);
            mVideoView.setVideoPath(mVideo.videoUrl);

            setPlayerSpeed(mSpeed);
        } else if (!isPlaying()) {
            play();
        }

        // The seek applies in both branches; the one-argument startPlay passes 0, so restarting
        // the same model replays it from the start.
        mVideoView.seekTo(position);
    }

    /**
     * Pauses rather than stops, so the loaded video and its position remain; isCompelete always
     * ends up false.
     */
    public void stop() {
        if (mVideoView.isPlaying() || isCompelete) {
            isCompelete = false;
        }
        mVideoView.pause();
    }

    /**
     * 断开自身资源，使之不再占用系统资源
     */
    private void releaseIjkPlayer() {
        // Clearing mVideo means the next startPlay reloads the path even for the same model
        // object.
        mVideo = null;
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
     * 暂停播放并执行回调函数
     */
    public void stopAndCallback() {
        stop();
        // The end log needs a loaded model with a URL, but the listener is called either way.
        if (mVideo != null && mVideo.videoUrl != null) {
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.PLAY_VIDEO.type, String.format("视频播放结束 : videoUrl = %s", mVideo.videoUrl));
        }
        if (listener != null) {
            listener.onPlayVideoDone();
        }
    }

    /**
     * 点播视频快进播放，播放完成处理方法
     *
     * @param duration
     * @param currentPosition
     */
    public void topicSeek(int duration, int currentPosition) {
        // duration is in seconds and currentPosition in milliseconds: duration 95 with position
        // 95000 ends playback, while 94999 only seeks, because only an exact match counts as the
        // end.
        if (duration * 1000 == currentPosition) {
            stopAndCallback();
        } else {
            mVideoView.seekTo(currentPosition);
        }
    }

    private void dismissVideoLoading() {
        // Before the first frame the loader stays up, so early buffering-end, pause or play calls
        // cannot hide it.
        if (!mVideoView.isRendering()) {
            return;
        }
        showVideoLoading(false, false);
    }

    protected void tryPlay() {
        // Resumes from the controller's progress position, clamped to at least 0, or from 0 when
        // no controller is set; the error views are hidden before resuming.
        int currentPosition = mControllerView != null ? Math.max(mControllerView.getPlayProgressBarPosition(), 0) : 0;
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.REPOSITORY.type, "重新播放");
        showPlayError(false);
        mVideoView.resume();
        mVideoView.seekTo(currentPosition);
    }

    private void renderingStart() {
        // The rendering flag must be set first, or dismissVideoLoading would return without hiding
        // the loader.
        mVideoView.setRendering(true);
        dismissVideoLoading();
    }

    private void videoPrepared(IMediaPlayer mp) {
        play();
    }
}
