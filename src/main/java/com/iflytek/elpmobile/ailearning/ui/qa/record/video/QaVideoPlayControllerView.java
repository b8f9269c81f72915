/*
 * Builds the overlay controller for the Q&A video player on top of a common base controller. It
 * inflates animated top and bottom bars, a back button, a play button and a
 * QaProgressBarContainer, and it wires drag-to-seek back into the base seekTo. Two messages on the
 * base's custom handler drive it: MSG_UPDATE_PROGRESS refreshes the bar once a second while the
 * player plays, and MSG_DISMISS hides the whole view 300 ms after the bars animate out. An
 * optional secondary controller mirrors the player, the duration, the model and the listener, and
 * turns its taps into showing the controls.
 */
package com.iflytek.elpmobile.ailearning.ui.qa.record.video;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.pocketplayer.aiclass.KDKTAnimationContainerView;
import com.iflytek.elpmobile.pocketplayer.view.gesturescroll.GestureScrollDetector;
import com.iflytek.elpmobile.pocketplayer.view.play.common.KDKTCommonClassBasePlayControllerView;
import com.iflytek.elpmobile.pocketplayer.view.play.common.KDKTCommonSimplePlayControllerView;

import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;

public class QaVideoPlayControllerView extends KDKTCommonSimplePlayControllerView implements View.OnClickListener {

    /**
     * Message codes handled in handleMessage; they are posted on the base class's custom handler.
     */
    public static final int MSG_UPDATE_PROGRESS = 1;
    public static final int MSG_DISMISS = 2;


    private TextView titleView;
    private ImageView playButton;
    private QaProgressBarContainer progressBarContainer;
    private KDKTAnimationContainerView topContainer;
    private KDKTAnimationContainerView bottomContainer;
    private QaVideoControllerListener controllerListener;
    private ImageView backButton;
    private KDKTCommonClassBasePlayControllerView secondaryControllerView;
    public boolean progressVisible;

    public QaVideoPlayControllerView(@NonNull Context context) {
        this(context, null);
    }

