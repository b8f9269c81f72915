/*
 * Clips a ViewFlipper to the largest circle centred in its bounds.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.pk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

public class KDKTPKViewFlipper extends ViewFlipper {

    private float mRadius;
    private Path mPath = new Path();

    public KDKTPKViewFlipper(Context context) {
        super(context);
    }

    public KDKTPKViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the shorter side: a 200×120 view gets radius 60 centred at (100, 60).
        mRadius = Math.min(getWidth() / 2.0F, getHeight() / 2.0F);
        mPath.reset();
        mPath.addCircle(getWidth() / 2.0F, getHeight() / 2.0F, mRadius, Path.Direction.CW);
        // View.draw runs dispatchDraw after onDraw, so this clip also applies to the children
        // drawn next.
        canvas.clipPath(mPath);
    }
}
