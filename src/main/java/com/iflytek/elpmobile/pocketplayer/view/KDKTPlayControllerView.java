/*
 * Video playback overlay that turns gestures from the gesture-scroll base view into player
 * actions. A double tap pauses the video and shows a large play button. A horizontal drag previews
 * a seek position in a floating label and on the progress bar, then seeks when the finger lifts. A
 * single tap is forwarded to a listener. The layout is inflated in the constructor, so child views
 * exist before any setter runs, and seek math relies on mDuration, which only setVideoDuration
 * sets.
 */
package com.iflytek.elpmobile.pocketplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.view.gesturescroll.KDKTGestureScrollSettingView;

import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;

public class KDKTPlayControllerView extends KDKTGestureScrollSettingView {

    public static final String TAG = KDKTPlayControllerView.class.getSimpleName();

    private LinearLayout llScrollProgress;
    private ImageView ivScrollDirection;
    private TextView tvScrollProgress;
    private ImageView mPlayVideoImageView;
    public MySeekBar progressBar;
    private TextView tvDuration;

    /**
     * 视频播放的实例和监听对象。
     */
    private IjkVideoView mVideoPlayer;
    private OnPlayControllerListener mListener;

    /**
     * mCurrentPlayPosition is the player position captured at touch-down and is the base each drag
     * offset is measured from; mSeekPlayPosition is the target built during the drag and applied
     * on release; both are in milliseconds.
     */
    private long mCurrentPlayPosition;
    private long mSeekPlayPosition;
    /**
     * 视频的时长，单位：毫秒。
     */
    private long mDuration;
    /**
     * Controls both gesture seeking and dragging the progress bar; it is false by default, so
     * neither works until setHorizontalScrollEnable(true) is called.
     */
    private boolean isHorizontalScrollEnable;
    /**
     * Set by a double tap and cleared only by the play button, so repeated double taps while
     * paused do nothing.
     */
    private boolean isPause = false;

    public KDKTPlayControllerView(@NonNull final Context context) {
        this(context, null);
    }

    /**
     * Truncates to whole seconds and pads each part to two digits, e.g. 125999 ms gives 125 s,
     * which is "02:05"; minutes are not folded into hours, so 3725000 ms gives "62:05".
     */
    private String ms2min(long ms) {
        long seconds = ms / 1000;
        long minutes = seconds / 60;
        seconds = seconds % 60;
        return (minutes < 10 ? "0" + minutes : minutes) + ":" +
                (seconds < 10 ? "0" + seconds : seconds);
    }

    @Override
    public void onDoubleTap() {
        if (isPause) {
            return;
        }

        /**
         * 显示大播放按钮、暂停视频。
         */
        mPlayVideoImageView.setVisibility(VISIBLE);
        isPause = true;
        if (mVideoPlayer != null) {
            mVideoPlayer.pause();
        }
    }

    @Override
    public void onScrollDown(final float x, final float y) {
        super.onScrollDown(x, y);

        // Takes one snapshot at touch-down so every move event offsets from the same start instead
        // of adding up; with no player both positions start at 0.
        final long duration = mVideoPlayer != null ? mVideoPlayer.getCurrentPosition() : 0;
        mSeekPlayPosition = duration;
        mCurrentPlayPosition = duration;
    }

    @Override
    public void onScrollHorizontal(final float x, final float y, final float vx, final float vy) {
        super.onScrollHorizontal(x, y, vx, vy);

        if (isHorizontalScrollEnable) {

            // The base class decides when the gesture counts as horizontal; until then nothing is
            // shown or computed.
            if (!isHorizontalScrolling()) {
                return;
            }

            llScrollProgress.setVisibility(VISIBLE);
            /**
             * 根据滑动方向旋转方向指示图标。
             */
            ivScrollDirection.setRotation(vx > 0 ? 180f : 0f);

            /**
             * 滑动整个控件宽度最多对应视频总时间的1/3。
             */
            final long switchLength = (int) (Math.min(Math.abs(vx), getWidth()) * mDuration / getWidth() / 3);

            /**
             * 视频进行快进或者快退操作。
             */
            mSeekPlayPosition = vx > 0 ? mCurrentPlayPosition + switchLength : mCurrentPlayPosition - switchLength;
            // Clamps the target to the range 0 to mDuration; if no duration was set it always
            // stays 0.
            mSeekPlayPosition = Math.min(Math.max(0, mSeekPlayPosition), mDuration);

            /**
             * 更新UI，提示给用户当前滑动进度。
             */
            tvScrollProgress.setText(ms2min(mSeekPlayPosition));
            // Guards the division; e.g. 100000 of 600000 ms gives progress 16.
            if (mDuration > 0) {
                progressBar.setProgress((int) (mSeekPlayPosition * 100 / mDuration));
            }
        }
    }

