/*
 * A video playback overlay: it wires the inflated buttons, speed selector and seek bar to the
 * inherited player controls and passes user actions on to an OnRecordControllerListener. Four edge
 * containers slide in and out together, and a lock toggle keeps the top, right and bottom ones
 * hidden while the left one can still show. Timed work runs as messages on the inherited custom
 * handler: a one-second progress refresh loop, a full hide after a dismissal, and a visibility
 * update after locking. Once a separate gesture view is set, it receives the same durations,
 * actions, player, listener and enable flags given to this view.
 */
package com.iflytek.elpmobile.pocketplayer.video;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.aiclass.KDKTAIClassSpeedView;
import com.iflytek.elpmobile.pocketplayer.aiclass.KDKTAnimationContainerView;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.video.model.VideoModel;
import com.iflytek.elpmobile.pocketplayer.view.control.KDKTPlaySpeedPopupWindow;
import com.iflytek.elpmobile.pocketplayer.view.gesturescroll.GestureScrollDetector;
import com.iflytek.elpmobile.pocketplayer.view.play.common.KDKTCommonClassBasePlayControllerView;
import com.iflytek.elpmobile.pocketplayer.view.play.common.KDKTCommonClassProgressBarContainer;
import com.iflytek.elpmobile.pocketplayer.view.play.common.KDKTCommonSimplePlayControllerView;
import com.iflytek.elpmobile.pocketplayer.view.recordclass.OnRecordControllerListener;

import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;

