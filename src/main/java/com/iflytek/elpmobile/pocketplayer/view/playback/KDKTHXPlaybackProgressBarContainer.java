/*
 * A FrameLayout that inflates a dotted seek bar with a current-time label and a total-time label,
 * all counted in milliseconds and shown as mm:ss. updateActions sets the bar's maximum and the
 * total label, and setProgress moves the bar. Every progress change, whether from the user or from
 * code, rewrites the current-time label through updateProgress. OnProgressBarListener.onSeekTo is
 * sent only from the stop-tracking callback, so a drag reports a single seek when the finger
 * lifts, not one for each intermediate step. The skinned thumb is applied at construction and
 * again on each refreshSkinResource call.
 */
package com.iflytek.elpmobile.pocketplayer.view.playback;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.util.SkinUtils;
import com.iflytek.elpmobile.pocketplayer.view.dot.Dot;
import com.iflytek.elpmobile.pocketplayer.view.dot.DotsSeekBar;
import com.iflytek.elpmobile.pocketplayer.view.play.SimpleSeekBarChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 回放中的播放进度条容器
 */
public class KDKTHXPlaybackProgressBarContainer extends FrameLayout {
    private final TextView tvProgress;
    private final TextView tvTotal;
    private final DotsSeekBar playProgressBar;
    /**
     * Receiver of drag-end seeks; it may be null, in which case a finished drag moves the bar but
     * seeks nothing.
     */
    private OnProgressBarListener mListener;

    public KDKTHXPlaybackProgressBarContainer(@NonNull Context context) {
        this(context, null);
    }

    public KDKTHXPlaybackProgressBarContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KDKTHXPlaybackProgressBarContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaches the layout to this view, so the findViewById lookups below resolve against it
        // and must follow this inflate.
        LayoutInflater.from(context).inflate(R.layout.kdkt_zb_hx_playback_progress_bar_container, this, true);
        tvProgress = findViewById(R.id.tv_progress);
        tvTotal = findViewById(R.id.tv_total);
        playProgressBar = (DotsSeekBar) findViewById(R.id.play_progress_bar);
        playProgressBar.setSeekBarChangeListener(new SimpleSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                super.onProgressChanged(seekBar, progress, fromUser);
                // Runs for programmatic setProgress calls as well as drags, which keeps the time
                // label in step with the bar in both cases.
                updateProgress(playProgressBar, progress);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                super.onStopTrackingTouch(seekBar);
                if (mListener != null) {
                    // The value passed is the bar's final position in milliseconds, and
                    // changeProgress is always true from here.
                    mListener.onSeekTo(seekBar.getProgress(), true);
                }
            }
        });
        playProgressBar.setOnDotClickListener(dot -> {
            String dotString = "dot = " + dot.getProgress();
        });
        playProgressBar.setVisibility(VISIBLE);
        refreshSkinResource();
    }


    /**
     * test add dot
     */
    private void testAddDots() {
        Dot dot1 = new Dot(25, 0.6f, Color.GREEN);
        Dot dot2 = new Dot(50, 0.8f, Color.RED);
        Dot dot3 = new Dot(75, 0.6f, Color.YELLOW);
        Dot dot4 = new Dot(90, 0.8f, Color.BLUE);
        List<Dot> list = new ArrayList<>();
        list.add(dot1);
        list.add(dot2);
        list.add(dot3);
        list.add(dot4);
        playProgressBar.addDots(list);
    }

    /**
     * The label is left unchanged while the bar is hidden or invisible, so it can show a stale
     * time until the next change after the bar becomes visible again.
     */
    private void updateProgress(SeekBar playProgressBar, int progress) {
        String progressString = progress + "";

        if (playProgressBar != null) {
            int playerVisibility = playProgressBar.getVisibility();
            if (playerVisibility == VISIBLE) {
                tvProgress.setText(ms2min(progress));
            }
        }
    }

    public void addDots(List<Dot> dots) {
        playProgressBar.addDots(dots);
        playProgressBar.invalidate();
    }

    /**
     * Clamps to the maximum, so a progress above the duration reports the duration instead.
     */
    public int getPlayProgressBarPosition() {
        return playProgressBar != null ? Math.min(playProgressBar.getProgress(), playProgressBar.getMax()) : 0;
    }

    /**
     * @param time ms
     * @return format mm:ss
     */
    public String ms2min(long time) {
        // Example: 125000 ms gives 125 s, so minute 2 and sec 5, giving "02:05". Minutes are not
        // wrapped into hours, so 6000000 ms gives "100:00".
        long second = time / 1000;
        long minute = second / 60;
        long sec = second % 60;
        String minuteStr = minute < 10 ? "0" + minute : "" + minute;
        String secStr = sec < 10 ? "0" + sec : "" + sec;
        return minuteStr + ":" + secStr;

    }

    public void refreshSkinResource() {
        // When the skin lookup yields null, the thumb set earlier stays in place.
        Drawable drawable = SkinUtils.getTargetDrawable(R.drawable.kdkt_zb_ai_play_progress_icon);
        if (drawable != null) {
            // Explicit bounds fix the thumb size to the px40 by px33 dimensions regardless of the
            // drawable's intrinsic size.
            drawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.px40), getResources().getDimensionPixelSize(R.dimen.px33));
            playProgressBar.setThumb(drawable);
        }
    }

    public void setOnSeekProgressBarListener(OnProgressBarListener listener) {
        this.mListener = listener;
    }

    public void setProgress(int progress) {
        playProgressBar.setProgress(progress);
    }

    public void setProgressEnable(boolean enable) {
        playProgressBar.setEnabled(enable);
    }

    /**
     * totalProgress is the duration in milliseconds. The bar is made visible here so that
     * updateProgress will start writing the current-time label.
     */
    public void updateActions(int totalProgress) {
        playProgressBar.setMax(totalProgress);
        playProgressBar.setVisibility(VISIBLE);
        tvTotal.setText(ms2min(totalProgress));
    }

    public static interface OnProgressBarListener {
        public void onSeekTo(int position, boolean changeProgress);
    }
}
