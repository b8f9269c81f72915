/*
 * Full-screen, non-cancelable dialog that plays a bundled transition video with a "next lesson"
 * caption and reports the end through onVideoCompletionListener. startPlayAnimation is the entry
 * point: it stores the listener, shows the dialog, builds the caption, picks the raw video by host
 * and calls startPlay. The listener's onCompletion serves every outcome: natural completion,
 * onError, a missing Uri or view, and an exception in startPlay, so the caller can move on in each
 * case. onPause and onResume set isPause, which decides whether the prepared video starts at once.
 * dismiss resets the player.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.network.host.HostManger;
import com.iflytek.elpmobile.pocketplayer.util.DialogAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.FullScreenUtils;
import com.iflytek.elpmobile.pocketplayer.util.ViewUtils;
import com.iflytek.elpmobile.pocketplayer.view.FullscreenVideoView;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class HxLiveNextJumpDialog extends Dialog implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private static final String TAG = "NextJumpDialog";
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    private static JoinPoint.StaticPart ajc$tjp_3;
    private static JoinPoint.StaticPart ajc$tjp_4;
    private static JoinPoint.StaticPart ajc$tjp_5;
    private FullscreenVideoView mVideoView;
    private TextView mTvLessonView;
    /**
     * Read in the prepared callback so a video that finishes preparing while the host is paused
     * does not start; onResume starts it later.
     */
    private boolean isPause;
    /**
     * Null until startPlayAnimation sets it; every use is null-checked.
     */
    private onVideoCompletionListener mListener;

    static {
        ajc$preClinit();
    }

    public HxLiveNextJumpDialog(@NonNull Context context) {
        super(context, R.style.KDKTZBTransparentDialog);
        setContentView(R.layout.kdkt_zb_hx_next_lesson_video);
        // Not cancelable, so the back key cannot close the dialog; leaving it is driven by the
        // listener.
        this.setCancelable(false);
        // Applied before initViews, on the window this dialog owns.
        FullScreenUtils.showFullScreen(getWindow());
        initViews();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("HxLiveNextJumpDialog.java", HxLiveNextJumpDialog.class);
        ajc$tjp_0 = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "show", "com.iflytek.elpmobile.pocketplayer.view.hx.view.HxLiveNextJumpDialog", "", "", "",
                "void"), 88);
        ajc$tjp_1 = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.view.hx.view.HxLiveNextJumpDialog", "java.lang.Exception", "e"),
                134);
        ajc$tjp_2 = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.view.hx.view.HxLiveNextJumpDialog", "java.lang.Exception", "e"),
                176);
        ajc$tjp_3 = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.view.hx.view.HxLiveNextJumpDialog", "java.lang.Exception",
                "<missing>"), 186);
        ajc$tjp_4 = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.view.hx.view.HxLiveNextJumpDialog", "java.lang.Exception", "e"),
                200);
        ajc$tjp_5 = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.view.hx.view.HxLiveNextJumpDialog", "java.lang.Exception", "e"),
                211);
    }

    private void initViews() {
        mVideoView = findViewById(R.id.ai_load_video_player);
        RelativeLayout rlLessonInfo = findViewById(R.id.rl_lesson_info);
        mTvLessonView = findViewById(R.id.tv_next_lesson_name);
        ViewUtils.setViewBackground(rlLessonInfo, R.drawable.kdkt_zb_hx_live_next_lesson_info_bg);
        mVideoView.setOnCompletionListener(this);
    }

    /**
     * Exceptions from reset are reported and swallowed, so dismiss always finishes.
     */
    private void releaseIjkPlayer() {
        try {
            if (mVideoView != null) {
                mVideoView.reset();
            }
        } catch (Exception ex) {
            ExceptionAspectJ.aspectOf().handleException(Factory.makeJP(ajc$tjp_2, this, null, ex));
            ex.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        // The window closes first and the player is reset after it.
        super.dismiss();
        releaseIjkPlayer();
    }

    public boolean isPlaying() {
        // No null check; mVideoView is found in the constructor and is assumed present in the
        // layout.
        return mVideoView.isPlaying();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "房间内跳转下一节直播跳转视频播放结束");
        if (mListener != null) {
            mListener.onCompletion();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.AIRECORD.type, "房间内跳转下一节直播跳转视频播放失败");
        if (mListener != null) {
            mListener.onCompletion();
        }
        // Returning true marks the error as handled, which under the MediaPlayer.OnErrorListener
        // contract stops a second completion callback from the player.
        return true;
    }

    public void onPause() {
        isPause = true;
        // Pauses only when the dialog is showing and the video is actually playing; isPause is
        // recorded either way.
        if (isShowing() && mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
        }
    }

    public void onResume() {
        isPause = false;
        // Delegates to play, which skips start when the video is already running.
        if (isShowing() && mVideoView != null) {
            play();
        }
    }

    public void pause() {
        try {
            if (mVideoView != null) {
                mVideoView.pause();
            }
        } catch (Exception ex) {
            ExceptionAspectJ.aspectOf().handleException(Factory.makeJP(ajc$tjp_4, this, null, ex));
            ex.printStackTrace();
        }
    }

    public void play() {
        try {
            // The isPlaying guard avoids restarting a running video; failures are reported without
            // printing a stack trace.
            if (!mVideoView.isPlaying()) {
                mVideoView.start();
            }
        } catch (Exception ex) {
            ExceptionAspectJ.aspectOf().handleException(Factory.makeJP(ajc$tjp_3, this, null, ex));
        }
    }

    public void startPlay(Uri path) {
        try {
            if (path != null && mVideoView != null) {
                KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.AIRECORD.type,"播放跳转视频");
                mVideoView.setVideoURI(path);
                // Playback waits for preparation; if isPause is set by then, nothing starts until
                // onResume.
                mVideoView.setOnPreparedListener(mp -> {
                    if (!isPause) {
                        play();
                    }
                });
            } else {
                // Skip path: the listener fires at once while the dialog stays shown, so the
                // caller decides when to dismiss.
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "跳转视频播放条件不满足，跳过动画");
                if (mListener != null) {
                    mListener.onCompletion();
                }
            }
        } catch (Exception ex) {
            ExceptionAspectJ.aspectOf().handleException(Factory.makeJP(ajc$tjp_1, this, null, ex));
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "跳转视频播放异常: " + ex.getMessage());
            if (mListener != null) {
                mListener.onCompletion();
            }
        }
    }

    public void startPlayAnimation(String courseName, onVideoCompletionListener onVideoCompletionListener) {
        this.mListener = onVideoCompletionListener;
        // Built before show so that DialogAspectJ.onShowDialog runs in the finally block even if
        // show throws; the exception still propagates.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this);
        try {
            show();
        } finally {
            DialogAspectJ.aspectOf().onShowDialog(joinPoint);
        }
        if (TextUtils.isEmpty(courseName)) {
            // Null or empty course names get a fixed sentence with no highlighted name.
            mTvLessonView.setText("下一程探索：开始啦！即将为你自动前往~");
        } else {
            SpannableStringBuilder courseStr = new SpannableStringBuilder();
            courseStr.append("下一程探索：");
            // With the six-character prefix, startIndex is 6; for a name "AB" the bracketed part
            // adds 4, giving endIndex 10, so the colour covers the brackets and the name.
            int startIndex = courseStr.length();
            courseStr.append("「").append(courseName).append("」");
            int endIndex = courseStr.length();
            courseStr.append("开始啦！即将为你自动前往~");
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour off the text appended after the name.
            courseStr.setSpan(new ForegroundColorSpan(Color.parseColor("#47F9FF")), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvLessonView.setText(courseStr);
        }
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "房间内跳转下一节直播跳转视频播放");
        // Default animation, replaced when the host reports isZHIXUE.
        int resId = R.raw.kdkt_ax_hx_jump_next_animation;
        if (HostManger.getInstance().isZHIXUE()) {
            resId = R.raw.kdkt_zx_hx_jump_next_animation;
        }
        // The android.resource URI addresses the raw resource by package name and numeric id.
        startPlay(Uri.parse("android.resource://" + getContext().getPackageName() + "/" + resId));
    }

    public void stop() {
        try {
            // Unlike releaseIjkPlayer, this does not null-check, so calling it before initViews
            // throws NullPointerException, which is caught and reported.
            mVideoView.reset();
        } catch (Exception ex) {
            ExceptionAspectJ.aspectOf().handleException(Factory.makeJP(ajc$tjp_5, this, null, ex));
            ex.printStackTrace();
        }
    }

    /**
     * One callback shared by the completion, error, skip and failure paths; implementers cannot
     * tell which one fired.
     */
    public interface onVideoCompletionListener {
        void onCompletion();
    }
}
