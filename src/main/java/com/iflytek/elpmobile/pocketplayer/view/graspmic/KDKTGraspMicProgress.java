/*
 * Custom view that paints a filled inner circle and, around it, a ring of 68 short arcs that
 * starts at the top, with the leading arcs coloured by a progress percentage. onMeasure derives
 * the centre and the circle's radius from the size minus padding. onDraw paints the circle first,
 * then the ring unless it is hidden. The setters return this for chaining but do not redraw, so
 * callers end a chain with update().
 */
package com.iflytek.elpmobile.pocketplayer.view.graspmic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.elpmobile.pocketplayer.R;

/**
 * 抢麦进度视图
 */

public class KDKTGraspMicProgress extends View {
    public static final int DEFAULT_RING_PROGRESS_COLOR = Color.parseColor("#0CC6AE");
    public static final int DEFAULT_RING_COLOR = Color.parseColor("#DBDBDB");
    private Paint mCirclePaint, mRingCirclePaint, mTextPaint;
    private Point mCenterPoint;
    private RectF mArcOval;

    private int mCircleRadius, mRingWidth, mGapWidth;
    private String mText;

    //总值、当前值
    private int mMaxValue, mValue;
    private boolean isShowProgress ;

    public KDKTGraspMicProgress(Context context) {
        this(context, null);
    }

    public KDKTGraspMicProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KDKTGraspMicProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRingWidth = getResources().getDimensionPixelOffset(R.dimen.px12);
        mGapWidth = getResources().getDimensionPixelOffset(R.dimen.px12);
        mText = "";
        mCirclePaint = new Paint();
        mRingCirclePaint = new Paint();
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCenterPoint = new Point();
        mArcOval = new RectF();
        // Number of ring segments: setProgress scales a percentage onto 0..68, and drawRingCircle
        // draws this many arcs.
        mMaxValue = 68;
        mValue = 0;
        isShowProgress = true ;

        init(context, attrs);
    }

    private void configPaint() {
        //配置圆环画笔
        mRingCirclePaint.setStyle(Paint.Style.STROKE);
        mRingCirclePaint.setStrokeWidth(mRingWidth);
        mRingCirclePaint.setAntiAlias(true);

    }

    public void init(Context context, AttributeSet attrs) {
        configPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCircle(canvas);
        drawRingCircle(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //除去正常的边距
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        mCenterPoint.x = width / 2;
        mCenterPoint.y = height / 2;
        // Leaves room for the gap and the ring stroke inside the content box. Example: with
        // content 200x160 and both dimensions at 12 px, the radius is 80 - 12 - 12 = 56. The arcs
        // then run on radius 68, and their 12 px stroke spans 62..74, which stays within the
        // half-size of 80.
        mCircleRadius = Math.min(width, height) / 2 - mRingWidth - mGapWidth;
        setMeasuredDimension(width,height);
    }

    private void drawCircle(Canvas canvas) {
        canvas.drawCircle(mCenterPoint.x, mCenterPoint.y, mCircleRadius, mCirclePaint);
    }

    /**
     * Arcs run on a circle of radius mCircleRadius + mGapWidth, with the ring paint's stroke
     * centred on that path.
     */
    private void drawRingCircle(Canvas canvas) {
        if(!isShowProgress){
            return;
        }
        //按进度绘制分段圆环
        mArcOval.left = mCenterPoint.x - mCircleRadius - mGapWidth;
        mArcOval.right = mCenterPoint.x + mCircleRadius + mGapWidth;
        mArcOval.top = mCenterPoint.y - mCircleRadius - mGapWidth;
        mArcOval.bottom = mCenterPoint.y + mCircleRadius + mGapWidth;
        for (int i = 0; i < mMaxValue; i++) {
            // With <, no segment is coloured at zero progress, and at 100% every segment is
            // coloured.
            mRingCirclePaint.setColor(i < mValue ? DEFAULT_RING_PROGRESS_COLOR : DEFAULT_RING_COLOR);
            // Each segment owns 360/68 degrees but sweeps only half of that, which leaves equal
            // dashes and gaps. The -90 puts segment 0 at the top, and later segments follow
            // clockwise, so segment 17 starts at 0 degrees, on the right side.
            canvas.drawArc(mArcOval, i * 360f / mMaxValue - 90, 180f / mMaxValue, false, mRingCirclePaint);
        }
    }

    private void drawText(Canvas canvas) {
        if(mText!=null&&mText.length()>0) {
            Paint.FontMetricsInt fontMetricsInt = mTextPaint.getFontMetricsInt();
            float textBaseY = mArcOval.top + (mArcOval.height() - fontMetricsInt.bottom + fontMetricsInt.top) / 2f - fontMetricsInt.top;
            canvas.drawText(mText, mCenterPoint.x, textBaseY, mTextPaint);
        }
    }

    public KDKTGraspMicProgress setProgress(int percent) {
        // Integer division truncates: 50 gives 68*50/100 = 34 segments, 10 gives 680/100 = 6, and
        // 100 gives all 68. The value is not clamped, so a negative value colours none and one
        // above 100 colours all.
        mValue = mMaxValue * percent / 100;
        return this;
    }

    /**
     * Only the filled inner circle uses this shader; the ring paint keeps its solid colours.
     */
    public KDKTGraspMicProgress setCircleShader(Shader shader) {
        mCirclePaint.setShader(shader);
        return this;
    }

    public KDKTGraspMicProgress setShowProgress(boolean showProgress) {
        isShowProgress = showProgress ;
        return this ;
    }

    public void update() {
        invalidate();
    }
}
