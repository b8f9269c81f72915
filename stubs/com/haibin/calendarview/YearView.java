// Stand-in for the CalendarView library's YearView (com.haibin.calendarview): one small month of a
// year overview, drawn through the subclass's hooks under the short names the app's subclasses use:
// g (month title), m (week-day header), j (selected background), i (scheme), k (day text). Fields:
// paints b_4, i, j, k, l as in BaseView, n (month title), o (week header); sizes r (cell width),
// q (cell height), s (day baseline), t (month title baseline), u (week header baseline).
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public abstract class YearView extends View {

    protected Paint b_4 = paint(0xFF111111);
    protected Paint i = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint j = paint(0xFF111111);
    protected Paint k = paint(Color.WHITE);
    protected Paint l = paint(0xFF0392FF);
    protected Paint n = paint(0xFF111111);
    protected Paint o = paint(0xFF999999);

    protected int q;
    protected int r;
    protected float s;
    protected float t;
    protected float u;

    private int year;
    private int month;

    public YearView(Context context) {
        super(context);
        i.setStyle(Paint.Style.FILL);
        i.setColor(0xFF0392FF);
        n.setTextAlign(Paint.Align.LEFT);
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

    protected abstract void g(Canvas canvas, int year, int month, int x, int y, int w, int h);

    protected abstract void m(Canvas canvas, int week, int x, int y, int w, int h);

    protected abstract boolean j(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void i(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract void k(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    protected void onDraw(Canvas canvas) {
        if (month == 0) {
            return;
        }
        int titleHeight = getHeight() / 8;
        r = getWidth() / 7;
        q = (getHeight() - 2 * titleHeight) / 6;
        t = titleHeight * 0.7f;
        u = titleHeight * 0.7f;
        s = q * 0.7f;
        g(canvas, year, month, 0, 0, getWidth(), titleHeight);
        for (int week = 0; week < 7; week++) {
            m(canvas, week, week * r, titleHeight, r, titleHeight);
        }
        java.util.List<Calendar> days = CalendarView.monthDays(year, month, java.util.Calendar.SUNDAY);
        for (int index = 0; index < days.size(); index++) {
            Calendar day = days.get(index);
            if (!day.isCurrentMonth()) {
                continue;
            }
            k(canvas, day, (index % 7) * r, 2 * titleHeight + (index / 7) * q, false, false);
        }
    }
}
