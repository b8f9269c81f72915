// Stand-in for the CalendarView library's YearView (com.haibin.calendarview): one small month of a
// year overview, drawn through the subclass's hooks: onDrawMonth (month title), onDrawWeek (week-day
// header), onDrawSelected (selected background), onDrawScheme (scheme), onDrawText (day text).
// Fields: paints mCurMonthTextPaint, mSelectedPaint, mSchemeTextPaint, mSelectTextPaint and
// mCurDayTextPaint as in BaseView, mMonthTextPaint (month title), mWeekTextPaint (week header);
// sizes mItemWidth (cell width), mItemHeight (cell height), mTextBaseLine (day baseline),
// mMonthTextBaseLine (month title baseline), mWeekTextBaseLine (week header baseline).
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public abstract class YearView extends View {

    protected Paint mCurMonthTextPaint = paint(0xFF111111);
    protected Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mSchemeTextPaint = paint(0xFF111111);
    protected Paint mSelectTextPaint = paint(Color.WHITE);
    protected Paint mCurDayTextPaint = paint(0xFF0392FF);
    protected Paint mMonthTextPaint = paint(0xFF111111);
    protected Paint mWeekTextPaint = paint(0xFF999999);

    protected int mItemHeight;
    protected int mItemWidth;
    protected float mTextBaseLine;
    protected float mMonthTextBaseLine;
    protected float mWeekTextBaseLine;

    private int year;
    private int month;

    public YearView(Context context) {
        super(context);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setColor(0xFF0392FF);
        mMonthTextPaint.setTextAlign(Paint.Align.LEFT);
    }

    private Paint paint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(color);
        paint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
        return paint;
    }

    void setMonth(int year, int month) {
        this.year = year;
        this.month = month;
        invalidate();
    }

    protected abstract void onDrawMonth(Canvas canvas, int year, int month, int x, int y, int w, int h);

    protected abstract void onDrawWeek(Canvas canvas, int week, int x, int y, int w, int h);

    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    protected void onDraw(Canvas canvas) {
        if (month == 0) {
            return;
        }
        int titleHeight = getHeight() / 8;
        mItemWidth = getWidth() / 7;
        mItemHeight = (getHeight() - 2 * titleHeight) / 6;
        mMonthTextBaseLine = titleHeight * 0.7f;
        mWeekTextBaseLine = titleHeight * 0.7f;
        mTextBaseLine = mItemHeight * 0.7f;
        onDrawMonth(canvas, year, month, 0, 0, getWidth(), titleHeight);
        for (int week = 0; week < 7; week++) {
            onDrawWeek(canvas, week, week * mItemWidth, titleHeight, mItemWidth, titleHeight);
        }
        java.util.List<Calendar> days = CalendarView.monthDays(year, month, java.util.Calendar.SUNDAY);
        for (int index = 0; index < days.size(); index++) {
            Calendar day = days.get(index);
            if (!day.isCurrentMonth()) {
                continue;
            }
            onDrawText(canvas, day, (index % 7) * mItemWidth, 2 * titleHeight + (index / 7) * mItemHeight, false, false);
        }
    }
}
