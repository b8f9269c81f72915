/*
 * Overlay view that plays one of two kinds of transition: a frame-by-frame image animation built
 * from the drawables in mRes, or a raw-resource video in the white FullVideoView. Each start
 * method makes the overlay visible, stores the caller's callback in listener, and shows either the
 * image view or the video view while hiding the other. A video ends through onCompletion or the
 * skip button, and both go through onPlayVideoDone to hide, reset and notify. The host's onPause
 * and onResume set isPause, which the prepared callbacks check before starting playback, and
 * detaching from the window resets the video view.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.network.host.HostManger;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.view.animation.drawable.AnimationDrawableImageView;
import com.iflytek.elpmobile.pocketplayer.view.animation.drawable.AnimationsContainer;

public class AnimationVideoPlayer extends FrameLayout implements  MediaPlayer.OnCompletionListener{

    private FullVideoView mVideoView;
    public static final String KEY_FIRST_SHOW_GUIDE = "FIRST_SHOW_KDKT_AI_CLASS";
    private AnimationDrawableImageView mImageView;

    /**
     * Callback for the end of a clip or transition; startAnimation fires it from a 640 ms timer
     * rather than when the frames finish.
     */
    public interface IAIAnimationVideoPlayer{
        void onPlayVideoDone();
    }

    /**
     * Set by onPause and cleared by onResume; the prepared listeners read it so a clip that
     * finishes loading while the host is paused does not start.
     */
    private boolean isPause = false;
    private IAIAnimationVideoPlayer listener;
    private TextView tvCancel;
    /**
     * Eighteen frames of the image transition, given to mImageView at setup and again at the start
     * of each startAnimation call.
     */
    private final int [] mRes = {R.drawable.kdkt_zb_ai_trans_00000,R.drawable.kdkt_zb_ai_trans_00001,R.drawable.kdkt_zb_ai_trans_00002,R.drawable.kdkt_zb_ai_trans_00003,R.drawable.kdkt_zb_ai_trans_00004,
            R.drawable.kdkt_zb_ai_trans_00005,R.drawable.kdkt_zb_ai_trans_00006,R.drawable.kdkt_zb_ai_trans_00007,R.drawable.kdkt_zb_ai_trans_00008,R.drawable.kdkt_zb_ai_trans_00009,
            R.drawable.kdkt_zb_ai_trans_00010,R.drawable.kdkt_zb_ai_trans_00011,R.drawable.kdkt_zb_ai_trans_00012,R.drawable.kdkt_zb_ai_trans_00013,R.drawable.kdkt_zb_ai_trans_00014,R.drawable.kdkt_zb_ai_trans_00015,R.drawable.kdkt_zb_ai_trans_00016,R.drawable.kdkt_zb_ai_trans_00017};

    public boolean isPlaying(){
        return mVideoView.isPlaying();
    }

    public AnimationVideoPlayer(@NonNull Context context) {
        super(context);
        initViews();
    }

    public AnimationVideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AnimationVideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    /**
     * Shared by all three constructors: inflates the layout into this view, binds the children,
     * and wires the skip button and the completion listener.
     */
    private void initViews(){
        inflate(getContext(), R.layout.kdkt_zb_ai_animation_video,this);
        mVideoView = findViewById(R.id.ai_animation_video_player);
        mImageView=findViewById(R.id.image_ai_animaiton);
        tvCancel=findViewById(R.id.tv_animation_cancel);
        // Skipping goes through the same teardown as natural completion, then records the skip.
        tvCancel.setOnClickListener(v->{
            onPlayVideoDone();

            OperateRecordUtils.skipAIVideoGuide();
        });
        // Configures the frame animation once; startAnimation applies the frames again before each
        // run.
        mImageView.setAnimationDrawable(mRes).setDelayMillis(40).setGoBack(false);

        mVideoView.setOnCompletionListener(this);
        // An empty click listener makes the overlay clickable, so taps on it are consumed instead
        // of reaching the views underneath.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }


    @Override
    public void onCompletion(MediaPlayer mp) {
        onPlayVideoDone();
    }

    /**
     * Logs, hides the skip button, the video and the overlay, resets the video view through
     * stop(), and only then calls listener, so the callback sees the overlay already gone.
     */
    private void onPlayVideoDone() {
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type,"播放视频动画完成");
        tvCancel.setVisibility(GONE);
        mVideoView.setVisibility(GONE);
        setVisibility(GONE);
        stop();

        if (listener != null) {
            listener.onPlayVideoDone();
        }
    }

    /**
     * Resets the video view when the overlay leaves the window; any exception from the reset is
     * printed and swallowed so detaching does not fail.
     */
    private void releaseIjkPlayer() {
        try {
            if (mVideoView!=null){
                mVideoView.reset();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseIjkPlayer();
    }

    /**
     * Pauses only when the overlay is showing and the video is actually playing, but the flag is
     * set either way.
     */
    public void onPause() {
        isPause = true;
        if (getVisibility() == VISIBLE && mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
        }
    }


    /**
     * Clearing the flag first lets a later prepare start playback; play() itself does nothing if
     * the video is already running.
     */
    public void onResume() {
        isPause = false;
        if (getVisibility() == VISIBLE && mVideoView != null) {
            play();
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

    /**
     * Starts only when the video is not already playing; any exception raised here is discarded.
     */
    public void play() {
        try {
            if (!mVideoView.isPlaying()) {
                mVideoView.start();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 开始播通用放动画
     */
    public void startAnimation(IAIAnimationVideoPlayer player,boolean isCorrect) {
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type,"开始通用转场动效");
        setVisibility(VISIBLE);
        if(null!=mImageView){
            // The callback is kept in listener, but in this path it is called directly from the
            // timer below, not through onPlayVideoDone, so no log or reset happens.
            listener = player;
            mVideoView.setVisibility(GONE);
            mImageView.setVisibility(VISIBLE);
            mImageView.setAnimationDrawable(mRes);
            mImageView.getAnimationDrawable().start();
            // The correct-answer background appears only when isCorrect is true; otherwise any
            // background is cleared.
            setBackground(isCorrect?getResources().getDrawable(R.drawable.kdkt_zb_ai_start_correct_resource_animation_bg):null);
            // The caller is notified 640 ms after the start, whenever the frame sequence itself
            // ends.
            postDelayed(()->{
                if(null!=player){
                    player.onPlayVideoDone();;
                }
            },640L);
            mImageView.setOnAnimationListener(new AnimationDrawableImageView.SimpleOnAnimationListener() {
                @Override
                public void onAnimationEnd(AnimationsContainer.FramesSequenceAnimation animation) {
                    super.onAnimationEnd(animation);
                    AnimationVideoPlayer view=AnimationVideoPlayer.this;
                    if(null==view){
                        return;
                    }
                    // On a correct result the background stays up one more second after the last
                    // frame before the overlay hides; otherwise it hides at once.
                    if(isCorrect){
                        view.postDelayed(()->{
                            AnimationVideoPlayer videoPlayer=AnimationVideoPlayer.this;
                            if(null==videoPlayer){
                                return;
                            }
                            videoPlayer.setBackground(null);
                            videoPlayer.setVisibility(GONE);
                        },1000L);
                    }else{
                        view.setBackground(null);
                        view.setVisibility(GONE);
                    }
                }
            });
        }
    }

    /**
     * 播放视频动画
     */
    public void startPlay(Uri uri,IAIAnimationVideoPlayer player){

        setVisibility(VISIBLE);
        // With a null uri the overlay is still made visible, but nothing is loaded or shown.
        if (uri != null && mVideoView != null) {
            try {
                listener = player;
                mImageView.setVisibility(GONE);
                mVideoView.setVisibility(VISIBLE);
                mVideoView.setVideoURI(uri);
                mVideoView.setOnPreparedListener(mediaPlayer -> {
                    if (!isPause) {
                        play();
                    }
                });
            } catch (Exception e) {

            }
        }
    }

    /**
     * 开始播放AI播放引导动画
     */
    public void startPlayAIGuide(IAIAnimationVideoPlayer player){
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type,"开始播放引导视频");
        // When HostManger reports isZXS the xx logo clip is used; otherwise the zb clip.
        startPlay(Uri.parse("android.resource://" + getContext().getPackageName() + "/" +
                (HostManger.getInstance().isZXS()?R.raw.kdkt_xx_ai_learning_logo:R.raw.kdkt_zb_ai_learning_logo)),player);
    }

    /**
     * 播放图谱生成的过渡动画
     */
    public void startPlayAtlasAnimation(IAIAnimationVideoPlayer player) {
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type,"开始播放图谱生成视频");
        // Later assignments win: isHx overrides isZXS, so with both true the hx clip plays, and
        // with neither the default record clip plays.
        int resId = R.raw.kdkt_ai_record_animation;
        resId = HostManger.getInstance().isZXS()?R.raw.kdkt_xx_ai_record_animation:resId;
        resId = KDKTManager.getInstance().isHx()?R.raw.kdkt_hx_ai_record_animation:resId;
        startPlay(Uri.parse("android.resource://" + getContext().getPackageName() + "/" + resId),player);
    }

    /**
     * 播放通用动画
     */
    public void startPlayCommonAnimation(IAIAnimationVideoPlayer player){
        // Always the zb logo clip, whatever the host.
        startPlay(Uri.parse("android.resource://" + getContext().getPackageName() + "/" +  R.raw.kdkt_zb_ai_learning_logo),player);
    }

    /**
     *
     * @param mode 1，2，常规转场动画，_不同的过渡，3升级练习 4升级考试
     */
    public void startPlay(IAIAnimationVideoPlayer player,int mode) {
        setVisibility(VISIBLE);
        if (mVideoView != null) {
            // Mode 3 picks the practice clip and mode 4 the test clip; any other value, such as 1
            // or 2, keeps the study clip.
            String url = "android.resource://" + getContext().getPackageName() + "/" + R.raw.kdkt_ai_record_study;

            if (mode == 3){
                url = "android.resource://" + getContext().getPackageName() + "/" + R.raw.kdkt_ai_record_practise;
            }

            if (mode == 4){
                url = "android.resource://" + getContext().getPackageName() + "/" + R.raw.kdkt_ai_record_test;
            }
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type,"开始播放转场视频");
            listener = player;
            mImageView.setVisibility(GONE);
            mVideoView.setVisibility(VISIBLE);
            try {
                mVideoView.setVideoURI(Uri.parse(url));
                // Like startPlay(Uri, …), this starts on prepare unless the host is paused.
                mVideoView.setOnPreparedListener(mediaPlayer -> {
                    if (!isPause) {
                        play();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Resets the video view; onPlayVideoDone calls it after each finished or skipped clip.
     */
    public void stop() {
        try {
            mVideoView.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
