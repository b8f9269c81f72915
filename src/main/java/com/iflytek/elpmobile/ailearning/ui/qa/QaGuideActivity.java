/*
 * Shows a guide screen made of tip text and a video. onCreate binds the views, builds a
 * MediaPlayer and asks the presenter to load the guide while a loading prompt is shown. The
 * presenter answers through onGuideLoaded, which fills the tip text and prepares the video
 * asynchronously, or through onGuideFail, which shows a failed prompt whose refresh loads again.
 * Playback starts by itself once prepared unless the activity is paused, and the play button
 * appears whenever playback pauses or ends. The isPaused flag, set in onPause and cleared in
 * onResume, is the state shared between the lifecycle and the player callbacks, and leaving by
 * back hands the entry flag to the caller as the result.
 */
package com.iflytek.elpmobile.ailearning.ui.qa;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.iflytek.elpmobile.pocketplayer.util.CollectionUtils;
import com.iflytek.app.zxuilib.utils.StatusBarUtils;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.qa.presenter.QaGuidePresenter;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.mvp.MvpActivity;
import com.iflytek.elpmobile.framework.qa.QaGuideInfo;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.utils.logger.LoggerAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;

import java.util.List;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class QaGuideActivity extends MvpActivity<QaGuideContract.QaGuideView, QaGuideContract.QaGuidePresenter>
        implements QaGuideContract.QaGuideView, View.OnClickListener, ExceptionalSituationPromptView.OnPromptClickListener, SurfaceHolder.Callback {
    /**
     * Request code that launch passes to startActivityForResult, so the launching activity can
     * match the result delivered when this screen closes through back.
     */
    public static final int REQUEST_CODE = 20012;
    private MediaPlayer mediaPlayer;
    private String videoUrl;
    private FrameLayout videoContainer;
    private ImageView playButton;
    /**
     * Read from the isClick extra in initData, passed to the appearance report, and sent back
     * under the click extra in onBackPressed.
     */
    boolean isClicked;
    private ExceptionalSituationPromptView promptView;
    private TextView tipsText;
    private TextView titleText;
    private LinearLayout infoLayout;
    private View separatorView;
    private View separatorBottomView;
    private SurfaceView videoView;
    private SurfaceHolder surfaceHolder;
    private RelativeLayout rootLayout;
    private LinearLayout layoutContainer;
    /**
     * True between onPause and onResume; the prepared listener checks it so a video that finishes
     * preparing while the screen is paused does not start playing.
     */
    private boolean isPaused;
    // Join point static parts for the woven exception handlers
    private static JoinPoint.StaticPart prepareVideoStaticPart;
    private static JoinPoint.StaticPart playVideoStaticPart;
    private static JoinPoint.StaticPart pauseVideoStaticPart;
    private static JoinPoint.StaticPart surfaceCreatedStaticPart;
    private static JoinPoint.StaticPart releasePlayerStaticPart;
    private static JoinPoint.StaticPart preparedStaticPart;

    /**
     * Sets the data source from videoUrl and starts preparing off the main thread; playback itself
     * begins later in the prepared listener. With a null or empty URL there is nothing to play, so
     * only the loading prompt is hidden and the player stays idle. Any exception from the player
     * goes to the exception and logger aspects and is printed, and the screen carries on without
     * video.
     */
    private void prepareVideo() {

        if (TextUtils.isEmpty(videoUrl)) {
            hidePromptView();
            return;
        }
        try {
            // MediaPlayer accepts setDataSource only in its idle state; a second call on the same
            // player throws and lands in the catch below.
            mediaPlayer.setDataSource(this, Uri.parse(videoUrl));
            mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            mediaPlayer.setLooping(false);
            mediaPlayer.prepareAsync();
            // Hidden up front because playback starts by itself once preparation ends; pauseVideo
            // or the completion listener shows it again.
            playButton.setVisibility(View.GONE);
        } catch (Exception ex) {
            JoinPoint joinPoint = Factory.makeJP(prepareVideoStaticPart, this, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.aspectOf().logException(joinPoint);
            ex.printStackTrace();
        }
    }

    private void hidePromptView() {
        if (promptView == null) {
            return;
        }
        promptView.hidePrompt();
    }

    /**
     * Connects the SurfaceView callback and builds the player with its listeners. It runs at the
     * end of initView, after videoView is found, and must run before onGuideLoaded reaches
     * prepareVideo, which uses mediaPlayer without a null check.
     */
    private void setupVideoPlayer() {
        surfaceHolder = videoView.getHolder();
        surfaceHolder.addCallback(this);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(player -> {
            try {
                // Skips the start while paused, leaving visible the play button that pauseVideo
                // showed; the isPlaying check avoids a second start call.
                if (!isPaused && !mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                }
            } catch (Exception ex) {
                JoinPoint joinPoint = Factory.makeJP(preparedStaticPart, this, null, ex);
                ExceptionAspectJ.aspectOf().handleException(joinPoint);
                LoggerAspectJ.aspectOf().logException(joinPoint);
                ex.printStackTrace();
            }
        });
        mediaPlayer.setOnCompletionListener(player -> {
            playButton.setVisibility(View.VISIBLE);
        });
        // Hides the loading prompt on a playback error; returning false makes MediaPlayer call the
        // completion listener as well, which brings back the play button.
        mediaPlayer.setOnErrorListener((player, what, extra) -> {
            hidePromptView();
            return false;
        });
        // Fires once the video's own size is known, the first point where the view can be sized to
        // the video's aspect ratio.
        mediaPlayer.setOnVideoSizeChangedListener((player, width, height) -> {
            adjustVideoSize(width, height);
        });
        mediaPlayer.setOnInfoListener((player, what, extra) -> {
            // The first frame is on screen, so the grey background and loading prompt go away.
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                videoView.setBackgroundColor(Color.TRANSPARENT);
                hidePromptView();
            }
            return true;
        });
    }

    /**
     * Starts the guide for a result under REQUEST_CODE; the clicked flag travels as the isClick
     * extra and comes back as the click extra.
     */
    public static void launch(Activity activity, boolean clicked) {
        Intent intent = new Intent(activity, QaGuideActivity.class);
        intent.putExtra("isClick", clicked);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Called from onPause; it pauses only if the video is playing, then shows the play button and
     * sets the grey background behind the surface. It returns at once if the player was never
     * built.
     */
    private void pauseVideo() {
        if (mediaPlayer == null) {
            return;
        }
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            playButton.setVisibility(View.VISIBLE);
            videoView.setBackgroundColor(Color.parseColor("#F7F7F7"));
        } catch (Exception ex) {
            JoinPoint joinPoint = Factory.makeJP(pauseVideoStaticPart, this, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.aspectOf().logException(joinPoint);
            ex.printStackTrace();
        }
    }

    /**
     * Runs when the play button is tapped; start resumes after a pause and replays from the
     * beginning after completion, and the background is cleared so the frames show.
     */
    private void playVideo() {
        if (mediaPlayer == null) {
            return;
        }
        try {
            mediaPlayer.start();
            videoView.setBackgroundColor(Color.TRANSPARENT);
            playButton.setVisibility(View.GONE);
        } catch (Exception ex) {
            JoinPoint joinPoint = Factory.makeJP(playVideoStaticPart, this, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.aspectOf().logException(joinPoint);
            ex.printStackTrace();
        }
    }

    /**
     * Fits the SurfaceView to the video's aspect ratio, first at the full view width, then, if
     * that height plus both separators and the tips text would overflow infoLayout, at the height
     * left over with the width scaled to match. For a 1920x1080 video in a 1000-pixel-wide view
     * the height is 1000 × 0.5625 = 562; with infoLayout 800 tall and the separators and tips
     * taking 20, 20 and 300, 562 + 340 > 800, so the height becomes 460 and the width 460 × 1.777
     * = 817.
     */
    private void adjustVideoSize(int width, int height) {
        int maxWidth = videoView.getWidth();
        float videoAspectRatio = (float) height / width;
        int maxHeight = (int) (maxWidth * videoAspectRatio);
        if (maxHeight + separatorView.getHeight()
                + separatorBottomView.getHeight() + tipsText.getHeight() > infoLayout.getHeight()) {
            int allowHeight = infoLayout.getHeight()
                    - separatorView.getHeight() - separatorBottomView.getHeight() - tipsText.getHeight();
            maxWidth = (int) (allowHeight * ((float) width / height));
            maxHeight = allowHeight;
        }
        ViewGroup.LayoutParams lp = videoView.getLayoutParams();
        lp.width = maxWidth;
        lp.height = maxHeight;
        videoView.setLayoutParams(lp);
    }

    static {
        // Builds the join point static parts once at class load, before any catch block can pass
        // them to Factory.makeJP.
        initStaticParts();
    }

    /**
     * Each static part describes a catch clause for Exception in this class; a catch block pairs
     * its part with the caught exception to build the join point that the exception and logger
     * aspects receive.
     */
    private static void initStaticParts() {
        Factory factory = new Factory("QaGuideActivity.java", QaGuideActivity.class);
        prepareVideoStaticPart = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.ui.qa.QaGuideActivity", "java.lang.Exception", "e"), 303);
        playVideoStaticPart = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.ui.qa.QaGuideActivity", "java.lang.Exception", "e"), 319);
        pauseVideoStaticPart = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.ui.qa.QaGuideActivity", "java.lang.Exception", "e"), 338);
        surfaceCreatedStaticPart = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.ui.qa.QaGuideActivity", "java.lang.Exception", "e"), 410);
        releasePlayerStaticPart = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.ui.qa.QaGuideActivity", "java.lang.Exception", "e"), 437);
        preparedStaticPart = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.ui.qa.QaGuideActivity", "java.lang.Exception", "e"), 223);
    }

    /**
     * Shows the load-failed prompt; its refresh tap arrives in promptClick, which loads the guide
     * again.
     */
    private void showLoadFailed() {
        if (promptView == null) {
            return;
        }
        promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED);
    }

    /**
     * Switches the prompt to its loading state and redraws it; the info listener, the error
     * listener or prepareVideo hides it again.
     */
    private void showLoading() {
        if (promptView == null) {
            return;
        }
        promptView.setExceptionType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        promptView.refresh();
    }

    /**
     * Runs on create and on every retry, so the appearance report is sent again with each retry.
     * Without a presenter it returns before showing the loading prompt, and no load is requested.
     */
    private void initData() {
        isClicked = getIntent().getBooleanExtra("isClick", false);
        EmbeddingPointReporter.reportAqGuideAppear(isClicked);
        if (getPresenter() == null) {
            return;
        }
        showLoading();
        getPresenter().loadGuide();
    }

    /**
     * Binds views and listeners and adapts layoutContainer to the status bar; the player setup
     * comes last because it needs videoView to be found already.
     */
    private void initView() {
        layoutContainer = (LinearLayout) findViewById(R.id.layout_container);
        findViewById(R.id.head_back_img).setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
        videoView = (SurfaceView) findViewById(R.id.video_view);
        promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
        promptView.setPromptViewTop(true);
        promptView.setBGColor(getResources().getColor(R.color.color_f2f2f2));
        promptView.setOnClickRefreshListener(this);
        tipsText = (TextView) findViewById(R.id.tv_tips);
        playButton = (ImageView) findViewById(R.id.iv_play);
        playButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.getPaint().setFakeBoldText(true);
        infoLayout = (LinearLayout) findViewById(R.id.ll_info);
        videoContainer = (FrameLayout) findViewById(R.id.fl_video);
        separatorView = findViewById(R.id.v_separator);
        separatorBottomView = findViewById(R.id.v_separator_bottom);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        StatusBarUtils.adaptStatusBar(this, layoutContainer);
        setupVideoPlayer();
    }

    /**
     * Appends each non-empty tip to tipsText, adding a newline after every entry except the one at
     * the last index and bolding entries whose bold field is 1; a null or empty list adds nothing.
     * The newline is written back into the tip's content field, so the list entries are changed in
     * place. Tips "Ask" and "Learn" give "Ask\n" followed by "Learn".
     */
    private void appendTipLines(List<QaGuideInfo.TipLine> tipLines) {
        if (CollectionUtils.isEmpty(tipLines)) {
            return;
        }
        for (int i = 0; i < tipLines.size(); i++) {
            QaGuideInfo.TipLine tipLine = tipLines.get(i);
            if (tipLine == null || TextUtils.isEmpty(tipLine.content)) {
                continue;
            }
            tipLine.content = i == tipLines.size() - 1 ? tipLine.content : tipLine.content + "\n";
            SpannableString spannableString = new SpannableString(tipLine.content);
            if (tipLine.bold == 1) {
                // StyleSpan(1) is Typeface.BOLD, applied over the whole entry including its
                // newline.
                spannableString.setSpan(new StyleSpan(1), 0, tipLine.content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tipsText.append(spannableString);
        }
    }


    @Override
    public void onGuideRetry() {
        initData();
    }

    @NonNull
    @Override
    public QaGuideContract.QaGuidePresenter createPresenter() {
        return new QaGuidePresenter();
    }

    @Override
    public void onGuideFail(int code, String msg) {
        showLoadFailed();
    }

    /**
     * The tips are filled first so the text is in place whether or not a video URL came back;
     * prepareVideo handles the missing-URL case.
     */
    @Override
    public void onGuideLoaded(QaGuideInfo info) {
        appendTipLines(info.tipLines);
        videoUrl = info.guideVideo;
        prepareVideo();
    }

    /**
     * Puts the entry flag under the click key with RESULT_OK; setResult has to come before
     * super.onBackPressed finishes the activity for the caller to receive it, and the dismissal
     * report follows.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("click", isClicked);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
        EmbeddingPointReporter.reportAqGuideDismiss();
        finish();
    }

    /**
     * Routes the play button to playVideo and both back controls through onBackPressed, so every
     * way out sends the same result.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_play:
                playVideo();
                break;
            case R.id.head_back_img:
            case R.id.tv_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qa_guide);
        initView();
        initData();
    }

    /**
     * Stops a playing video and releases the player's resources; failures go to the aspects and
     * the log.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer == null) {
            return;
        }
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        } catch (Exception ex) {
            JoinPoint joinPoint = Factory.makeJP(releasePlayerStaticPart, this, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.aspectOf().logException(joinPoint);
            ex.printStackTrace();
        }
    }

    /**
     * mLoadingDialog is inherited; both loading callbacks do nothing when it is null.
     */
    @Override
    public void onDismissLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * isPaused is set before pausing, so a preparation that finishes now will not start playback
     * behind the paused screen.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
        pauseVideo();
    }

    /**
     * Only clears the flag; playback does not resume by itself, and the user taps the play button
     * that pauseVideo left visible.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
    }

    @Override
    public void onShowLoading(String tips) {
        if (mLoadingDialog != null) {
            mLoadingDialog.showNonCancelable(tips);
        }
    }

    /**
     * Refresh tap on the failed prompt; like onGuideRetry, it reruns initData.
     */
    @Override
    public void promptClick() {
        initData();
    }

    /**
     * Attaches the player to the new surface; surfaceHolder is the same holder this activity
     * registered with in setupVideoPlayer.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            mediaPlayer.setDisplay(surfaceHolder);
        } catch (Exception ex) {
            JoinPoint joinPoint = Factory.makeJP(surfaceCreatedStaticPart, this, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.aspectOf().logException(joinPoint);
            ex.printStackTrace();
        }

    }

    /**
     * Size changes need no action here; adjustVideoSize resizes the view from the video size
     * callback instead.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * Nothing is detached here; the player is stopped and released only in onDestroy.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }
}
