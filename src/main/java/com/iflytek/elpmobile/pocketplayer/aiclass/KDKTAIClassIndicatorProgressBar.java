/*
 * Draws white markers for a list of AIAction objects on top of what the IndicatorSeekBar base
 * draws. updateActions stores the list and the maximum. Each onDraw then maps the action
 * timestamps onto the track: one short tick for the first unanswered homework action, and a
 * rounded bar for each wrong-video range.
 */
package com.iflytek.elpmobile.pocketplayer.aiclass;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.model.AIAction;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.indicatorSeekBar.IndicatorSeekBar;

import java.util.List;

public class KDKTAIClassIndicatorProgressBar extends IndicatorSeekBar {

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Fixed px15 by px6 tick that stays at the origin and is moved into place with
     * canvas.translate.
     */
    private RectF mTickRect = new RectF(0, 0, getResources().getDimension(R.dimen.px15), getResources().getDimension(R.dimen.px6));
    /**
     * Shared by every wrong-video bar. Only left and right are rewritten per action, so the px6
     * height stays the same.
     */
    private RectF mRect = new RectF(0, 0, 0, getResources().getDimension(R.dimen.px6));
    private List<AIAction> mActions;

    public KDKTAIClassIndicatorProgressBar(Context context) {
        super(context);
        init();
    }

    public KDKTAIClassIndicatorProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KDKTAIClassIndicatorProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint.setColor(getResources().getColor(R.color.color_FFFFFF));
    }

    /**
     * Draws the base's thumb drawable shifted by the left padding minus half a bitmap's width. The
     * pressed or normal bitmap is chosen only for that width.
     */
    private void reDrawThumb(Canvas canvas) {
        if (mThumbDrawable == null || mThumbBitmap == null || mPressedThumbBitmap == null) {
            return;
        }
        int save = canvas.save();
        Bitmap bitmap = mIsTouching ? mPressedThumbBitmap : mThumbBitmap;
        float left = getPaddingLeft() - bitmap.getWidth() / 2f;
        float top = getPaddingTop();
        canvas.translate(left, top);
        mThumbDrawable.draw(canvas);
        canvas.restoreToCount(save);
    }


    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no actions or a non-positive max, only the base draws, and drawPx is never computed
        // from a zero max.
        if (mActions == null || mActions.size() == 0
                || getMax() <= 0) {
            return;
        }

        float max = getMax();
        // Pixels per progress unit across the padded track. For example, a width of 1040 with 20
        // of padding on each side and a max of 100000 gives 1000/100000 = 0.01.
        float drawPx = (getWidth() - getPaddingLeft() - getPaddingRight()) / max;
        boolean homeWorkDrawed = false;
        for (int i = 0; i < mActions.size(); i++) {
            AIAction action = mActions.get(i);
            if (action == null) {
                continue;
            }

            // Only the first unanswered homework action gets a tick. After that, homework actions
            // are tested only as wrong-video ranges.
            if (!homeWorkDrawed && action.isHomeWork() && action.isHomeWorkNotAnswered()) {
                homeWorkDrawed = true;
                int save = canvas.save();
                // Centers the tick on the start time. With startTimestamp 30 and drawPx 0.01, the
                // tick center is 30*1000*0.01 = 300 px past the left padding, minus half the tick
                // width.
                float left = getPaddingLeft() + action.startTimestamp * 1000 * drawPx - mTickRect.width() / 2;
                float top = (getHeight() - mTickRect.height()) / 2;
                canvas.translate(left, top);
                canvas.drawRoundRect(mTickRect, 2, 2, mPaint);
                canvas.restoreToCount(save);
            } else if (action.isWrongVideo()) {
                int save = canvas.save();
                mRect.left = action.startTimestamp * 1000 * drawPx;
                mRect.right = action.endTimestamp * 1000 * drawPx;
                float top = (getHeight() - mRect.height()) / 2;
                canvas.translate(getPaddingLeft(), top);
                canvas.drawRoundRect(mRect, 6, 6, mPaint);
                canvas.restoreToCount(save);
            }
        }
    }

    public void updateActions(List<AIAction> actions, int updtateMax) {
        mActions = actions;
        setMax(updtateMax);
    }
}
