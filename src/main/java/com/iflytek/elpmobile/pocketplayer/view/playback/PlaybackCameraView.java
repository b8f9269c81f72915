/*
 * Keeps a muted camera video in step with the main playback that an ActionDispatcher drives. The
 * dispatcher sends camera_start and camera_end actions through execute, position ticks through
 * onProgressUpdate, and transport events (seek, pause, speed, buffering and so on) through
 * mActionDispatcherListener. Each path maps the main position to a camera position with
 * convertProgressToCameraVideoProgress. A new camera URL goes into CameraViewModel, whose
 * VideoModel observer starts playback. isRunning marks whether playback is inside a camera segment
 * and gates most reactions. setActionDispatcher must run before any callback fires, because the
 * callbacks use mActionDispatcher without a null check; detaching from the window unregisters
 * everything.
 */
package com.iflytek.elpmobile.pocketplayer.view.playback;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelStoreOwner;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.action.ActionDispatcher;
import com.iflytek.elpmobile.pocketplayer.action.BaseAction;
import com.iflytek.elpmobile.pocketplayer.action.HXCameraAction;
import com.iflytek.elpmobile.pocketplayer.action.IActionDispatcherListener;
import com.iflytek.elpmobile.pocketplayer.action.IActionExecutor;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.util.DebounceUtil;
import com.iflytek.elpmobile.pocketplayer.video.CommonVideoView;
import com.iflytek.elpmobile.pocketplayer.video.model.VideoModel;
import com.iflytek.elpmobile.pocketplayer.view.playback.modle.CameraViewModel;
import com.iflytek.elpmobile.pocketplayer.viewmodel.StateViewModel;