public class KDKTVideoPlayControllerView extends KDKTCommonSimplePlayControllerView implements View.OnClickListener,
        KDKTPlaySpeedPopupWindow.OnSelectSpeedCallback{

    /**
     * Message codes read in handleMessage; every sender here removes pending messages of the same
     * code first, so at most one of each kind waits on the handler.
     */
    public final static int MSG_DISMISS = 2;
    public final static int MSG_UPDATE_PROGRESS = 1;
    public final static int MSG_UPDATE_LOCK_STATUS = 3;
    private LinearLayout llPlayContainer;
    private KDKTAnimationContainerView llControllerTop;
    private KDKTAnimationContainerView llControllerLeft;
    private KDKTAnimationContainerView llControllerRight;
    private KDKTAnimationContainerView llControllerBottom;
    private LinearLayout llPlayControllerContainer;
    private ImageView ivPlayBack;
    private ImageView ivPlayForward;
    private TextView tvTitle;
    private KDKTAIClassSpeedView speedView;
    private KDKTCommonClassProgressBarContainer progressContainer;
    private ImageView ivLock;
    private ImageView ivBack;
    private ImageView ivScreenCapture;
    private ImageView ivPlay;
    private OnRecordControllerListener mListener;

    private KDKTCommonClassBasePlayControllerView gestureScrollView;
    /**
     * True when the seek bar, play buttons and speed view are shown; with the lock state it
     * decides whether horizontal scrolling and double tap are enabled.
     */
    public boolean isShowProgress;

    public KDKTVideoPlayControllerView(@NonNull Context context) {
        this(context, null);
    }

    public KDKTVideoPlayControllerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KDKTVideoPlayControllerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAutoDismiss(true);
    }

    @Override
    public void setControllerView(Context context) {
        super.setControllerView(context);
        // attachToRoot is true, so the layout becomes children of this view and the findViewById
        // lookups below resolve inside it.
        LayoutInflater.from(context).inflate(R.layout.kdkt_zb_video_play_controller_view, this, true);
        llPlayContainer = (LinearLayout)findViewById(R.id.play_progress_container);
        llControllerTop = (KDKTAnimationContainerView) findViewById(R.id.ll_controller_top);
        llControllerTop.setShowGravity(Gravity.TOP);
        llControllerRight = (KDKTAnimationContainerView) findViewById(R.id.ll_controller_right);
        llControllerRight.setShowGravity(Gravity.RIGHT);
        llControllerLeft = (KDKTAnimationContainerView) findViewById(R.id.ll_controller_left);
        llControllerLeft.setShowGravity(Gravity.LEFT);
        llControllerBottom = (KDKTAnimationContainerView) findViewById(R.id.ll_controller_bottom);
        llControllerBottom.setShowGravity(Gravity.BOTTOM);
        // The bottom container starts hidden and appears only through the slide animation or the
        // lock status update.
        llControllerBottom.setVisibility(GONE);
        llPlayControllerContainer =(LinearLayout) findViewById(R.id.ll_play_container);
        ivLock = (ImageView)findViewById(R.id.iv_lock);
        ivLock.setOnClickListener(KDKTVideoPlayControllerView.this);
        ivBack = (ImageView)findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvTitle = (TextView)findViewById(R.id.tv_title);
        ivScreenCapture = (ImageView)findViewById(R.id.iv_screen_capture);
        ivScreenCapture.setOnClickListener(KDKTVideoPlayControllerView.this);
        speedView = (KDKTAIClassSpeedView)findViewById(R.id.speed_view);
        speedView.setOnSelectSpeedCallback(this);
        progressContainer = (KDKTCommonClassProgressBarContainer)findViewById(R.id.progress_bar_container);
        // Seeks on every progress report, whether or not the change came from the user.
        progressContainer.setOnSeekProgressBarListener((progress, fromUser) -> {
            seekTo(progress, 0);
        });
        ivPlay = (ImageView)findViewById(R.id.iv_video_play);
        ivPlay.setOnClickListener(KDKTVideoPlayControllerView.this);
        ivPlayBack = (ImageView)findViewById(R.id.iv_play_back);
        ivPlayBack.setOnClickListener(KDKTVideoPlayControllerView.this);
        ivPlayForward = (ImageView)findViewById(R.id.iv_play_forward);
        ivPlayForward.setOnClickListener(KDKTVideoPlayControllerView.this);
        setHorizontalScrollEnable(true);
        setEnableDoubleClick(true);

        // The title falls back to empty text when the shared model's name is null or empty.
        tvTitle.setText(TextUtils.isEmpty(KDKTManager.getInstance().mVideoModel.videoName) ? "" :
                KDKTManager.getInstance().mVideoModel.videoName);
    }

    /**
     * 设置手势滚动
     */
    public void setGestureScrollSettingView(KDKTCommonClassBasePlayControllerView gestureScrollView){
        this.gestureScrollView = gestureScrollView;
        this.gestureScrollView.setEnableDoubleClick(true);
        this.gestureScrollView.setHorizontalScrollEnable(true);
        // A single tap on the gesture view opens the controller, and a double tap also toggles
        // playback.
        this.gestureScrollView.setOnGestureScrollListener(new GestureScrollDetector.GestureScrollListener() {
            @Override
            public void onSingleTapUp() {
                showControllerView();
            }

            @Override
            public void onDoubleTap() {
                showControllerView();
                changePlayStatus();
            }
        });
    }

    public void setOnControllerListener(OnRecordControllerListener listener){
        mListener = listener;
        setOnPlayControllerListener(mListener);
        // The gesture view gets the listener only if it is already set, so calling this before
        // setGestureScrollSettingView leaves the gesture view without it; setVideoPlayer has the
        // same ordering rule.
        if (gestureScrollView != null){
            gestureScrollView.setOnPlayControllerListener(mListener);
        }
    }

    @Override
    public void setVideoPlayer(IjkVideoView videoPlayer) {
        super.setVideoPlayer(videoPlayer);
        if (gestureScrollView != null){
            gestureScrollView.setVideoPlayer(videoPlayer);
        }
    }

    /**
     * 更新当前action
     */
    public void updateInfo(VideoModel videoModel){
        // Duration is scaled by 1000, so a videoDuration of 90 gives 90000; a null model gives 0.
        long videoDuration = null == videoModel ? 0 : videoModel.videoDuration * 1000;
        setCurrentAction(videoModel);
        if (gestureScrollView != null){
            gestureScrollView.setCurrentAction(videoModel);
        }
        // The progress bar takes the duration as an int, which holds at most about 2.1 billion
        // milliseconds.
        progressContainer.updateActions((int)videoDuration);
        setVideoDuration(videoDuration);
        if (gestureScrollView != null){
            gestureScrollView.setVideoDuration(videoDuration);
        }
        // Restarts the one-second refresh loop for the new video.
        updateCurrentActionProgress();
    }

    public void setPlayEnable(boolean isEnable){
        setHorizontalScrollEnable(isEnable);
        setDoubleEnable(isEnable);
        gestureScrollView.setHorizontalScrollEnable(isEnable);
        gestureScrollView.setDoubleEnable(isEnable);
    }

    /**
     * 更新当前操作的进度
     */
    public  void updateCurrentActionProgress(){
        // The bar and listener advance only while the player is playing, but the next tick is
        // still scheduled, so the loop keeps running through pauses.
        if (getVideoPlayer() != null && getVideoPlayer().isPlaying()) {
            progressContainer.setProgress(getCurrentPosition());
            if (mListener != null){
                mListener.onPlayProgress(getCurrentPosition());
            }
        }
        // Removing first leaves a single pending tick, so repeated calls do not start parallel
        // loops.
        getCustomHandler().removeMessages(MSG_UPDATE_PROGRESS);
        getCustomHandler().sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 1000);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ivLock.getId()){
            ivLock.setSelected(!ivLock.isSelected());

            // A first argument of true skips the left container, so only the top, right and bottom
            // ones animate: they hide when the view is now locked and show when it is unlocked.
            showControllerAnimation(true, !ivLock.isSelected());
            getCustomHandler().removeMessages(MSG_UPDATE_LOCK_STATUS);
            // After 300 ms, handleMessage sets those three containers to GONE or VISIBLE to match
            // the lock, once the slide has had time to run.
            getCustomHandler().sendEmptyMessageDelayed(MSG_UPDATE_LOCK_STATUS, 300);
            setVerticalScrollEnable(!ivLock.isSelected());
            gestureScrollView.setVerticalScrollEnable(!isLocked());
            // Scrolling and double tap stay off while the view is locked or while the progress bar
            // is hidden.
            setPlayEnable(isShowProgress && !ivLock.isSelected());
            if (mListener != null){
                mListener.onLock(ivLock.isSelected());
            }
        }else if (v.getId() == ivBack.getId()){
            if (mListener != null){
                mListener.onBack();
            }
        }else if (v.getId() == ivScreenCapture.getId()){
            // The button is disabled so that repeated taps do not queue more captures.
            ivScreenCapture.setEnabled(false);
            dismissControllerView();
            // The 400 ms delay is longer than the 300 ms full hide, so the controller is already
            // GONE when the listener captures; the button is then enabled again.
            getCustomHandler().postDelayed(() -> {
                if (mListener != null){
                    mListener.onScreenCapture();
                }
                ivScreenCapture.setEnabled(true);
            }, 400);
        }else if (v.getId() == ivPlay.getId()){
            changePlayStatus();
        }else if (v.getId() == ivPlayBack.getId()){
            // Steps back 5000 ms, so at a position of 3000 this requests -2000.
            seekTo(getCurrentPosition() - 5000, 2);
        }else if (v.getId() == ivPlayForward.getId()){
            seekTo(getCurrentPosition() + 5000, 2);
        }
    }


    @Override
    public void onSelectedSpeed(float index, String name) {
        if (mListener != null){
            mListener.onPlaySpeed(index);
        }
    }

    public void setShowProgress(boolean showProgress) {
        // The progress bar and play buttons become INVISIBLE and keep their layout space, while
        // the speed view becomes GONE.
        isShowProgress = showProgress;
        progressContainer.setVisibility(isShowProgress ? VISIBLE : INVISIBLE);
        llPlayControllerContainer.setVisibility(isShowProgress ? VISIBLE : INVISIBLE);
        speedView.setVisibility(isShowProgress ? VISIBLE : GONE);
        setPlayEnable(isShowProgress && !isLocked());
    }

    /**
     * Changes only the button icon: a pause icon while playing and a play icon otherwise.
     */
    public void changePlayStatus(boolean isPlay){
        ivPlay.setImageDrawable(isPlay ? getResources().getDrawable(R.drawable.kdkt_zb_pause) :
                getResources().getDrawable(R.drawable.kdkt_zb_play));
    }

    @Override
    public void showControllerView(){
        super.showControllerView();
        // Cancels a pending full hide, so showing within 300 ms of a dismissal keeps the view
        // visible.
        getCustomHandler().removeMessages(MSG_DISMISS);
        showControllerAnimation(false, true);
    }

    @Override
    public void dismissControllerView(){
        // The edges slide out first, and 300 ms later MSG_DISMISS sets the whole view to GONE.
        removeAutoDismiss();
        getCustomHandler().removeMessages(MSG_DISMISS);
        showControllerAnimation(false, false);
        getCustomHandler().sendEmptyMessageDelayed(MSG_DISMISS, 300);
    }

    /**
     * Top, right and bottom show only when isShow is true and the view is not locked; left follows
     * isShow alone and is not changed at all when isShowLeft is true.
     */
    private void showControllerAnimation(boolean isShowLeft, boolean isShow){
        llControllerTop.showWithAnimation(isShow && !isLocked());
        llControllerRight.showWithAnimation(isShow && !isLocked());
        llControllerBottom.showWithAnimation(isShow && !isLocked());
        if (!isShowLeft){
            llControllerLeft.showWithAnimation(isShow);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case KDKTVideoPlayControllerView.MSG_DISMISS:
                // Hides the whole controller once the slide-out delay has passed.
                setVisibility(GONE);
                break;
            case KDKTVideoPlayControllerView.MSG_UPDATE_PROGRESS:
                updateCurrentActionProgress();
                break;
            case KDKTVideoPlayControllerView.MSG_UPDATE_LOCK_STATUS:
                llControllerTop.setVisibility(isLocked() ? GONE : VISIBLE);
                llControllerRight.setVisibility(isLocked() ? GONE : VISIBLE);
                llControllerBottom.setVisibility(isLocked() ? GONE : VISIBLE);
                break;
        }

    }

    /**
     * The lock state is stored only in the selected flag of the lock button.
     */
    public boolean isLocked(){
        return ivLock.isSelected();
    }

    @Override
    public int getPlayProgressBarPosition() {
        return progressContainer.getPlayProgressBarPosition();
    }

    public void onActionDone(){
        try {
            // Fills the bar to the full duration, cast to int.
            progressContainer.setProgress((int)getDuration());
        }catch (Exception e){
            // handled by the ExceptionAspectJ aspect
        }
    }

    public KDKTCommonClassProgressBarContainer getProgressContainer() {
        return progressContainer;
    }
}
