/*
 * A FrameLayout that clips its drawing to a rounded rectangle the size of the view, with the
 * corner radius taken from the px24 dimension.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.chart.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;

public class AIImageMessageContainer extends FrameLayout {

    private float mRadius;

    private RectF mRectF;

    private Path mPath;

    public AIImageMessageContainer(@NonNull Context context) {
        this(context, null);
    }


    public AIImageMessageContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AIImageMessageContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mPath = new Path();
        mRectF = new RectF();
        mRadius = context.getResources().getDimension(R.dimen.px24);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The path is rebuilt on each draw from the current width and height, so it follows size
        // changes, while the Path and RectF themselves are allocated once in the constructor.
        mPath.reset();
        mRectF.set(0, 0, getWidth(), getHeight());
        mPath.addRoundRect(mRectF, mRadius, mRadius, Path.Direction.CW);
        canvas.clipPath(mPath);
    }
}