    @Override
    public void onScrollUp(final float x, final float y, final float vx, final float vy) {
        super.onScrollUp(x, y, vx, vy);

        // The label is hidden on every release, including taps and vertical gestures.
        llScrollProgress.setVisibility(GONE);

        // Seeks the player first, then passes the same position, cast to int, to the listener.
        if (isHorizontalScrolling() && isHorizontalScrollEnable) {
            //快进或者快退到指定时间

            if (mVideoPlayer != null) {
                mVideoPlayer.seekTo((int) mSeekPlayPosition);
            }

            if (mListener != null) {
                mListener.onSeek((int) mSeekPlayPosition);
            }
        }
    }

    /**
     * 设置视频的总时长。
     * 视频切换时，需要更新视频总时长。
     *
     * @param duration
     */
    public void onSetVideoDuration(final long duration) {

        // The max stays 100 because progress is kept as a percentage; the duration only feeds the
        // label, e.g. 600000 ms shows " / 10:00".
        if (progressBar != null) {
            progressBar.setMax(100);
        }
        if (tvDuration != null) {
            tvDuration.setText(String.format(" / %s", ms2min(duration)));
        }
    }

    @Override
    public void onSingleTapUp() {
        super.onSingleTapUp();

        if (mListener != null) {
            mListener.onClick();
        }
    }

    /**
     * Called from the three-argument constructor; binds all child views and hides the scroll label
     * and play button until they are needed.
     */
    public void setControllerView(final Context context) {
        final LayoutInflater inflater = LayoutInflater.from(context);

        inflater.inflate(R.layout.kdkt_zb_ai_video_play_controller_view, this, true);
        llScrollProgress = findViewById(R.id.ll_scroll_progress);
        ivScrollDirection = findViewById(R.id.iv_scroll_direction);
        tvScrollProgress = findViewById(R.id.tv_scroll_progress);
        tvDuration = findViewById(R.id.tv_duration);
        llScrollProgress.setVisibility(GONE);

        final FrameLayout playProgressBarContainer = findViewById(R.id.play_progress_bar_container);
        progressBar = findViewById(R.id.play_progress_bar);

        mPlayVideoImageView = findViewById(R.id.iv_ai_video_play);
        mPlayVideoImageView.setVisibility(GONE);
        // Resumes playback and clears isPause so a later double tap can pause again.
        mPlayVideoImageView.setOnClickListener(view -> {
            mPlayVideoImageView.setVisibility(GONE);
            if (mVideoPlayer != null) {
                mVideoPlayer.start();
            }
            isPause = false;
        });

        // Touches anywhere in the container are handed to the seek bar, which gives it a larger
        // touch area.
        playProgressBarContainer.setOnTouchListener((view, motionEvent) -> progressBar.onTouchEvent(motionEvent));
        // Drag stays off until setHorizontalScrollEnable turns it on.
        progressBar.setEnableDrag(false);
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(final SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {
                // Uses the player's own duration rather than mDuration, e.g. progress 25 of 100 on
                // a 600000 ms video seeks to 150000.
                float rate = seekBar.getProgress() * 1.0f / seekBar.getMax();
                if (mVideoPlayer != null && mVideoPlayer.getDuration() > 0) {
                    mVideoPlayer.seekTo((int) (rate * mVideoPlayer.getDuration()));
                }
            }
        });

        // Without this the base class would not report double taps, and onDoubleTap would never
        // pause.
        setEnableDoubleClick(true);
    }

    /**
     * Keeps gesture seeking and progress-bar dragging switched together.
     */
    public void setHorizontalScrollEnable(final boolean isHorizontalScrollEnable) {
        this.isHorizontalScrollEnable = isHorizontalScrollEnable;
        if (progressBar != null) {
            progressBar.setEnableDrag(isHorizontalScrollEnable);
        }
    }

    public KDKTPlayControllerView setOnPlayControllerListener(final OnPlayControllerListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * 设置视频的播放时长。
     *
     * @param duration
     * @return
     */
    public KDKTPlayControllerView setVideoDuration(final long duration) {
        // The duration is stored before the labels update so later drags scale against it.
        mDuration = duration;
        onSetVideoDuration(duration);
        return this;
    }

    /**
     * 设置视频播放器实例对象。
     *
     * @param videoPlayer
     * @return
     */
    public KDKTPlayControllerView setVideoPlayer(IjkVideoView videoPlayer) {
        this.mVideoPlayer = videoPlayer;
        return this;
    }

    public KDKTPlayControllerView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KDKTPlayControllerView(@NonNull final Context context, @Nullable final AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setControllerView(context);
    }

    /**
     * onSeek receives the target position in milliseconds.
     */
    public interface OnPlayControllerListener {

        void onClick();

        void onSeek(final int seek);
    }
}
