/*
 * Overlays a SeekBar with small tick views, one per recorded action event, placed along the track
 * at each event's time. initTicks stores the session start time and adds the ticks, and
 * setDuration sets the bar's range. Every layout repositions the ticks, because widths are 0
 * before the first layout. Ticks stay unplaced until both the start time and the duration are
 * positive.
 */
package com.iflytek.elpmobile.pocketplayer.view.play;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.model.RecordClassBaseActionInfo;

import java.util.List;

/**
 * seekbar内目前可以滑动的点位控件
 */
public class KDKTTickSeekBar extends FrameLayout implements View.OnClickListener {
    private SeekBar seekBar;
    private long mStartTime;
    private long mDuration;

    public KDKTTickSeekBar(Context context) {
        this(context, null);
    }

    public KDKTTickSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KDKTTickSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private KDKTTickView addTickView(RecordClassBaseActionInfo actionInfo) {
        // Each tick is a fixed-size view centred vertically in the frame, over the track.
        LayoutParams params = new LayoutParams(
                getResources().getDimensionPixelSize(R.dimen.px10),
                getResources().getDimensionPixelSize(R.dimen.px4));
        params.gravity = Gravity.CENTER_VERTICAL;
        KDKTTickView kdktTickView = new KDKTTickView(getContext());
        kdktTickView.setActionInfo(actionInfo);
        addView(kdktTickView, params);
        return kdktTickView;
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.kdkt_zb_play_tick_seek_bar, this, true);
        seekBar = (SeekBar) findViewById(R.id.play_seek_bar);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        //重新布局的时候更新tick点
        super.onLayout(changed, left, top, right, bottom);
        updateTickViews();
    }

    @Override
    public void onClick(View v) {
    }

    private void updateTickViews() {
        // Both values must be positive; otherwise no position can be computed and ticks keep their
        // current translation.
        if (mDuration <= 0l || mStartTime <= 0l) return;
        int seekBarWidth = seekBar.getWidth();
        // Only the track between the SeekBar's paddings maps to time.
        int seekBarWidthCanDraw = seekBarWidth - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
        int offset = seekBar.getPaddingLeft();
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View view = getChildAt(i);
            if (view instanceof KDKTTickView) {
                // x = left padding + track width * (event time - start) / duration - half the tick
                // width. With a 1000 px bar, 20 px paddings, start 1000000, duration 600000, event
                // 1300000 and a 10 px tick, x = 20 + 960 * 300000 / 600000 - 5 = 495.
                view.setTranslationX((float) (offset + seekBarWidthCanDraw * (((KDKTTickView) view).actionInfo.getEventTimestamp() - mStartTime) / mDuration - view.getWidth() / 2));
            }
        }
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    /**
     * The start time is stored even when there are no events; null entries are skipped, and the
     * added ticks are placed by the layout that addView requests.
     */
    public void initTicks(List<RecordClassBaseActionInfo> events, long startTime) {
        this.mStartTime = startTime;
        if (events == null || events.size() == 0) return;
        for (int i = 0; i < events.size(); i++) {
            RecordClassBaseActionInfo action = events.get(i);
            if (action == null) continue;
            addTickView(action);
        }
    }

    public void setDuration(long duration) {
        this.mDuration = duration;
        // The bar's max equals the duration, so its progress uses the same units as the event
        // times.
        seekBar.setMax((int) mDuration);
        updateTickViews();
    }

    public static class KDKTTickView extends View {
        /**
         * The event whose timestamp decides where updateTickViews places this tick.
         */
        public RecordClassBaseActionInfo actionInfo;

        public KDKTTickView(Context context) {
            super(context);
            setBackground(context.getResources().getDrawable(R.drawable.kdkt_zb_video_point));
        }

        public void setActionInfo(RecordClassBaseActionInfo actionInfo) {
            this.actionInfo = actionInfo;
        }
    }
}
