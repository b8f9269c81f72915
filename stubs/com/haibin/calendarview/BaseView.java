// Stand-in for the CalendarView library's shared cell-drawing base of MonthView and WeekView
// (com.haibin.calendarview). Its protected members are the library's ones the app's subclasses use:
// paints mCurMonthTextPaint (this month's day), mOtherMonthTextPaint (other month / out of range),
// mSelectedLunarTextPaint, mSelectedPaint (selected background), mSchemeTextPaint (day with a
// scheme), mSelectTextPaint (selected day), mCurDayTextPaint (today); sizes mItemWidth (cell
// width), mItemHeight (cell height), mTextBaseLine (text baseline in a cell); isInRange(day)
// whether a day is in range, isSelected(day) whether it is selected, onPreviewHook() a hook run
// before drawing once the cell size is known.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public abstract class BaseView extends View {

    protected Paint mCurMonthTextPaint = textPaint(0xFF111111);
    protected Paint mOtherMonthTextPaint = textPaint(0xFFBBBBBB);
    protected Paint mSelectedLunarTextPaint = textPaint(0xFFFFFFFF);
    protected Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mSchemeTextPaint = textPaint(0xFF111111);
    protected Paint mSelectTextPaint = textPaint(Color.WHITE);
    protected Paint mCurDayTextPaint = textPaint(0xFF0392FF);

    protected int mItemHeight;
    protected int mItemWidth;
    protected float mTextBaseLine;

    CalendarView delegate;

    public BaseView(Context context) {
        super(context);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setColor(0xFF0392FF);
        float size = 15 * context.getResources().getDisplayMetrics().scaledDensity;
        for (Paint paint : new Paint[]{mCurMonthTextPaint, mOtherMonthTextPaint, mSelectedLunarTextPaint,
                mSchemeTextPaint, mSelectTextPaint, mCurDayTextPaint}) {
            paint.setTextSize(size);
        }
    }

    private static Paint textPaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(color);
        return paint;
    }

    /** Whether the day lies in the range set on the CalendarView. */
    protected final boolean isInRange(Calendar calendar) {
        return delegate == null || delegate.isInRange(calendar);
    }

    /** Whether the day is the selected one. */
    protected final boolean isSelected(Calendar calendar) {
        return delegate != null && calendar.equals(delegate.getSelected());
    }

    /** Hook run before drawing, once mItemHeight and mItemWidth are known. */
    protected void onPreviewHook() {
    }

    void measureCells(int width, int cellHeight) {
        mItemWidth = width / 7;
        mItemHeight = cellHeight;
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - (metrics.ascent + metrics.descent) / 2;
    }

    boolean hasScheme(Calendar day) {
        return delegate != null && delegate.applyScheme(day);
    }

    void onCellClicked(Calendar day) {
        if (delegate != null) {
            delegate.onDayClicked(day);
        }
    }
}
