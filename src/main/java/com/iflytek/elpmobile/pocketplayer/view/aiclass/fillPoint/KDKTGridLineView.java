/*
 * Draws a light grid of horizontal and vertical lines across the view's full width and height. The
 * lines are spaced by one dimension resource and drawn with a single paint that is set up in the
 * constructor.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.fillPoint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;

/***
 * 绘制网格背景
 */
public class KDKTGridLineView extends View {
    /**
     * Built once in the three-argument constructor and reused on every draw.
     */
    Paint paint;

    public KDKTGridLineView(Context context) {
        // Both shorter constructors chain to the three-argument one, so the paint exists whatever
        // path creates the view.
        this(context, null);
    }

    public KDKTGridLineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KDKTGridLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.kdkt_zb_color_D8E9FF));//设置画笔颜色
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The width is in pixels, with round joins and caps.
        paint.setStrokeWidth(3); //画笔粗细
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String tag = "getWidth:" + getWidth() + "--getHeight:" + getHeight();
        int padding = getResources().getDimensionPixelSize(R.dimen.px32);

        // 横线，按高度分布
        int startY = padding;
        // The line count is height divided by padding, rounded down. For height 100 and padding
        // 32, that gives 3 lines at y 32, 64 and 96, with none on the top edge.
        for (int i = 0; i < getHeight() / padding; i++) {
            float startX = 0;
            canvas.drawLine(startX, startY, getWidth(), startY, paint);
            startY += padding;
        }

        // 竖线，按宽度分布
        float startX1 = padding;
        // Vertical lines follow the same rule along the width, each running from top to bottom.
        for (int i = 0; i < getWidth() / padding; i++) {
            canvas.drawLine(startX1, 0, startX1, getHeight(), paint);
            startX1 += padding;
        }
    }
}
