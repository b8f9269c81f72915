/*
 * Pill-shaped bar drawn in three layers. onDraw paints the whole pill in the rest colour, then the
 * filled share in the progress colour, then an optional white split mark at the boundary. The
 * setters only store state and invalidate, so each change shows on the next draw.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.pk.result;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Rounded bar filled to a share between 0 and 1 (e.g. this class's part of the two PK scores);
 * the rest is the opponent's colour. With the split shown, a white line marks the boundary.
 */
public class KDKTAIClassPKResultProgressView extends View {

    private static final int PROGRESS_COLOR = Color.parseColor("#2ADCAB");
    private static final int REST_COLOR = Color.parseColor("#FF6B6B");

    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRestPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSplitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mProgress;
    private boolean mShowSplit;

    public KDKTAIClassPKResultProgressView(Context context) {
        this(context, null);
    }

    public KDKTAIClassPKResultProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KDKTAIClassPKResultProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mProgressPaint.setColor(PROGRESS_COLOR);
        mRestPaint.setColor(REST_COLOR);
        mSplitPaint.setColor(Color.WHITE);
    }

    /**
     * Clamped to 0..1.
     */
    public void setProgress(float progress) {
        // Values outside the range are pinned: 1.4 draws as full and -0.2 as empty.
        mProgress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    public void setShowSplit(boolean showSplit) {
        mShowSplit = showSplit;
        invalidate();
    }

    /**
     * A shader on the progress paint takes the place of its colour for the filled part.
     */
    public void setProgressShader(Shader shader) {
        mProgressPaint.setShader(shader);
        invalidate();
    }

    @Override
    public void setBackgroundColor(int color) {
        // The part not filled takes this colour; the view itself stays transparent.
        mRestPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        // A corner radius of half the height makes both ends semicircles.
        float radius = height / 2f;
        mRect.set(0, 0, width, height);
        canvas.drawRoundRect(mRect, radius, radius, mRestPaint);
        // Example: a width of 200 at progress 0.3 fills 60 px. Clipping the same full-size rounded
        // rect keeps the left end round, while the fill's right edge is a straight cut.
        float filled = width * mProgress;
        if (filled > 0) {
            canvas.save();
            canvas.clipRect(0, 0, filled, height);
            canvas.drawRoundRect(mRect, radius, radius, mProgressPaint);
            canvas.restore();
        }
        if (mShowSplit && filled > 0 && filled < width) {
            // The mark is a quarter of the height wide, and at least 2 px: a height of 16 gives a
            // 4 px bar centred on x = filled. It is skipped when the fill is empty or full.
            float half = Math.max(1f, height / 8f);
            canvas.drawRect(filled - half, 0, filled + half, height, mSplitPaint);
        }
    }
}
