/*
 * Overlay controller for recorded-class playback: it inflates the control layout and forwards
 * lock, play, skip, seek, speed, mark, screen-capture, back and settings actions to an
 * OnRecordControllerListener. A lazily created main-looper Handler drives two messages. One is
 * auto-dismiss, which hides the overlay 5 s after it is shown or 3 s after a touch ends. The other
 * is a one-second progress tick that moves the seek bar and text and fires a single 80% callback.
 * Positions are millisecond offsets from the start timestamp given to init, so absolute mark and
 * question times subtract it. setControllerView must run before init and initPlayActions.
 */
package com.iflytek.elpmobile.pocketplayer.view.recordclass;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.model.PlaybackBaseActionInfo;
import com.iflytek.elpmobile.pocketplayer.model.RecordClassBaseActionInfo;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast;
import com.iflytek.elpmobile.pocketplayer.util.OSUtils;
import com.iflytek.elpmobile.pocketplayer.view.KDKTQuestionView;
import com.iflytek.elpmobile.pocketplayer.view.KDKTReplayQuestionsPopupWindow;
import com.iflytek.elpmobile.pocketplayer.view.KDKTSpeedView;
import com.iflytek.elpmobile.pocketplayer.view.SettingsPopupWindow;
import com.iflytek.elpmobile.pocketplayer.view.control.KDKTPlaySpeedPopupWindow;
import com.iflytek.elpmobile.pocketplayer.view.knowledgemark.KDKTMarkView;
import com.iflytek.elpmobile.pocketplayer.view.knowledgemark.MarksInfo;
import com.iflytek.elpmobile.pocketplayer.view.play.KDKTBasePlayControllerView;
import com.iflytek.elpmobile.pocketplayer.view.play.KDKTTickSeekBar;
import com.iflytek.elpmobile.pocketplayer.view.play.SimpleSeekBarChangeListener;

import java.util.List;

public class KDKTRecordPlayControllerView extends KDKTBasePlayControllerView implements View.OnClickListener, KDKTReplayQuestionsPopupWindow.OnSeekListener, KDKTPlaySpeedPopupWindow.OnSelectSpeedCallback {

    /**
     * What codes routed by handleMessage: auto-dismiss hides the overlay, update-progress runs one
     * progress tick.
     */
    public static final int MSG_AUTO_DISMISS = 1;
    public static final int MSG_UPDATE_PROGRESS = 2;
    /**
     * Absolute start timestamp from init; the seek bar and seekTo work in offsets from it, so
     * absolute event times subtract it first.
     */
    private long mStartTime;
    private long mEndTime;

    private ImageView ivLock, ivPlay, ivPlayBack, ivPlayForward, ivScreenCapture, ivBack, ivSetting;
    private KDKTQuestionView questionView;
    private TextView tvTitle;
    private FrameLayout flController;
    /**
     * Gates play, skip, seek bar, question list and speed controls; scrolling and double-tap also
     * need the view to be unlocked.
     */
    private boolean isControlEnable = false;

    private SettingsPopupWindow mSettingPopupWindow;
    private TextView tvDuration, tvProgress;
    public KDKTTickSeekBar tickSeekBar;

    private KDKTSpeedView speedView;
    private KDKTMarkView markView;

    private OnRecordControllerListener mListener;
    private Handler mHandler;

    /**
     * Set for 3 s after a mark request, so a second tap in that window shows a prompt instead of
     * marking again.
     */
    private boolean isMarking = false;
    /**
     * One-shot latch for the 80% progress callback; this class never resets it, so the callback
     * fires at most once per instance.
     */
    private boolean isProgressDone = false;

    public KDKTRecordPlayControllerView(@NonNull Context context) {
        this(context, null);
    }

    public KDKTRecordPlayControllerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KDKTRecordPlayControllerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Precondition: setControllerView must already have found questionView and markView. The mark
     * UI is turned on only when the manager allows marking, and this class never turns it off
     * again.
     */
    public void init(long startTime, long endTime) {
        this.mStartTime = startTime;
        this.mEndTime = endTime;
        questionView.init(startTime, endTime);
        if (KDKTManager.getInstance().canMark()) {
            questionView.setShowMark(true);
            markView.showMarkView(true);
        }
    }


