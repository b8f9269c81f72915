// Stand-in for the CalendarView library's shared cell-drawing base of MonthView and WeekView
// (com.haibin.calendarview). Its protected members carry the short names the app's subclasses use:
// paints b_4 (this month's day), c (other month / out of range), e (scheme), i (selected
// background), j (day with a scheme), k (selected day), l (today); sizes q (cell width), p (cell
// height), r (text baseline in a cell); d(day) whether a day is in range, e(day) whether it is
// selected, h() a hook run before drawing once the cell size is known.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public abstract class BaseView extends View {

    protected Paint b_4 = textPaint(0xFF111111);
    protected Paint c = textPaint(0xFFBBBBBB);
    protected Paint e = textPaint(0xFFFFFFFF);
    protected Paint i = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint j = textPaint(0xFF111111);
    protected Paint k = textPaint(Color.WHITE);
    protected Paint l = textPaint(0xFF0392FF);

    protected int p;
    protected int q;
    protected float r;

    CalendarView delegate;

    public BaseView(Context context) {
        super(context);
        i.setStyle(Paint.Style.FILL);
        i.setColor(0xFF0392FF);
        float size = 15 * context.getResources().getDisplayMetrics().scaledDensity;
        for (Paint paint : new Paint[]{b_4, c, e, j, k, l}) {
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
    protected final boolean d(Calendar calendar) {
        return delegate == null || delegate.isInRange(calendar);
    }

    /** Whether the day is the selected one. */
    protected final boolean e(Calendar calendar) {
        return delegate != null && calendar.equals(delegate.getSelected());
    }

    /** Hook run before drawing, once p and q are known. */
    protected void h() {
    }

    void measureCells(int width, int cellHeight) {
        q = width / 7;
        p = cellHeight;
        Paint.FontMetrics metrics = b_4.getFontMetrics();
        r = p / 2f - (metrics.ascent + metrics.descent) / 2;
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