import org.jetbrains.annotations.NotNull;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PlaybackCameraView extends FrameLayout implements ActionDispatcher.OnProgressUpdateListener, IActionExecutor {

    private final String TAG = "PlaybackCameraView";
    /**
     * The player inflated from the layout; every start, seek, pause and stop goes through it.
     */
    private final CommonVideoView mVideoView;
    /**
     * Holds the current camera URL and the VideoModel built for it; its URL value being non-empty
     * means a camera video is loaded.
     */
    private final CameraViewModel mCameraViewModel;

    // 摄像头片段是否处于播放区间
    private boolean isRunning = false;

    /**
     * Supplies the main position, play state, camera URLs and the position conversion; null until
     * setActionDispatcher is called.
     */
    private ActionDispatcher mActionDispatcher;
    /**
     * The latest camera_start action; its seek time is used once by the VideoModel observer, and
     * onSeek uses it to fetch the URL again when none is loaded.
     */
    private HXCameraAction mHXCameraAction;

    public PlaybackCameraView(@NonNull Context context) {
        this(context, null);
    }

    public PlaybackCameraView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public PlaybackCameraView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as the root attaches the inflated layout to this frame, so the returned
        // view is this view itself.
        View rootView = LayoutInflater.from(context).inflate(R.layout.kdkt_zb_palyback_cammera_view_layout, this);
        mVideoView = rootView.findViewById(R.id.video_player);
        mVideoView.setListener(new CommonVideoView.OnVideoPlayerListener() {
            @Override
            public void onVideoPlayerPrepared(int vId) {
                //静音
                IMediaPlayer player = mVideoView.getVideoView().getMediaPlayer();
                if (player != null) {
                    // Volume 0 on both channels mutes the camera track, leaving only the main
                    // playback audible.
                    player.setVolume(0, 0);
                }
                // A video that finishes preparing while the main playback is not playing is
                // stopped; otherwise, inside a segment, it jumps to the main's current position.
                if (!mActionDispatcher.isPlaying()) {
                    mVideoView.stop();
                } else {
                    if (isRunning) {
                        mVideoView.getVideoView().seekTo((int) mActionDispatcher.convertProgressToCameraVideoProgress(mActionDispatcher.getCurrentPosition()));
                    }
                }
            }

            @Override
            public void onPlayVideoDone() {
            }

            @Override
            public void onBufferingStart() {
                // hasBuffering stays true after buffering ends, so the next progress tick knows it
                // must realign.
                hasBuffering = true;
                isBuffering = true;
                postEventWithDebounce(true);
            }

            @Override
            public void onBufferingEnd() {
                isBuffering = false;
                // Hiding the loading indicator is posted at once, while showing it goes through
                // DebounceUtil.
                KDKTIMManager.getInstance().postEvent("HX_LIVE_PLAYBACK_SHOW_CAMERA_LOADING", false);
            }
        });

        // The context is cast to both ViewModelStoreOwner and LifecycleOwner, so a context that is
        // not both throws ClassCastException here.
        mCameraViewModel = StateViewModel.create((ViewModelStoreOwner) context, CameraViewModel.class);
        mCameraViewModel.getVideoModelLiveData().observe((LifecycleOwner) context, new Observer<VideoModel>() {
            @Override
            public void onChanged(VideoModel videoModel) {
                // Plays only once a camera_start action is stored. Its seek time is then reset to
                // 0, so a later emission does not reuse the same start point.
                if (mHXCameraAction != null) {
                    KDKTIMManager.getInstance().postEvent("HX_LIVE_PLAYBACK_SHOW_CAMERA_LOADING", true);
                    mVideoView.startPlay(videoModel, (int) mActionDispatcher.convertProgressToCameraVideoProgress(mHXCameraAction.getSeekTime()));
                    mHXCameraAction.setSeekTime(0);
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Null when setActionDispatcher was never called or was given null; there is then nothing
        // to unregister.
        if (mActionDispatcher != null) {
            mActionDispatcher.removeProgressUpdateListener(this);
            mActionDispatcher.removeActionExecutor(this);
            mActionDispatcher.removeDispatcherListener(mActionDispatcherListener);
        }
    }

    @Override
    public void execute(@NotNull BaseAction action) {
        // Every dispatched action is logged, not only camera actions.
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.PLAYBACK.type, "HXVideoView execute: " + action);
        if (action instanceof HXCameraAction && TextUtils.equals(((HXCameraAction) action).getEventType(), "camera_start")) {
            mHXCameraAction = (HXCameraAction) action;
            String videoUrl = mActionDispatcher.getCameraUrl((HXCameraAction) action);
            // An empty URL leaves the action stored but isRunning unchanged, so nothing plays.
            if (!TextUtils.isEmpty(videoUrl)) {
                isRunning = true;
                //如果和正在播放的视频地址一样，就不用重新获取url
                if (!TextUtils.isEmpty(mCameraViewModel.getVideoUrlLiveData().getValue()) && TextUtils.equals(mCameraViewModel.getVideoUrlLiveData().getValue(), videoUrl)) {
                    if (!mVideoView.isPlaying()) {
                        mVideoView.play();
                    }
                    mVideoView.getVideoView().seekTo((int) mActionDispatcher.convertProgressToCameraVideoProgress(mActionDispatcher.getCurrentPosition()));
                } else {
                    mCameraViewModel.postVideoUrl(videoUrl);
                }
            }

        } else if (action instanceof HXCameraAction && TextUtils.equals(((HXCameraAction) action).getEventType(), "camera_end")) {
            // 当前视频播放
            if (mVideoView.isPlaying()) {
                // camera_end stops the video only if it is playing, but always leaves the segment.
                mVideoView.stop();
            }
            isRunning = false;
        }
    }

    @Override
    public void stop(@NotNull BaseAction action) {
        // Any camera action stops the video here, whatever its event type.
        if (action instanceof HXCameraAction) {
            mVideoView.stop();
            isRunning = false;
        }
    }

    public CommonVideoView getVideoView() {
        return mVideoView;
    }

    @Override
    public void onProgressUpdate(long progress) {
        // 缓冲过后，按当前进度重新对齐摄像头视频
        if (hasBuffering && !isBuffering && isRunning) {
            hasBuffering = false;
            mVideoView.getVideoView().seekTo((int) mActionDispatcher.convertProgressToCameraVideoProgress(progress));
            // Resumes the camera only if the main playback is playing and a camera URL is loaded.
            if (mActionDispatcher.isPlaying() && !mVideoView.isPlaying() && !TextUtils.isEmpty(mCameraViewModel.getVideoUrlLiveData().getValue())) {  // 外部页处于播放状态
                mVideoView.play();
            }
        }
    }

    /**
     * Set when the camera starts buffering and cleared by the first qualifying progress tick after
     * buffering ends.
     */
    private boolean hasBuffering = false;

    /**
     * True while the camera player is buffering.
     */
    private boolean isBuffering = false;


    private void postEventWithDebounce(boolean status) {
        // Passes the show-loading post through DebounceUtil under the "camera_loading_event" key
        // with the arguments 0 and 3000.
        DebounceUtil.debounceAndThrottle("camera_loading_event", 0, 3000, () -> KDKTIMManager.getInstance().postEvent("HX_LIVE_PLAYBACK_SHOW_CAMERA_LOADING", status));
    }

    public void setActionDispatcher(ActionDispatcher actionDispatcher) {
        mActionDispatcher = actionDispatcher;
        // Registers this view for progress ticks and actions, and registers the transport
        // listener; a null dispatcher registers nothing.
        if (mActionDispatcher != null) {
            mActionDispatcher.addProgressUpdateListener(this);
            mActionDispatcher.addActionExecutor(this);
            mActionDispatcher.addDispatcherListener(mActionDispatcherListener);
        }
    }

    /**
     * Mirrors the main playback's transport events onto the camera video. Speed changes always
     * apply and onStart does nothing; every other event acts only while isRunning.
     */
    private final IActionDispatcherListener mActionDispatcherListener = new IActionDispatcherListener() {
        @Override
        public void onSetSpeed(float speed) {
            mVideoView.setSpeed(speed);
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onSeek(long progress) {
            if (!isRunning) {
                return;
            }
            // If no URL is loaded yet, for example because the start action's URL was empty, it is
            // resolved again from the stored action, and the observer then plays from that
            // action's seek time.
            if (TextUtils.isEmpty(mCameraViewModel.getVideoUrlLiveData().getValue())) {
                String videoUrl = mActionDispatcher.getCameraUrl(mHXCameraAction);
                if (!TextUtils.isEmpty(videoUrl)) {
                    mCameraViewModel.postVideoUrl(videoUrl);
                }
            } else {
                // If a URL is loaded, jump to the mapped seek position and resume if paused.
                mVideoView.getVideoView().seekTo((int) mActionDispatcher.convertProgressToCameraVideoProgress(progress));
                if (!mVideoView.isPlaying()) {
                    mVideoView.play();
                }
            }
        }

        @Override
        public void onResume() {
            if (isRunning) {
                mVideoView.play();
            }
        }

        @Override
        public void onPause() {
            if (isRunning) {
                mVideoView.pause();
            }
        }

        @Override
        public void onFinish() {
            if (isRunning) {
                // Finishing uses stopAndCallback, while stop and error use plain stop.
                mVideoView.stopAndCallback();
            }
        }

        @Override
        public void onStop() {
            if (isRunning) {
                mVideoView.stop();
            }
        }

        @Override
        public void onError() {
            if (isRunning) {
                mVideoView.stop();
            }
        }

        @Override
        public void onBufferingStart() {
            if (isRunning) {
                // When the main playback buffers, the camera pauses; onBufferingEnd resumes it.
                mVideoView.pause();
            }
        }

        @Override
        public void onBufferingEnd() {
            if (isRunning) {
                mVideoView.play();
            }
        }
    };

}