    public QaVideoPlayControllerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QaVideoPlayControllerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setAutoDismiss(true);
    }


    @Override
    public void dismissControllerView() {
        // Removes any pending MSG_DISMISS before posting a new one, so only one is pending;
        // showControllerView cancels it, so reshowing within the 300 ms keeps the view visible.
        removeAutoDismiss();
        getCustomHandler().removeMessages(MSG_DISMISS);
        setControllerContainersVisible(false);
        getCustomHandler().sendEmptyMessageDelayed(MSG_DISMISS, 300);
    }

    @Override
    public int getPlayProgressBarPosition() {
        // Needs progressBarContainer, which is assigned only in setControllerView.
        return progressBarContainer.getPlayProgressBarPosition();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_UPDATE_PROGRESS:
                // Re-arms itself, so one MSG_UPDATE_PROGRESS keeps the refresh running every
                // second.
                updateCurrentActionProgress();
                break;
            case MSG_DISMISS:
                // Runs 300 ms after dismissControllerView, once the bars have animated out.
                setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    public void onActionDone() {
        try {
            // Moves the bar to the full duration; any exception here is swallowed.
            progressBarContainer.setProgress((int) getDuration());
        } catch (Exception e) {
            // handled by the exception aspect
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: {
                if (controllerListener != null) {
                    controllerListener.onBack();
                }
            }
            break;
            case R.id.iv_video_play: {
                // Calls the base toggle with no argument; the boolean overload below only swaps
                // the icon.
                changePlayStatus();
            }
            break;
            default:
                break;

        }
    }

    @Override
    public void setControllerView(Context context) {
        super.setControllerView(context);

        LayoutInflater.from(context).inflate(R.layout.qa_video_play_controller_view, this, true);

        topContainer = (KDKTAnimationContainerView) findViewById(R.id.ll_controller_top);
        topContainer.setShowGravity(Gravity.TOP);
        bottomContainer = (KDKTAnimationContainerView) findViewById(R.id.ll_controller_bottom);
        bottomContainer.setShowGravity(Gravity.BOTTOM);
        // The bottom bar starts hidden until showWithAnimation makes it visible.
        bottomContainer.setVisibility(GONE);

        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.tv_title);

        progressBarContainer = (QaProgressBarContainer) findViewById(R.id.progress_bar_container);
        // The wakeUp flag is ignored; every drag release seeks with a second argument of 0.
        progressBarContainer.setOnSeekProgressBarListener((progress, wakeUp) -> seekTo(progress, 0));

        playButton = (ImageView) findViewById(R.id.iv_video_play);
        playButton.setOnClickListener(this);

        this.setHorizontalScrollEnable(false);
        this.setEnableDoubleClick(true);

    }

    /**
     * The secondary view gets double-tap without horizontal scrolling: a double tap shows the
     * controls and toggles play, and a single tap only shows them. Call this before
     * setOnControllerListener, setVideoPlayer and setVideoModel, because those copy their values
     * only to a secondary view that already exists.
     */
    public void setGestureScrollSettingView(KDKTCommonClassBasePlayControllerView widthController) {

        secondaryControllerView = widthController;
        secondaryControllerView.setEnableDoubleClick(true);
        secondaryControllerView.setHorizontalScrollEnable(false);
        secondaryControllerView.setOnGestureScrollListener(new GestureScrollDetector.GestureScrollListener() {
            @Override
            public void onDoubleTap() {
                showControllerView();
                changePlayStatus();
            }

            @Override
            public void onSingleTapUp() {
                showControllerView();
            }
        });


    }

    public void setOnControllerListener(QaVideoControllerListener listener) {
        controllerListener = listener;
        // Goes to the base as well, so the base's play callbacks reach the same listener.
        setOnPlayControllerListener(controllerListener);
        if (secondaryControllerView != null) {
            secondaryControllerView.setOnPlayControllerListener(controllerListener);
        }
    }

    public void setPlayEnable(boolean enable) {
        setHorizontalScrollEnable(enable);
        setDoubleEnable(enable);

        // secondaryControllerView is used without a null check, so setGestureScrollSettingView
        // must come first.
        secondaryControllerView.setHorizontalScrollEnable(enable);
        secondaryControllerView.setDoubleEnable(enable);
    }

    public void setShowProgress(boolean show) {
        progressVisible = show;
        // INVISIBLE rather than GONE keeps the bar's space in the layout.
        progressBarContainer.setVisibility(show ? VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setVideoPlayer(IjkVideoView videoPlayer) {
        super.setVideoPlayer(videoPlayer);
        if (secondaryControllerView != null) {
            secondaryControllerView.setVideoPlayer(videoPlayer);
        }
    }

    public void setVideoModel(QaVideoModel videoModel) {

        // Model duration is in seconds and the bar uses milliseconds, e.g. 90 becomes 90000; a
        // null model gives 0, which leaves the bar's percentages unchanged.
        int duration = videoModel == null ? 0 : videoModel.videoDuration * 1000;
        setCurrentAction(videoModel);


        if (secondaryControllerView != null) {
            secondaryControllerView.setCurrentAction(videoModel);
        }
        // Sets the bar's max and its end label before the first refresh below reads a position.
        progressBarContainer.setTotalDuration(duration);
        setVideoDuration(duration);
        if (secondaryControllerView != null) {
            secondaryControllerView.setVideoDuration(duration);
        }

        // Starts the one-second MSG_UPDATE_PROGRESS loop.
        updateCurrentActionProgress();

    }

    @Override
    public void showControllerView() {
        super.showControllerView();
        // Cancels a pending hide so the view does not go GONE right after it is shown again.
        getCustomHandler().removeMessages(MSG_DISMISS);
        setControllerContainersVisible(true);

    }

    private void setControllerContainersVisible(boolean visible) {
        topContainer.showWithAnimation(visible);
        bottomContainer.showWithAnimation(visible);
    }

    public void updateCurrentActionProgress() {
        // Moves the bar only while playing, but reschedules either way, so the loop keeps running
        // while paused.
        if (getVideoPlayer() != null && getVideoPlayer().isPlaying()) {
            progressBarContainer.setProgress(getCurrentPosition());
        }
        // Removing first keeps at most one pending refresh however often this is called.
        getCustomHandler().removeMessages(MSG_UPDATE_PROGRESS);
        getCustomHandler().sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 1000);
    }

    public void changePlayStatus(boolean isPlaying) {
        // Only changes the icon; playback state is left alone.
        playButton.setImageDrawable(isPlaying ? getResources().getDrawable(R.drawable.kdkt_zb_pause)
                : getResources().getDrawable(R.drawable.kdkt_zb_play));
    }

}
