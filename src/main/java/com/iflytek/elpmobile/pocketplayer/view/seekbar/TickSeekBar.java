package com.iflytek.elpmobile.pocketplayer.view.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.iflytek.elpmobile.pocketplayer.view.aiclass.indicatorSeekBar.IndicatorSeekBar;

/**
 * Replay progress bar: besides the seek bar callbacks it says whether a stop came from the user,
 * and exposes its track geometry so tick marks (TickData) can be laid over it.
 */
public class TickSeekBar extends IndicatorSeekBar {

    public interface OnTickSeekBarChangeListener {
        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar, boolean fromUser);

        /**
         * A tick's pop shows at pos (pixels from the track's start) with its text and event time.
         */
        void onShowPop(SeekBar seekBar, float pos, String data, long time);

        void onDismissPop(SeekBar seekBar);
    }

    /**
     * A mark on the bar: its position (0..max), colour resource, text and the event time it
     * stands for.
     */
    public static class TickData {
        public final int location;
        public final int colorRes;
        public final String descString;
        public final long eventTime;
        /** Left offset of the tick's view on the bar, set once the view is placed. */
        public int x;

        public TickData(int location, int colorRes, String descString, long eventTime) {
            this.location = location;
            this.colorRes = colorRes;
            this.descString = descString;
            this.eventTime = eventTime;
        }
    }

    public TickSeekBar(Context context) {
        super(context);
    }

    public TickSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TickSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSeekBarChangeListener(final OnTickSeekBarChangeListener listener) {
        super.setOnSeekBarChangeListener(listener == null ? null : new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onProgressChanged(seekBar, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // A drag hides the tick pop that is showing.
                listener.onDismissPop(seekBar);
                listener.onStartTrackingTouch(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(seekBar, true);
            }
        });
    }

    /**
     * Moves the thumb from code (not a user change).
     */
    public void setTickProgress(int progress) {
        setProgress(progress);
    }

    /**
     * Length of the track in pixels, paddings left out.
     */
    public float getSeekLength() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * Pixels per progress unit.
     */
    public float getSeekBlockLength() {
        return getMax() > 0 ? getSeekLength() / getMax() : 0f;
    }

    public int getmPaddingLeft() {
        return getPaddingLeft();
    }
}
