/*
 * Draws a filled circle in the color set by the kdkt_zb_color XML attribute, or black if it is
 * absent. getColor exposes that color, so the board tool can use a tapped swatch's color as the
 * brush color. The color is read once in the constructor and never changes afterwards.
 */
package com.iflytek.elpmobile.pocketplayer.view.boardtool;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;

public class KDKTZBCircleView extends View {
    private Paint mPaint = new Paint();
    private int DEFAULT_COLOR = Color.BLACK;

    private int mColor;

    public KDKTZBCircleView(Context context) {
        this(context, null);
    }

    public int getColor() {
        return mColor;
    }


    public KDKTZBCircleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KDKTZBCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.KDKTZBCircleView, defStyleAttr, 0);
        mColor = typedArray.getColor(R.styleable.KDKTZBCircleView_kdkt_zb_color, DEFAULT_COLOR);

        mPaint.setColor(mColor);

        // The attributes are released only after the color has been read, since the array can't be
        // used once it is recycled.
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Centers the circle with a radius of half the width, so a view shorter than it is wide
        // gets cut off at the top and bottom. Integer division rounds odd sizes down, for example
        // a width of 25 gives a center and radius of 12.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, mPaint);
    }
}
