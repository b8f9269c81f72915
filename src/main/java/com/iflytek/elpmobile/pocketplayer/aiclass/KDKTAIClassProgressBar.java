/*
 * An AppCompatSeekBar that overlays white AIAction markers on its track and then paints the thumb
 * again so the thumb sits above them. updateActions sets the list and the maximum. onDraw scales
 * each action's timestamps by 1000 into progress units, draws a tick for the first unanswered
 * homework action and a rounded bar per wrong-video range, and finishes with reDrawThumb.
 * getIndicatorScreenX and getWindowWidth supply the screen coordinates the container uses to place
 * a tip over the bar.
 */
package com.iflytek.elpmobile.pocketplayer.aiclass;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.model.AIAction;

import java.util.List;

public class KDKTAIClassProgressBar extends AppCompatSeekBar {

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mTickRect = new RectF(0, 0, getResources().getDimension(R.dimen.px15), getResources().getDimension(R.dimen.px6));
    private RectF mRect = new RectF(0, 0, 0, getResources().getDimension(R.dimen.px6));
    private List<AIAction> mActions;

    public KDKTAIClassProgressBar(Context context) {
        super(context);
        init();
    }

    public KDKTAIClassProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KDKTAIClassProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint.setColor(getResources().getColor(R.color.color_FFFFFF));
    }

    /**
     * Applies the same translation the platform seek bar uses before drawing its thumb (left
     * padding minus thumb offset, then top padding). The drawable's current bounds therefore land
     * where the thumb already is.
     */
    private void reDrawThumb(Canvas canvas) {
        if (getThumb() == null) {
            return;
        }
        int save = canvas.save();
        float left = getPaddingLeft() - getThumbOffset();
        float top = getPaddingTop();
        canvas.translate(left, top);
        getThumb().draw(canvas);
        canvas.restoreToCount(save);
    }

    /**
     * Reused buffer for getLocationOnScreen, so position queries do not allocate.
     */
    private int[] mLocation = new int[2];

    /**
     * Returns the bar's left edge in screen pixels, not the thumb's position.
     */
    public int getIndicatorScreenX() {
        getLocationOnScreen(mLocation);
        return mLocation[0];
    }

    /**
     * Default display width in pixels, or 0 when no window manager is returned.
     */
    public int getWindowWidth() {
        WindowManager manager = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
        int width = 0;
        if (manager != null) {
            width = manager.getDefaultDisplay().getWidth(); // 屏幕宽
        }
        return width;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mActions == null || mActions.size() == 0
                || getMax() <= 0) {
            return;
        }

        float max = getMax();
        // Pixels per progress unit. For example, 1000 px of track over a max of 100000 is 0.01, so
        // a start of 45 maps to 45*1000*0.01 = 450 px.
        float drawPx = (getWidth() - getPaddingLeft() - getPaddingRight()) / max;
        boolean homeWorkDrawed = false;
        for (int i = 0; i < mActions.size(); i++) {
            AIAction action = mActions.get(i);
            if (action == null) {
                continue;
            }

            // Only the first unanswered homework action gets a tick. Later homework actions fall
            // through to the wrong-video test.
            if (!homeWorkDrawed && action.isHomeWork() && action.isHomeWorkNotAnswered()) {
                homeWorkDrawed = true;
                int save = canvas.save();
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
        // Runs last so the thumb is painted over any marker under it.
        reDrawThumb(canvas);
    }

    public void updateActions(List<AIAction> actions, int updtateMax) {
        mActions = actions;
        setMax(updtateMax);
    }
}
