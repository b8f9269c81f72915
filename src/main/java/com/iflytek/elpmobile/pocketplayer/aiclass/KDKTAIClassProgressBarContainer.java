/*
 * Hosts two seek bars from an inflated layout: a plain one for AI playback and a
 * KDKTAIClassProgressBar with action markers. Once updateActions runs, exactly one of them is
 * visible. Moving either bar moves a time label that follows its thumb, and releasing it reports
 * the position through OnProgressBarListener; the marker bar also reports where the drag began.
 * updateIndicatorProgress shows a tip above a given bar, keeps the tip on screen, shifts its arrow
 * to keep pointing at the thumb, and hides it two seconds later with hideTipRunnable.
 */
package com.iflytek.elpmobile.pocketplayer.aiclass;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;

import com.blankj.utilcode.util.ScreenUtils;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.model.AIAction;
import com.iflytek.elpmobile.pocketplayer.util.SkinUtils;
import com.iflytek.elpmobile.pocketplayer.view.ArrowView;
import com.iflytek.elpmobile.pocketplayer.view.play.SimpleSeekBarChangeListener;

import java.util.List;

public class KDKTAIClassProgressBarContainer extends FrameLayout {

    private final AppCompatSeekBar playProgressBar;
    public KDKTAIClassProgressBar progressBar;
    private final TextView tvProgress;

    private final View mIndicatorView;
    private final ArrowView mArrowView;

    /**
     * Posted on the tip view by updateIndicatorProgress. Cancelled before each repost and on
     * detach.
     */
    private final Runnable hideTipRunnable = new Runnable() {
        @Override
        public void run() {
            if (mIndicatorView != null) {
                mIndicatorView.setVisibility(GONE);
            }
        }
    };

    /**
     * Optional. Every callback checks it for null, so the label still moves when nobody listens.
     */
    private OnProgressBarListener mListener;

    public KDKTAIClassProgressBarContainer(@NonNull Context context) {
        this(context, null);
    }

    public KDKTAIClassProgressBarContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KDKTAIClassProgressBarContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attaches the layout to this container. Every findViewById below depends on these ids
        // being in it.
        LayoutInflater.from(context).inflate(R.layout.kdkt_zb_ai_class_progress_bar_container, this, true);

