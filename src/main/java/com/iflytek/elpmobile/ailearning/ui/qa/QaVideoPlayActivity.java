/*
 * A full-screen player for one QaVideoModel, which arrives as a serializable extra through start.
 * initData reads the model, picks landscape or portrait by comparing width with height, and sets
 * keep-screen-on, full-screen and immersive flags. After the layout is set, the controller is
 * wired to the video view and gesture view. Controller callbacks (play, pause, seek, back) drive
 * the video view, and each one mirrors the state back with changePlayStatus. Lifecycle pause and
 * resume stop and restart playback, and a landscape video is sized to 16:9 on the first global
 * layout.
 */
package com.iflytek.elpmobile.ailearning.ui.qa;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.qa.record.video.QaVideoControllerListener;
import com.iflytek.elpmobile.ailearning.ui.qa.record.video.QaVideoModel;
import com.iflytek.elpmobile.ailearning.ui.qa.record.video.QaVideoPlayControllerView;
import com.iflytek.elpmobile.ailearning.ui.qa.record.video.QaVideoView;
import com.iflytek.elpmobile.framework.ui.base2.BaseFragmentActivity;
import com.iflytek.elpmobile.pocketplayer.view.play.common.KDKTCommonClassBasePlayControllerView;

public class QaVideoPlayActivity extends BaseFragmentActivity implements QaVideoControllerListener {

    public static final String KEY_VIDEO = "key_video";

    private View parentView;
    private QaVideoView videoView;
    private QaVideoPlayControllerView controllerView;
    private KDKTCommonClassBasePlayControllerView gestureView;
    private QaVideoModel videoModel; //视频信息
    private boolean isLandscape; //横屏

    /**
     * The model is put in as a serializable extra and read back with getSerializableExtra under
     * KEY_VIDEO.
     */
    public static void start(Context context, QaVideoModel videoModel) {
        Intent intent = new Intent(context, QaVideoPlayActivity.class);
        intent.putExtra(KEY_VIDEO, videoModel);
        context.startActivity(intent);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // Must run before initView, which reads the isLandscape value set here.
        initData();
        setContentView(R.layout.dialog_qa_video_play);
        // 初始化 view
        initView();
        // 视频 初始化和播放
        controllerView.setGestureScrollSettingView(gestureView);
        controllerView.setOnControllerListener(this);
        controllerView.setVideoPlayer(videoView.getVideoView());
        videoView.setControllerView(controllerView);
        // The progress bar stays hidden unless a model exists; setupVideo turns it back on.
        controllerView.setShowProgress(false);
        addVideoPlayerListener();
        if (videoModel != null) {
            setupVideo(videoModel);
        }
    }

    @Override
    public boolean onMessage(Message message) {
        return false;
    }

    @Override
    public void onResumeActivity() {
        // Restarts playback when returning from a pause or a finished video; it is posted to the
        // view's queue rather than run inline.
        if (videoView != null && videoView.isPausedOrCompleted()) {
            videoView.post(() -> {
                videoView.startPlayback();
                controllerView.changePlayStatus(true);
            });
        }
    }

    @Override
    public void onPauseActivity() {
        // Pauses only when the video is playing, so the controller state is not flipped for a
        // video that has already finished.
        if (videoView.isVideoPlaying()) {
            videoView.pausePlayback();
            controllerView.changePlayStatus(false);
        }
    }

    @Override
    public void onDestroyActivity() {

    }

    @Override
    public void onFragmentMessage(int type, Object... ext) {

    }

    /**
     * 根据获取视频信息，填充播放view
     */
    private void setupVideo(QaVideoModel videoModel) {
        // 视频信息
        controllerView.setShowProgress(true);
        videoView.playVideo(videoModel);
        controllerView.changePlayStatus(true);
        controllerView.setVideoModel(videoModel);
    }

    /**
     * 监听视频播放事件
     */
    private void addVideoPlayerListener() {
        if (videoView != null) {
            videoView.setListener(new QaVideoView.VideoViewListener() {
                @Override
                public void onPlayVideoDone() {
                    // On completion the controller shows its done state and play status turns
                    // false.
                    controllerView.onActionDone();
                    controllerView.changePlayStatus(false);
                }

                //设置视频时长
                @Override
                public void onVideoPlayerPrepared(int totalDuration) {
                    // The prepared duration is stored on the model and pushed to the controller;
                    // onSeekTo relies on this value.
                    if (null != videoModel) {
                        videoModel.videoDuration = totalDuration;
                        controllerView.setVideoModel(videoModel);
                    }
                }
            });
        }
    }

    @Override
    public void onVideoPlay() {
        videoView.startPlayback();
        controllerView.changePlayStatus(true);
    }

    @Override
    public void onVideoPause() {
        videoView.pausePlayback();
        controllerView.changePlayStatus(false);
    }

    /**
     * 进度seek
     *
     * @param progress     进度
     */
    @Override
    public void onSeekTo(int progress, int pausedOrDone) {
        // pausedOrDone is not used; play status turns true before the seek, and the seek uses the
        // model's stored duration with the given progress.
        if (videoView.getVideoView() != null) {
            controllerView.changePlayStatus(true);
            videoView.seekToPosition(videoModel.videoDuration, progress);
        }
    }

    @Override
    public void onBack() {
        finish();
    }

    private void initData() {
        if (getIntent() == null) return;
        videoModel = (QaVideoModel) getIntent().getSerializableExtra(KEY_VIDEO);
        if (videoModel != null) {
            // A square video (width equal to height) falls into the portrait branch.
            if (videoModel.getWidth() > videoModel.getHeight()) {
                isLandscape = true;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                isLandscape = false;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        // keep screen on
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Replaces the whole systemUiVisibility value with immersive plus hidden navigation.
        lp.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        getWindow().setAttributes(lp);
    }

    private void initView() {
        parentView = findViewById(R.id.view_parent);
        videoView = findViewById(R.id.video_player);
        controllerView = findViewById(R.id.qa_controller);
        gestureView = findViewById(R.id.qa_gesture);
        // 横屏宽高
        if (isLandscape) {
            // The sizing waits for a global layout because the content view has no height before
            // then.
            resize();
        } else {
            ((FrameLayout.LayoutParams) videoView.getLayoutParams()).width = FrameLayout.LayoutParams.MATCH_PARENT;
            ((FrameLayout.LayoutParams) videoView.getLayoutParams()).height = FrameLayout.LayoutParams.WRAP_CONTENT;
            // Portrait: the player fills the width and wraps its height.
            videoView.setLayoutParams(videoView.getLayoutParams());
        }
    }

    private void resize() {
        try {
            // The listener hangs on the video view's tree, but the size it computes goes to
            // parentView.
            videoView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fits the largest 16:9 box into the content area: with content 2340x1080, width is 1080*16/9
     * = 1920, so the box is 1920x1080; with content 1600x1080, 1920 is too wide, so width becomes
     * 1600 and height 1600*9/16 = 900.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            try {
                View contentView = getWindow().getDecorView().findViewById(android.R.id.content);
                int height = contentView.getHeight();
                //横屏
                int videoWidth = height * 16 / 9;
                if (videoWidth > contentView.getWidth()) {
                    videoWidth = contentView.getWidth();
                    height = videoWidth * 9 / 16;
                }
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) parentView.getLayoutParams();
                layoutParams.width = videoWidth;
                layoutParams.height = height;
                parentView.setLayoutParams(layoutParams);
                // Removed after the first pass that succeeds, so the size is set once; if an
                // exception comes first, the listener stays and tries again on the next layout.
                videoView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
