/*
 * Shows a grade-stage text inside a layout whose width animates between an expanded and a
 * collapsed size. setExpand chooses a target width, either the text width plus padding or a fixed
 * collapsed size, and runs a 200 ms size animation. When an expansion ends, it posts the shrink
 * runnable so the view collapses again after 3 seconds. isAnimationPlaying drops calls that arrive
 * mid-animation. onDetachedFromWindow removes the pending shrink and cancels the animation so
 * nothing runs on a detached view.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocketplayer.util.ViewSizeChangeAnimation;

public class GradeStageSelectView extends RelativeLayout {

    private final TextView tvGradeStage;
    private boolean isExpand = true;

    public GradeStageSelectView(Context context) {
        this(context, null);
    }

    public String getText() {
        return tvGradeStage.getText().toString();
    }

    public boolean isExpand() {
        return isExpand;
    }

    private boolean isAnimationPlaying;

    public GradeStageSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Resets isAnimationPlaying because a cancelled animation may not reach onAnimationEnd.
     * Without the reset, setExpand would stay blocked after the view is attached again.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (shrink != null) {
            getHandler().removeCallbacks(shrink);
        }
        if (animation != null) {
            animation.cancel();
            animation = null;
        }
        isAnimationPlaying = false;
        super.onDetachedFromWindow();
    }

    private Runnable shrink = new Runnable() {
        @Override
        public void run() {
            setExpand(false);
        }
    };

    public void setExpand(boolean expand) {
        // Returns before the first layout, because the animation needs the current height. Calls
        // made then are lost, not deferred.
        if (getHeight() <= 0) //No layout
            return;
        // A call during an animation is dropped, not queued, so the state set at that moment is
        // ignored.
        if (isAnimationPlaying) return;
        isExpand = expand;
        isAnimationPlaying = true;
        // Measures with the TextView's paint even while it is GONE, so the expanded width fits the
        // current text. For example, 100 px of text plus 20 px of padding gives 120 px plus the
        // px80 dimension.
        final float textPaintWidth = tvGradeStage.getPaint().measureText(tvGradeStage.getText().toString()) + tvGradeStage.getPaddingLeft() + tvGradeStage.getPaddingRight();
        int expendW = (int) (getResources().getDimensionPixelSize(R.dimen.px80) + textPaintWidth);
        int w = isExpand ? expendW : getResources().getDimensionPixelSize(R.dimen.px76);
        animation = new ViewSizeChangeAnimation(this, getHeight(), w);
        animation.setDuration(200);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimationPlaying = false;
                // Removes any earlier shrink before posting, so only one auto-collapse is pending,
                // 3 s after the latest expansion.
                if (isExpand) {
                    Handler handler = getHandler();
                    if (handler != null) {
                        handler.removeCallbacks(shrink);
                        handler.postDelayed(shrink, 3000);
                    }
                }
                // The text is shown or hidden only when the animation ends, so it stays visible
                // while the view collapses.
                tvGradeStage.setVisibility(isExpand ? VISIBLE : GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        startAnimation(animation);
    }

    private Animation animation;

    public void setText(String text) {
        tvGradeStage.setText(text);
    }

    public void showSubjectDialog(String grade, String subject, String subjectId, String unitVersion, String grasp, SelectGradeStageDialog.OnFilterChooseListener onFilterChooseListener) {
        new SelectGradeStageDialog(getContext());
    }

    public GradeStageSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.pocket_self_learning_grade_stage, this, true);
        tvGradeStage = (TextView) findViewById(R.id.tv_grade_stage);
    }
}