    @Override
    public void setControllerView(Context context) {
        super.setControllerView(context);
        LayoutInflater.from(context).inflate(R.layout.kdkt_zb_record_play_controller_view, this, true);
        flController = findViewById(R.id.fl_controller);
        ivLock = findViewById(R.id.iv_lock);
        ivLock.setOnClickListener(this);
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        speedView = findViewById(R.id.speed_view);
        speedView.setOnSelectSpeedCallback(this);
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(KDKTManager.getInstance().roomAttachName);
        ivSetting = findViewById(R.id.iv_setting);
        ivSetting.setOnClickListener(this);

        ivScreenCapture = findViewById(R.id.iv_screen_capture);
        ivScreenCapture.setOnClickListener(this);
        markView = findViewById(R.id.iv_knowledge_mark);
        markView.setOnClickListener(this);
        tickSeekBar = findViewById(R.id.tick_seek_bar);
        tickSeekBar.getSeekBar().setOnSeekBarChangeListener(new SimpleSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                super.onStopTrackingTouch(seekBar);
                // Seeks only when the drag ends, not on each progress change, using the seek bar's
                // current progress as the target.
                seekTo(seekBar.getProgress(), 4);
            }
        });

        ivPlay = findViewById(R.id.iv_video_play);
        ivPlay.setOnClickListener(this);
        ivPlayBack = findViewById(R.id.iv_play_back);
        ivPlayBack.setOnClickListener(this);
        ivPlayForward = findViewById(R.id.iv_play_forward);
        ivPlayForward.setOnClickListener(this);

        tvDuration = findViewById(R.id.tv_duration);
        tvProgress = findViewById(R.id.tv_progress);


        questionView = findViewById(R.id.questions_view);
        questionView.setOnSeekListener(this);

        setHorizontalScrollEnable(true);
        setEnableDoubleClick(true);
    }

    /**
     * Ticks and the question list are placed relative to mStartTime, so init must have run first
     * for correct offsets.
     */
    public void initPlayActions(List<RecordClassBaseActionInfo> actionInfos) {
        tickSeekBar.initTicks(actionInfos, mStartTime);
        questionView.initRecordActions(actionInfos);
    }


    public void setControlEnable(boolean controlEnable) {
        isControlEnable = controlEnable;
        ivPlay.setEnabled(controlEnable);

        ivPlayBack.setEnabled(isControlEnable);
        ivPlayForward.setEnabled(isControlEnable);
        tickSeekBar.getSeekBar().setEnabled(isControlEnable);
        questionView.setEnabled(isControlEnable);
        speedView.setEnabled(isControlEnable);
        // Gestures stay off while locked even if controls are enabled; the lock branch of onClick
        // applies the same rule.
        setHorizontalScrollEnable(isControlEnable && !isLocked());
        setDoubleEnable(isControlEnable && !isLocked());
    }

    public boolean isControlEnable() {
        return isControlEnable;
    }

    public boolean isLocked() {
        // The lock icon's selected state is the only place the lock flag is kept.
        return ivLock.isSelected();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ivLock.getId()) {
            ivLock.setSelected(!ivLock.isSelected());
            // Locking hides the whole control bar while the lock icon stays usable; vertical
            // scroll follows the lock alone.
            flController.setVisibility(ivLock.isSelected() ? GONE : VISIBLE);
            boolean locked = ivLock.isSelected();
            setVerticalScrollEnable(!locked);
            setHorizontalScrollEnable(isControlEnable && !locked);
            setDoubleEnable(isControlEnable && !locked);
            if (mListener != null) {
                mListener.onLock(ivLock.isSelected());
            }
        } else if (v.getId() == ivPlay.getId()) {
            changePlayStatus();
        } else if (v.getId() == ivPlayBack.getId()) {
            // Skips 15 000 ms back; at 10 000 ms the value passed to seekTo is -5 000, with no
            // clamping done here.
            seekTo(getCurrentPosition() - 15 * 1000, 2);
        } else if (v.getId() == ivPlayForward.getId()) {
            seekTo(getCurrentPosition() + 15 * 1000, 2);
        } else if (v.getId() == ivBack.getId()) {
            if (mListener != null)
                mListener.onBack();
        } else if (v.getId() == ivScreenCapture.getId()) {
            dismissControllerView();
            // Disables the button for 3 s to block repeated captures; the listener is called 100
            // ms after the controller is set GONE.
            ivScreenCapture.setEnabled(false);
            ivScreenCapture.postDelayed(() -> ivScreenCapture.setEnabled(true), 3000);
            postDelayed(() -> {
                if (mListener != null)
                    mListener.onScreenCapture();
            }, 100);
        } else if (v.getId() == markView.getId()) {
            // Without a network the tap only shows a toast and returns, before the mark guard is
            // touched.
            if (!OSUtils.isNetworkAvailable(getContext())) {
                KDKTCommonToast.showShort("请先连接网络");
                return;
            }
            if (isMarking) {
                KDKTCommonToast.showShort(R.string.kdkt_zb_mark_prompt);
                return;
            }
            // The guard clears itself after 3 s; as with capture, the controller hides first and
            // the listener runs 100 ms later.
            isMarking = true;
            postDelayed(() -> isMarking = false, 3000);
            dismissControllerView();
            postDelayed(() -> {
                if (mListener != null)
                    mListener.onMark();
            }, 100);
        } else if (v.getId() == ivSetting.getId()) {
            showSettingPopupWindow();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mHandler != null) {
            // Clears both the pending auto-dismiss and the self-rescheduling progress tick, so
            // neither runs after the view leaves the window.
            mHandler.removeCallbacksAndMessages(null);
        }
        dismissSettingPopupWindow();
        super.onDetachedFromWindow();
    }

    public void changePlayStatus(boolean isPlay) {
        // Shows the pause icon while playing and the play icon while paused.
        ivPlay.setImageDrawable(isPlay ? getResources().getDrawable(R.drawable.kdkt_zb_pause) : getResources().getDrawable(R.drawable.kdkt_zb_play));
    }

    @Override
    public void onSingleTapUp() {
        super.onSingleTapUp();
        dismissControllerView();
    }

    @Override
    public void onDoubleTap() {
        super.onDoubleTap();
        // isDoubleEnable comes from the base class and is kept false here while locked or while
        // controls are disabled.
        if (isDoubleEnable)
            changePlayStatus();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean handled = super.dispatchTouchEvent(event);
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // keep the controller visible while the user touches a child
            if (handled) {
                getHandler().removeMessages(MSG_AUTO_DISMISS);
            }
        } else if (action == MotionEvent.ACTION_UP) {
            // Each touch release restarts a 3 s auto-dismiss, shorter than the 5 s used by
            // showControllerView.
            getHandler().removeMessages(MSG_AUTO_DISMISS);
            getHandler().sendEmptyMessageDelayed(MSG_AUTO_DISMISS, 3000);
        }
        return handled;
    }

    @Override
    public Handler getHandler() {
        // Lazily builds one main-looper Handler that forwards every message to handleMessage;
        // every getHandler() call in this class shares it.
        if (mHandler == null)
            mHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    super.handleMessage(msg);
                    KDKTRecordPlayControllerView.this.handleMessage(msg);
                }
            };
        return mHandler;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_AUTO_DISMISS:
                dismissControllerView();
                break;
            case MSG_UPDATE_PROGRESS:
                updatePlayProgress();
                break;
        }
    }

    public void updatePlayProgress() {
        // Fires once, the first time the integer percentage reaches 80 or more; this runs every
        // second, and a seek past 80 also counts.
        if (!isProgressDone && (int) (getCurrentPosition() * 100 / getDuration()) >= 80) {
            isProgressDone = true;
            if (mListener != null)
                mListener.onVideoProgressDone();
        }

        tickSeekBar.getSeekBar().setProgress(getCurrentPosition());
        tvProgress.setText(ms2min(getCurrentPosition()));
        // Removing before re-sending keeps a single pending tick, so calling this while the loop
        // runs does not start a second loop.
        getHandler().removeMessages(MSG_UPDATE_PROGRESS);
        getHandler().sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 1000);
    }

    public void showControllerView() {
        setVisibility(VISIBLE);
        getHandler().removeMessages(MSG_AUTO_DISMISS);
        // Each show restarts the auto-dismiss countdown at 5 s.
        getHandler().sendEmptyMessageDelayed(MSG_AUTO_DISMISS, 5 * 1000);
    }

    public void dismissControllerView() {
        getHandler().removeMessages(MSG_AUTO_DISMISS);
        setVisibility(GONE);
    }

    @Override
    public void onSeekMark(MarksInfo.Mark markInfo) {
        if (markInfo == null) return;
        // Example: a mark at 1 065 000 with start 1 000 000 seeks to 65 000 ms.
        seekTo((int) (markInfo.markSiteTime - mStartTime), 3);
    }

    @Override
    public void onSeekQuestion(PlaybackBaseActionInfo o) {
        if (o == null) return;
        if (OSUtils.isNetworkAvailable(getContext())) {
            // checkSeek defaults to true; a listener returning false vetoes the jump and a prompt
            // toast shows instead.
            if (mListener != null && mListener.checkSeek((int) (o.getEventTimestamp() - mStartTime))) {
                // Jumps 5 s before the question, clamped at 0: an event 3 000 ms after start seeks
                // to 0, one 20 000 ms after seeks to 15 000.
                seekTo(Math.max((int) (o.getEventTimestamp() - mStartTime) - 5 * 1000, 0), 5);
            } else {
                KDKTCommonToast.showShort(R.string.kdkt_zb_record_question_seek_prompt);
            }
        } else {
            KDKTCommonToast.showShort("请先连接网络");
        }
    }

    @Override
    public void setVideoDuration(long duration) {
        super.setVideoDuration(duration);
        // The duration sets the seek bar range used by ticks and progress, and fills the
        // total-time label.
        tickSeekBar.setDuration(duration);
        tvDuration.setText(ms2min(duration));
    }

    /**
     * 倍速
     */
    @Override
    public void onSelectedSpeed(float f, String s) {
        // Hides the overlay, then passes only the float speed factor to the listener.
        dismissControllerView();
        if (mListener != null) {
            mListener.onPlaySpeed(f);
        }
    }


    public void setOnRecordControllerListener(OnRecordControllerListener listener) {
        this.mListener = listener;
        // The same listener also serves as the base class's play listener, since
        // OnRecordControllerListener extends OnPlayControllerListener.
        setOnPlayControllerListener(mListener);
    }

    private void showSettingPopupWindow() {
        // Created once at full width and px350 tall, then reused; onDetachedFromWindow dismisses
        // it.
        if (mSettingPopupWindow == null) {
            mSettingPopupWindow = new SettingsPopupWindow(getContext(), WindowManager.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.px350));
        }
        mSettingPopupWindow.showInRecord(this);
    }

    private void dismissSettingPopupWindow() {
        if (mSettingPopupWindow != null) {
            mSettingPopupWindow.dismiss();
        }
    }
}
