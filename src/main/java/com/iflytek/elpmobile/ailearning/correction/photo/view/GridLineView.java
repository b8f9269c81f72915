/*
 * Draws white lines that split the view into a 3 by 3 grid, as two inner vertical and two inner
 * horizontal lines, with the stroke width read from a dimension resource.
 */
package com.iflytek.elpmobile.ailearning.correction.photo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.elpmobile.ailearning.R;

public class GridLineView extends View {
    private int rowCount = 3;
    private int columnCount = 3;
    private Paint gridPaint;

    public GridLineView(Context context) {
        super(context);
        initPaint(context);
    }

    public GridLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
        
    }

    public GridLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    private void initPaint(Context context) {
        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(Color.parseColor("#FFFFFF"));
        gridPaint.setStrokeWidth(context.getResources().getDimensionPixelSize(R.dimen.px2));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer division spaces the lines in whole pixels: for a width of 1000 and 3 columns the
        // unit is 333, so vertical lines fall at 333 and 666 and the last cell is 334 wide.
        int unitWidth = getWidth() / columnCount;
        int unitHeight = getHeight() / rowCount;

        // Starting at 1 and stopping before the count skips the outer edges, so only the inner
        // dividers are drawn.
        for (int i = 1; i < columnCount; i++) {
            float startX = unitWidth * i;
            float startY = 0;

            float endX = unitWidth * i;
            float endY = getHeight();

            canvas.drawLine(startX, startY, endX, endY, gridPaint);
        }


        for (int i = 1; i < rowCount; i++) {
            float startX = 0;
            float startY = unitHeight * i;

            float endX = getWidth();
            float endY = unitHeight * i;

            canvas.drawLine(startX, startY, endX, endY, gridPaint);
        }
    }

}
