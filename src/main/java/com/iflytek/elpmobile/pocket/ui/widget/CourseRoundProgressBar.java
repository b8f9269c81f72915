/*
 * Draws a round course-progress indicator. The parent class draws the ring, and this class adds a
 * grey label and a "done/total" count at the centre. setCourseInfoCount stores both counts and
 * converts them to a percentage for the ring. onDraw then lays out the text with one shared Paint.
 * For each piece of text it sets the size, color and bold before measuring, because getFontHeight
 * also changes that Paint's text size.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.iflytek.elpmobile.pocket.R;

/**
 * 上课进度条
 */
public class CourseRoundProgressBar extends RoundProgressBar {
    private static final int sTextTextColor = Color.parseColor("#666666");
    private static final int sTextNorColor = Color.parseColor("#d8d8d8");
    private static final int sProgressTextColor = Color.parseColor("#06c1ae");
    private Paint mCouresPaint;
    private float mProgressTextSize;
    private float mTxtTextSize;
    private int mCourse;
    private int mTotalCourse;

    public CourseRoundProgressBar(Context context) {
        this(context, null);
    }

    /**
     * Sets the text size on the shared Paint as a side effect. The height is descent minus top,
     * rounded up, plus 2 pixels.
     */
    private float getFontHeight(float mTxtTextSize) {
        Paint p = mCouresPaint;
        p.setTextSize(mTxtTextSize);
        Paint.FontMetrics fm = p.getFontMetrics();
        float fontHeight = (float) Math.ceil(fm.descent - fm.top) + 2;
        return fontHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The same value is used as the vertical centre, so the text is centred only when the view
        // is as tall as it is wide.
        int centre = getWidth() / 2; // 获取圆心的x坐标
        mCouresPaint.setFakeBoldText(false);
        mCouresPaint.setColor(sTextTextColor);
        mCouresPaint.setTextSize(mTxtTextSize);
        String text = "上课进度";
        float textWidth = mCouresPaint.measureText(text);
        // The label's baseline is a third of a font height above the centre. The counts' baseline
        // is two thirds below it.
        canvas.drawText(text, centre - textWidth / 2, centre - getFontHeight(mTxtTextSize) / 3, mCouresPaint);

        mCouresPaint.setTextSize(mProgressTextSize);
        String mCourseStr = String.format("%d", mCourse);
        String mCourseAllStr;
        int len = mCourseStr.length();
        // One-digit counts give "3/20", and longer counts give "12 /20" with a space. The branch
        // below builds the matching total part.
        if (len < 2) {
            mCourseAllStr = String.format("%d/%d", mCourse, mTotalCourse);
        } else {
            mCourseAllStr = String.format("%d /%d", mCourse, mTotalCourse);
        }

        float textWidth2 = mCouresPaint.measureText(mCourseAllStr);
        mCouresPaint.setFakeBoldText(true);
        mCouresPaint.setColor(sProgressTextColor);
        // The count is drawn bold and in the accent color, starting at the left edge of the whole
        // centred "done/total" width.
        canvas.drawText(mCourseStr, centre - textWidth2 / 2, centre + getFontHeight(mProgressTextSize) * 2 / 3, mCouresPaint); // 画出已上课次数

        mCouresPaint.setColor(sTextNorColor);
        String str;
        if (len < 2) {
            str = String.format("/%d", mTotalCourse);
        } else {
            str = String.format(" /%d", mTotalCourse);
        }
        mCouresPaint.setFakeBoldText(false);
        // The total's share of the characters. For "3/20" and "/20" it is 0.75, so the total
        // starts w/4 left of the centre, where w is the full width.
        float calPercent = str.length() * 1.0f / mCourseAllStr.length() * 1.0f;
        canvas.drawText(str, centre - textWidth2 / 2 + textWidth2 * (1 - calPercent), centre + getFontHeight(mProgressTextSize) * 2 / 3, mCouresPaint); // 画出总课次
    }

    /**
     * The percentage is truncated toward zero, for example 1 of 3 gives 33. A total of 0 sets 0,
     * so there is no division by zero.
     */
    public void setCourseInfoCount(int course, int totalCourse) {
        mCourse = course;
        mTotalCourse = totalCourse;
        if (totalCourse == 0)
            setProgress(0);
        else
            setProgress((int) (1.0 * mCourse * 100 / mTotalCourse));
    }

    public CourseRoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSartAngle(90);
        mTxtTextSize = getResources().getDimension(R.dimen.px20);
        mProgressTextSize = getResources().getDimension(R.dimen.px30);
        mCouresPaint = new Paint();
        mCouresPaint.setStyle(Paint.Style.FILL);
        mCouresPaint.setStrokeWidth(0);
        mCouresPaint.setAntiAlias(true); // 设置画笔为抗锯齿
        // This size is replaced before any text is drawn, because onDraw and getFontHeight set
        // their own sizes.
        mCouresPaint.setTextSize(20);
    }
}
