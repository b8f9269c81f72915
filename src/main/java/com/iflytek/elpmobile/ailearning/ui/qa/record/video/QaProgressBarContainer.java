/*
 * Shows a seek bar with a floating time label, a current-time label and a total-time label, with
 * all values in milliseconds. Each progress change recomputes the current percentage, raises the
 * highest percentage reached, and moves the floating label above the thumb. Only the release of a
 * drag reports the new position to the registered seek listener. Callers must call
 * setTotalDuration before the percentages mean anything, because the percentage is skipped while
 * the bar's max is zero.
 */
package com.iflytek.elpmobile.ailearning.ui.qa.record.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;

import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.pocketplayer.view.play.SimpleSeekBarChangeListener;

public class QaProgressBarContainer extends FrameLayout {

    private TextView startProgressView;
    private TextView endProgressView;
    private TextView progressTextView;
    private AppCompatSeekBar seekBar;

    /**
     * Highest percentage (0 to 100) that currProgress has reached; it only grows, including
     * through programmatic setProgress calls.
     */
    private int maxProgress = 0;
    private int currProgress = 0;
    private OnSeekProgressBarListener seekListener;

    public QaProgressBarContainer(@NonNull Context context) {
        this(context, null);
    }

    public QaProgressBarContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QaProgressBarContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.qa_progress_bar_container, this, true);

        startProgressView = findViewById(R.id.tv_start_progress);
        endProgressView = findViewById(R.id.tv_end_progress);
        progressTextView = findViewById(R.id.tv_progress);
        seekBar = findViewById(R.id.play_progress_bar);
        seekBar.setOnSeekBarChangeListener(new SimpleSeekBarChangeListener(){
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                super.onProgressChanged(seekBar, progress, fromUser);
                // A max of zero (before setTotalDuration, or a zero duration) would divide by
                // zero, so the percentages keep their old values then.
                if (seekBar.getMax() > 0) {
                    // Integer percentage, e.g. progress 30000 of max 120000 gives 30000*100/120000
                    // = 25; exact while progress*100 fits in an int, i.e. progress up to
                    // 21,474,836.
                    currProgress = progress * 100 / seekBar.getMax();
                    if (currProgress > maxProgress) {
                        maxProgress = currProgress;
                    }
                }

                // Passes the field rather than the callback argument; both refer to the same bar,
                // because this listener is attached only to it.
                updateProgressPreview(QaProgressBarContainer.this.seekBar, progress);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                super.onStopTrackingTouch(seekBar);

                // Fires once when the finger lifts, not on every step of a drag and not for
                // setProgress calls.
                if (seekListener != null) {
                    seekListener.onSeekTo(seekBar.getProgress(), true);
                }
            }
        });
        seekBar.setVisibility(View.VISIBLE);

    }

    /**
     * 更新进度控制点
     */
    private void updateProgressPreview(SeekBar seekBar, int progress) {
        String pos = "" + progress;
        if (seekBar != null
                && seekBar.getVisibility() == View.VISIBLE) {

            // Track width without padding, e.g. width 500 with 20 padding on each side gives 460.
            int available = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
            float max = seekBar.getMax();
            if (max > 0) {
                // Centers the label over the thumb: with padding 20, available 460, progress 30000
                // of 120000 and a 40-wide label, x = 20 + 460*0.25 - 20 = 115.
                float translationX = seekBar.getPaddingLeft() + available * ((float)progress / max) - progressTextView.getWidth() / 2f;

                String info = "translationX" + translationX + "   available" + available + "   seekBar.getPaddingLeft()" + seekBar.getPaddingLeft() + "   tvProgress.getWidth()" + progressTextView.getWidth();
                // Clamps only the left edge so the label never starts left of the container; no
                // right-edge clamp is applied.
                if (translationX < 0) {
                    translationX = 0;
                }
                progressTextView.setTranslationX(translationX);
            }
            long time = progress;

            pos = formatTime(time);

            progressTextView.setText(formatTime(time));
            // The start label shows the current position, not zero.
            startProgressView.setText(formatTime(time));
        }
    }

    public int getCurrProgress() {
        return currProgress;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    /**
     * 获取进度条位置
     */
    public int getPlayProgressBarPosition() {
        // Clamped to the bar's max; returns 0 when the bar has not been found.
        return seekBar != null ?
                Math.min(seekBar.getProgress(), seekBar.getMax()) : 0;
    }

    /**
     * Turns milliseconds into a zero-padded "mm:ss" string, e.g. 125000 gives 125 s, then 2 min 5
     * s, then "02:05"; minutes are not wrapped at an hour, so 3600000 gives "60:00".
     */
    public String formatTime(long time) {

        long minute;
        long second;

        second = time / 1000;
        minute = second / 60;
        second = second % 60;

        String str = "";

        if (minute < 10) {
            str += "0" + minute;
        } else {
            str += "" + minute;
        }

        str += ":";
        if (second < 10) {
            str += "0" + second;
        } else {
            str += "" + second;
        }
        return str;
    }

    /**
     * Duration is in milliseconds and becomes the bar's max, which the percentage and label
     * position are computed against.
     */
    public void setTotalDuration(int duration) {
        seekBar.setMax(duration);
        endProgressView.setText(formatTime(duration));
        seekBar.setVisibility(View.VISIBLE);
    }

    public void setOnSeekProgressBarListener(OnSeekProgressBarListener listener) {
        seekListener = listener;
    }

    public void setProgress(int progress) {
        // A change of value goes through onProgressChanged, so the labels and percentages update
        // here as well, but the seek listener is not called.
        seekBar.setProgress(progress);
    }

    public interface OnSeekProgressBarListener {
        void onSeekTo(int progress, boolean wakeUp);
    }

}