        playProgressBar = findViewById(R.id.play_progress_bar);
        playProgressBar.setOnSeekBarChangeListener(new SimpleSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                super.onProgressChanged(seekBar, progress, fromUser);
                // Resolves to the SeekBar overload and moves the label on every change, whether
                // user-driven or not.
                updateProgress(playProgressBar, progress);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                super.onStopTrackingTouch(seekBar);
                if (mListener != null) {
                    // The playback bar reports a release with true as the second argument and
                    // never calls onSeekStop.
                    mListener.onSeekTo(seekBar.getProgress(), true);
                }
            }
        });
        playProgressBar.setVisibility(GONE);
        progressBar = findViewById(R.id.progress_bar);
        progressBar.setOnSeekBarChangeListener(new SimpleSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                super.onProgressChanged(seekBar, progress, fromUser);
                // progressBar is not a KDKTAIClassIndicatorProgressBar, so this also uses the
                // SeekBar overload.
                updateProgress(progressBar, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                super.onStartTrackingTouch(seekBar);
                // Remembered so onSeekStop can report both ends of the drag.
                startProgrss = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                super.onStopTrackingTouch(seekBar);
                if (mListener != null) {
                    mListener.onSeekTo(seekBar.getProgress(), false);
                    mListener.onSeekStop(seekBar, startProgrss, seekBar.getProgress());
                }
            }
        });

        tvProgress = findViewById(R.id.tv_progress);

        mIndicatorView = findViewById(R.id.tips_layout);
        mArrowView = mIndicatorView.findViewById(R.id.indicator_arrow);
        mArrowView.setColor(Color.parseColor("#80000000"));
        // Must run after both bars are assigned, since it sets a thumb on each.
        refreshSkinResource();
    }

    /**
     * offset is the thumb's x inside the bar, so screenX + offset is roughly the thumb's screen x.
     * Near the left edge, the arrow moves left by the shortfall: with a 200 px tip, screenX 0 and
     * offset 40, the left margin is -(100 - 40) = -60. Near the right edge, a 1080 px window and
     * offset 1050 leave 30, so the margin is +70.
     */
    private void adjustArrow(float offset) {
        if (progressBar == null) {
            return;
        }
        int screenX = progressBar.getIndicatorScreenX();
        if (screenX + offset < mIndicatorView.getMeasuredWidth() / 2) {
            setMargin(mArrowView, -(int) (mIndicatorView.getMeasuredWidth() / 2 - screenX - offset), -1, -1, -1);
        } else if (progressBar.getWindowWidth() - screenX - offset < mIndicatorView.getMeasuredWidth() / 2) {
            setMargin(mArrowView, (int) (mIndicatorView.getMeasuredWidth() / 2 - (progressBar.getWindowWidth() - screenX - offset)), -1, -1, -1);
        } else {
            setMargin(mArrowView, 0, 0, 0, 0);
        }
    }

    private int startProgrss;       // 开始拖动的进度

    //通过该方法修改方法外ViewGroup.MarginLayoutParams中的属性值
    private void setMargin(View view, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        if (view == null) {
            return;
        }
        // -1 means keep the current margin, so -1 itself can never be set. Views without
        // MarginLayoutParams are left unchanged.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            marginLayoutParams.setMargins(leftMargin == -1 ? marginLayoutParams.leftMargin : leftMargin,
                    topMargin == -1 ? marginLayoutParams.topMargin : topMargin,
                    rightMargin == -1 ? marginLayoutParams.rightMargin : rightMargin,
                    bottomMargin == -1 ? marginLayoutParams.bottomMargin : bottomMargin);
            view.requestLayout();
        }
    }

    /**
     * Centers the label over the thumb. With 1000 px of track, left padding 20, max 60000 and
     * progress 30000, the ratio is 0.5 and the label's left is 20 + 500 minus half its width. When
     * max is not positive the label stays put but its text still updates.
     */
    private void updateProgress(SeekBar seekBar, int progress) {
        if (seekBar == null || seekBar.getVisibility() != VISIBLE) {
            return;
        }
        int width = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
        float max = seekBar.getMax();
        if (max > 0) {
            float ratio = progress / max;
            float progressX = seekBar.getPaddingLeft() + width * ratio - tvProgress.getWidth() / 2f;
            tvProgress.setTranslationX(progressX);
        }

        String min = ms2min(progress);
        tvProgress.setText(min);
    }

    private void updateProgress(KDKTAIClassIndicatorProgressBar seekBar, int progress) {
        if (seekBar == null || seekBar.getVisibility() != VISIBLE) {
            return;
        }
        int width = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
        float max = seekBar.getMax();
        if (max > 0) {
            float ratio = progress / max;
            float progressX = seekBar.getPaddingLeft() + width * ratio - tvProgress.getWidth() / 2f;
            tvProgress.setTranslationX(progressX);
        }

        String min = ms2min(progress);
        tvProgress.setText(min);
    }

    public int getPlayProgressBarPosition() {
        if (playProgressBar != null) {
            return Math.min(playProgressBar.getProgress(), playProgressBar.getMax());
        }
        return 0;
    }

    /**
     * Splits milliseconds into minutes and leftover seconds, each padded to two digits. For
     * example, 125000 becomes "02:05". Minutes are not wrapped into hours, so 6000000 becomes
     * "100:00".
     */
    public String ms2min(long ms) {
        long s = ms / 1000;
        long m = s / 60;
        long remainS = s % 60;
        return new StringBuilder().append(m < 10 ? "0" + m : m)
                .append(":").append(remainS < 10 ? "0" + remainS : remainS).toString();
    }


    @Override
    protected void onDetachedFromWindow() {
        if (mIndicatorView != null) {
            // Drops a pending hide so it cannot fire after detach.
            mIndicatorView.removeCallbacks(hideTipRunnable);
        }
        super.onDetachedFromWindow();
    }

    public void refreshSkinResource() {
        Drawable thumb;
        // Uses the skin drawable when KDKTManager reports the AI learning module, otherwise the
        // app's own resource.
        if (KDKTManager.getInstance().isAILearningModule()) {
            thumb = SkinUtils.getTargetDrawable(R.drawable.kdkt_zb_ai_play_progress_icon);
        } else {
            thumb = getResources().getDrawable(R.drawable.kdkt_zb_ai_play_progress_icon);
        }
        thumb.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.px40), getResources().getDimensionPixelSize(R.dimen.px33));
        playProgressBar.setThumb(thumb);
        // Fetches a second drawable for the marker bar instead of reusing the first object.
        if (KDKTManager.getInstance().isAILearningModule()) {
            thumb = SkinUtils.getTargetDrawable(R.drawable.kdkt_zb_ai_play_progress_icon);
        } else {
            thumb = getResources().getDrawable(R.drawable.kdkt_zb_ai_play_progress_icon);
        }
        thumb.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.px40), getResources().getDimensionPixelSize(R.dimen.px33));
        progressBar.setThumb(thumb);
    }

    public void setOnSeekProgressBarListener(OnProgressBarListener listener) {
        mListener = listener;
    }

    /**
     * The second onSeekTo argument is true for the playback bar and false for the marker bar.
     */
    public interface OnProgressBarListener {
        void onSeekTo(int progress, boolean changeSpeed);

        void onSeekStop(SeekBar seekBar, int start, int stop);
    }

    /**
     * Sets both bars. A hidden bar does not move the label, because updateProgress skips
     * non-visible bars.
     */
    public void setProgress(int playProgressBarProgress, int progressBarProgress) {
        playProgressBar.setProgress(playProgressBarProgress);
        progressBar.setProgress(progressBarProgress);
    }

    public void setProgressBarEnable(boolean enabled) {
        if (progressBar != null) {
            progressBar.setEnabled(enabled);
        }

        if (playProgressBar != null) {
            playProgressBar.setEnabled(enabled);
        }
    }

    public void updateActions(List<AIAction> actions, int max2Second, boolean isAiPlaying, int aiDuration) {
        playProgressBar.setMax(aiDuration);
        playProgressBar.setVisibility(isAiPlaying ? View.VISIBLE : View.GONE);
        progressBar.updateActions(actions, max2Second);
        progressBar.setVisibility(isAiPlaying ? View.GONE : View.VISIBLE);
    }

    public void updateIndicatorProgress(final SeekBar seekBar, int progress) {
        if (mIndicatorView != null) {
            int width = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
            float max = seekBar.getMax();
            if (max > 0) {
                float ratio = progress / max;
                float offset = getResources().getDimension(R.dimen.px20);
                // Subtracting and re-adding px20 cancels out, so progressX is the thumb's x inside
                // the bar.
                float progressX = seekBar.getPaddingLeft() + width * ratio - offset + getResources().getDimension(R.dimen.px20);

                // Unspecified measure specs give the tip its own width before it is placed.
                mIndicatorView.measure(0, 0);
                //指示器layout宽度最大为屏幕的宽度
                int maxWidth = ScreenUtils.getScreenWidth() - mIndicatorView.getMeasuredWidth();
                int marginLeft = (int) (progressX - mIndicatorView.getMeasuredWidth() / 2f);
                // Clamps to 0..screenWidth-tipWidth. With a 1080 px screen and a 200 px tip,
                // progressX 50 gives -50, clamped to 0, and progressX 1050 gives 950, clamped to
                // 880.
                marginLeft = marginLeft < 0 ? 0 : (marginLeft > maxWidth ? maxWidth : marginLeft);
                setMargin(mIndicatorView, marginLeft, 0, 0, 0);
                mIndicatorView.setVisibility(VISIBLE);
                adjustArrow(progressX);
                // Cancelling the earlier hide first keeps the tip up for 2000 ms after the latest
                // call.
                mIndicatorView.removeCallbacks(hideTipRunnable);
                mIndicatorView.postDelayed(hideTipRunnable, 2000);
            }
        }
    }
}
