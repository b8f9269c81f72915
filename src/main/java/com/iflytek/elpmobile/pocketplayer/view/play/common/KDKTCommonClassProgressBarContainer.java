/*
 * Inflates a seek bar with an elapsed-time label and a total-time label, and reskins the bar's
 * thumb and track according to the host check. updateActions sets the bar's maximum to a duration
 * in milliseconds, so progress values and both labels use milliseconds formatted by ms2min. Each
 * progress change, whether it comes from setProgress or a drag, recomputes a whole-number
 * percentage and the highest percentage reached. Only the end of a drag is reported to the
 * registered listener.
 */
package com.iflytek.elpmobile.pocketplayer.view.play.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.res.ResourcesCompat;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.network.host.HostManger;
import com.iflytek.elpmobile.pocketplayer.util.SkinUtils;
import com.iflytek.elpmobile.pocketplayer.view.play.SimpleSeekBarChangeListener;

public class KDKTCommonClassProgressBarContainer extends FrameLayout {

    /**
     * 进度拖动完成回调接口
     */
    public interface OnProgressBarListener {
        void onSeekTo(int progress, boolean fromUser);
    }

    private AppCompatSeekBar playProgressBar;
    private TextView tvProgress;
    private TextView tvTotal;
    private OnProgressBarListener mListener;
    /**
     * Highest value currProgress has reached. It never decreases, even when the user seeks
     * backwards.
     */
    private int maxProgress = 0;        // 最大进度
    private int currProgress = 0;       // 当前进度（百分比）

    public KDKTCommonClassProgressBarContainer(@NonNull Context context) {
        this(context, null);
    }

    public KDKTCommonClassProgressBarContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KDKTCommonClassProgressBarContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.kdkt_zb_common_class_progress_bar_container, this, true);
        tvProgress = findViewById(R.id.tv_progress);
        tvTotal = findViewById(R.id.tv_total);
        playProgressBar = findViewById(R.id.play_progress_bar);

        playProgressBar.setOnSeekBarChangeListener(new SimpleSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                super.onProgressChanged(seekBar, progress, fromUser);
                // With a max of 0, as before updateActions, the percentage step is skipped to
                // avoid dividing by zero.
                if (seekBar.getMax() > 0) {
                    // Integer division truncates. For example, progress 30000 with max 120000
                    // gives 25, and progress 1199 with max 120000 gives 0.
                    currProgress = progress * 100 / seekBar.getMax();
                    if (currProgress > maxProgress) {
                        maxProgress = currProgress;
                    }
                }
                // The elapsed label is refreshed on every change, including programmatic ones from
                // setProgress.
                updateProgress(playProgressBar, progress);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                super.onStopTrackingTouch(seekBar);
                if (mListener != null) {
                    // Fires once, when the finger lifts. The value passed is the bar's raw
                    // progress, not the percentage.
                    mListener.onSeekTo(seekBar.getProgress(), true);
                }
            }
        });
        playProgressBar.setVisibility(VISIBLE);

        refreshSkinResource();
    }

    private void updateProgress(SeekBar seekBar, int progress) {
        long position = progress;
        String string = position + "";
        // The label changes only while the bar is visible. The constructor and updateActions both
        // make it visible.
        if (seekBar != null && seekBar.getVisibility() == VISIBLE) {
            tvProgress.setText(ms2min(position));
        }
    }

    public int getCurrProgress() {
        return currProgress;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public int getPlayProgressBarPosition() {
        // Clamped to the bar's maximum, and 0 before the bar exists.
        return playProgressBar != null ? Math.min(playProgressBar.getProgress(), playProgressBar.getMax()) : 0;
    }

    /**
     * Minutes are not wrapped into hours. For example, 125000 ms is 125 s, which gives "02:05",
     * and 3600000 ms gives "60:00".
     */
    public String ms2min(long ms) {
        long s = ms / 1000;
        long min = s / 60;
        long sec = s % 60;
        return (min < 10 ? "0" + min : min) + ":" + (sec < 10 ? "0" + sec : sec);
    }

    public void refreshSkinResource() {
        Drawable thumb = SkinUtils.getTargetDrawable(HostManger.getInstance().isZHIXUE() ? R.drawable.kdkt_zb_ai_play_progress_icon_zx : R.drawable.kdkt_zb_ai_play_progress_icon);
        // Explicit bounds fix the thumb size at the px40 by px33 dimensions.
        thumb.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.px40), getResources().getDimensionPixelSize(R.dimen.px33));
        playProgressBar.setThumb(thumb);

        playProgressBar.setProgressDrawable(ResourcesCompat.getDrawable(getResources(), HostManger.getInstance().isZHIXUE() ? R.drawable.kdkt_zb_play_seek_bar_zx_bg : R.drawable.kdkt_zb_play_seek_bar_bg, null));
    }

    public void setOnSeekProgressBarListener(OnProgressBarListener listener) {
        mListener = listener;
    }

    public void setProgress(int progress) {
        // When the value actually changes, the seek bar calls onProgressChanged with fromUser
        // false, which updates the label and the percentages.
        playProgressBar.setProgress(progress);
    }

    public void updateActions(int totalDuration) {
        playProgressBar.setMax(totalDuration);
        playProgressBar.setVisibility(VISIBLE);
        tvTotal.setText(ms2min(totalDuration));
    }
}
