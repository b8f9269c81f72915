/*
 * Draws a curved underline beneath the tabs of a MagicIndicator navigator. The navigator supplies
 * tab bounds through onPositionDataProvide. On each scroll step, onPageScrolled blends the bounds
 * of the current tab and the next one by the scroll offset and builds an oval rectangle near the
 * bottom of the view. It also rebuilds a sweep-gradient shader from the colour array and
 * invalidates the view. onDraw then strokes part of that oval between startAngle and startAngle +
 * sweepAngle. Colours must be set before the first scroll, because the shader is built from them
 * there.
 */
package com.iflytek.elpmobile.pocket.ui.base.mvp.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

import com.iflytek.elpmobile.pocket.R;

import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;
import net.lucode.hackware.magicindicator.buildins.UIUtil;

/**
 * ArcTabIndicator for MagicIndicator
 */

public class ArcTabIndicator extends View implements IPagerIndicator {

    public static final int MODE_WRAP_CONTENT = 0;
    public static final int MODE_MATCH_EDGE = 1;
    public static final int MODE_EXACTLY = 2;

    private float strokeWidth;
    private float lineWidth;
    private float lineHeight;
    private float xOffset;
    private float yOffset;

    /**
     * Angles are in degrees, clockwise from the three o'clock direction as drawArc uses them; 20
     * to 160 degrees traces the lower edge of the oval, a downward bulge.
     */
    private float startAngle  = 20;
    private float sweepAngle = 140;

    /**
     * Starts at 0, which is MODE_WRAP_CONTENT.
     */
    private int mode;
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();

    private Paint paint;
    private RectF arcRect = new RectF();
    private List<PositionData> dataList;

    public ArcTabIndicator(Context context) {
        super(context);
        initDefaults(context);
    }

    private void initDefaults(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);

        // Default line height is 3dp and exact-mode width is 10dp; strokeWidth starts at 0, which
        // Paint treats as a hairline.
        lineHeight = UIUtil.dip2px(context, 3);
        lineWidth = UIUtil.dip2px(context, 10);
    }


    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        this.dataList = dataList;
    }

    public Interpolator getEndInterpolator() {
        return endInterpolator;
    }

    public float getLineHeight() {
        return lineHeight;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public int getMode() {
        return mode;
    }

    public Paint getPaint() {
        return paint;
    }

    public Interpolator getStartInterpolator() {
        return startInterpolator;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public float getXOffset() {
        return xOffset;
    }

    public float getYOffset() {
        return yOffset;
    }

    public float getmStartAngle() {
        return startAngle;
    }

    public float getmSweepAngle() {
        return sweepAngle;
    }

    @Override
    protected void onDraw(Canvas c) {
        // arcRect stays empty until the first onPageScrolled call, so nothing visible is drawn
        // before scrolling.
        c.drawArc(arcRect,startAngle,sweepAngle,false,paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Without tab bounds there is nothing to position the arc against.
        if (dataList == null || dataList.isEmpty()) {
            return;
        }

        PositionData current = FragmentContainerHelper.getImitativePositionData(dataList,position);
        // The next tab's data comes through the same helper, so the blend below also has a target
        // when position is the last tab.
        PositionData next = FragmentContainerHelper.getImitativePositionData(dataList, position + 1);
        float leftX;
        float nextLeftX;
        float rightX;
        float nextRightX;
        // MATCH_EDGE follows the tab's content edges and WRAP_CONTENT follows the tab's outer
        // edges; in both modes xOffset pulls each side inward.
        if (mode == MODE_MATCH_EDGE) {
            leftX = current.mContentLeft + xOffset;
            nextLeftX = next.mContentLeft + xOffset;
            rightX = current.mContentRight - xOffset;
            nextRightX = next.mContentRight - xOffset;
        } else if (mode == MODE_WRAP_CONTENT) {
            leftX = current.mLeft + xOffset;
            nextLeftX = next.mLeft + xOffset;
            rightX = current.mRight - xOffset;
            nextRightX = next.mRight - xOffset;
        } else { // MODE_EXACTLY
            // Exact mode centres a lineWidth-wide span in the tab: for mLeft 100, width 80 and
            // lineWidth 30, left is 125 and right is 155.
            leftX = current.mLeft + (current.width() - lineWidth) / 2;
            nextLeftX = next.mLeft + (next.width() - lineWidth) / 2;
            rightX = current.mLeft + (current.width() + lineWidth) / 2;
            nextRightX = next.mLeft + (next.width() + lineWidth) / 2;
        }

        // Each edge moves from the current tab toward the next by the interpolated offset; with
        // linear interpolation, offset 0.5 from left 125 to 245 gives 185.
        arcRect.left = leftX + (nextLeftX - leftX) * startInterpolator.getInterpolation(positionOffset);
        arcRect.right = rightX + (nextRightX - rightX) * endInterpolator.getInterpolation(positionOffset);
        // The oval is lineHeight tall and sits yOffset + strokeWidth above the bottom: in a 100px
        // view with lineHeight 9, yOffset 0 and stroke 4, top is 87 and bottom is 96.
        arcRect.top = getHeight() - lineHeight - yOffset - strokeWidth;
        arcRect.bottom = getHeight() - yOffset - strokeWidth;
        paint.setStrokeWidth(strokeWidth);
        //渐变
        float centerX = (arcRect.left + arcRect.right) / 2 ;
        // The gradient centre is placed above the oval by the px25 dimension, so the sweep fans
        // down across the arc.
        float centerY = arcRect.top - getResources().getDimension(R.dimen.px25);
        // The stops sit at startAngle/360 and (startAngle + sweepAngle)/360, which is about 0.056
        // and 0.444 by default, so the colours span the drawn angles; colors must therefore hold
        // exactly two entries.
        SweepGradient mSweepGradient=new SweepGradient(centerX,centerY,colors,new float[]{startAngle/360, (sweepAngle+startAngle)/ 360 });
        paint.setShader(mSweepGradient);
        // Schedules onDraw with the new rectangle and shader.
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void setColors(@NonNull int[] colors) {
        this.colors = colors;
    }

    private int[] colors;

    /**
     * A null interpolator falls back to linear, so onPageScrolled never calls through null.
     */
    public void setEndInterpolator(Interpolator endInterpolator) {
        this.endInterpolator = endInterpolator;
        if (this.endInterpolator == null) {
            this.endInterpolator = new LinearInterpolator();
        }
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    /**
     * Only the three MODE_ constants are accepted; any other value throws and leaves the current
     * mode unchanged.
     */
    public void setMode(int mode) {
        if (mode == MODE_MATCH_EDGE || mode == MODE_WRAP_CONTENT || mode == MODE_EXACTLY) {
            this.mode = mode;
        } else {
            throw new IllegalArgumentException("mode " + mode + " not supported.");
        }
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        this.startInterpolator = startInterpolator;
        if (this.startInterpolator == null) {
            this.startInterpolator = new LinearInterpolator();
        }
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    /**
     * The new angles affect both the drawn span and the gradient stops, but the gradient stops
     * only change on the next scroll.
     */
    public void setmStartAngle(float mStartAngle) {
        this.startAngle = mStartAngle;
    }

    public void setmSweepAngle(float mSweepAngle) {
        this.sweepAngle = mSweepAngle;
    }
}
