/*
 * Shows a transition video announcing the next live lesson and hides itself when the video
 * finishes playing. The handlers registered in setObserver send three events onward: the
 * lesson-name event goes to startPlayAnimation, and the page resume and pause events go to
 * onResume and onPause. The isPause flag links the lifecycle methods to the prepared callback. If
 * the page is paused when the video finishes loading, playback waits until onResume calls play.
 * Detaching the view from its window resets the player.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.event.view.AxObserverFramelayout;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.network.host.HostManger;
import com.iflytek.elpmobile.pocketplayer.util.ViewUtils;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.FullVideoView;

/*
 * 描述信息:直播间内下节直播视频跳转视图
 */
public class HxLiveNextJumpView extends AxObserverFramelayout implements MediaPlayer.OnCompletionListener {
    private FullVideoView mVideoView;
    private TextView mTvLessonView;
    /**
     * Set true by onPause and false by onResume, and read by the prepared callback in startPlay,
     * so a video that finishes loading while the page is in the background does not start.
     */
    private boolean isPause;

    public HxLiveNextJumpView(@NonNull Context context) {
        this(context, null);
    }

    public HxLiveNextJumpView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HxLiveNextJumpView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    protected int bindLayout() {
        return R.layout.kdkt_zb_hx_next_lesson_video;
    }

    @Override
    protected void initViews(View v) {
        mVideoView = (FullVideoView) findViewById(R.id.ai_load_video_player);
        RelativeLayout rlLessonInfo = (RelativeLayout) findViewById(R.id.rl_lesson_info);
        mTvLessonView = (TextView) findViewById(R.id.tv_next_lesson_name);
        ViewUtils.setViewBackground(rlLessonInfo, R.drawable.kdkt_zb_hx_live_next_lesson_info_bg);
        // Registering this view as completion listener is what lets onCompletion hide the view
        // after the animation.
        mVideoView.setOnCompletionListener(this);
    }

    public boolean isPlaying() {
        return mVideoView.isPlaying();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Going GONE also stops later onResume calls from restarting the video, because onResume
        // only plays while the view is VISIBLE.
        setVisibility(GONE);
        //记录日志 跳转动效播放结束
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "房间内跳转下一节直播跳转视频播放结束");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Resets the player whenever the view leaves its window, so playback does not continue on
        // a detached view.
        releaseIjkPlayer();
    }

    /**
     * 播放动画
     */
    public void startPlayAnimation(String lessonName) {
        // A null or empty name gives the generic sentence; a name such as Math is inserted inside
        // the quotation marks of the formatted sentence.
        String videoName = TextUtils.isEmpty(lessonName) ? "下一程探索：开始啦！即将为你自动前往~" : String.format("下一程探索：“%s”开始啦！即将为你自动前往~", lessonName);
        mTvLessonView.setText(videoName);
        setVisibility(View.VISIBLE);
        //记录日志 跳转动效播放动画
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "房间内跳转下一节直播跳转视频播放");
        int videoRes = R.raw.kdkt_ai_record_animation;
        // When isZHIXUE is true, the alternate raw animation is played instead of the default one.
        if (HostManger.getInstance().isZHIXUE()) {
            videoRes = R.raw.kdkt_xx_ai_record_animation;
        }
        Uri uri = Uri.parse("android.resource://" + getContext().getPackageName() + "/" + videoRes);
        startPlay(uri);
    }

    public void startPlay(Uri uri) {
        // The view becomes visible even when uri is null, in which case no video is loaded.
        setVisibility(View.VISIBLE);
        try {
            if (uri != null && mVideoView != null) {
                mVideoView.setVideoURI(uri);
                // Playback is started from the prepared callback rather than right after
                // setVideoURI, and only if the page is not paused at that moment.
                mVideoView.setOnPreparedListener(mp -> {
                    if (!isPause) {
                        play();
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    public void play() {
        try {
            // Checking isPlaying first stops start from being called on a video that is already
            // running.
            if (!mVideoView.isPlaying()) {
                mVideoView.start();
            }
        } catch (Exception e) {
        }
    }

    public void pause() {
        try {
            if (mVideoView != null) {
                mVideoView.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        try {
            // Unlike pause, this resets the player, so the video must be loaded again through
            // startPlay.
            mVideoView.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void releaseIjkPlayer() {
        try {
            if (mVideoView != null) {
                mVideoView.reset();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onResume() {
        isPause = false;
        // Resumes only while the animation is still showing; a completed animation has already set
        // the view to GONE.
        if (getVisibility() == View.VISIBLE && mVideoView != null) {
            play();
        }
    }

    public void onPause() {
        isPause = true;
        if (getVisibility() == View.VISIBLE && mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
        }
    }

    @Override
    protected void setObserver() {
        super.setObserver();
        try {
            //跳转下节直播播放动效
            addEventHandler("HX_LIVE_TO_NEXT_PLAY_LOAD_VIDEO", o -> {
                // The event payload is cast to String and used as the lesson name shown in the
                // text.
                String packName = (String) o;
                //播放动画
                startPlayAnimation(packName);
            });
            //直播间页面回到前台视频播放
            addEventHandler("HX_LIVE_PAGE_RESUME", o -> {
                onResume();
            });
            //直播间页面进入后台视频暂停
            addEventHandler("HX_LIVE_PAGE_PAUSE", o -> {
                onPause();
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
