// Stand-in for the CalendarView library's MonthView (com.haibin.calendarview): draws one month as a
// grid of 7 columns with the leading and trailing days of the next months, through the subclass's
// hooks: v (selected background; true = also draw the scheme), u (scheme mark), w (day text).
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import java.util.List;

public abstract class MonthView extends BaseView {

    private List<Calendar> days;

    public MonthView(Context context) {
        super(context);
    }

    void setDays(List<Calendar> days) {
        this.days = days;
        invalidate();
    }

    int rows() {
        return days == null ? 0 : days.size() / 7;
    }

    protected abstract void u(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract boolean v(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void w(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    protected void onDraw(Canvas canvas) {
        if (days == null || q == 0) {
            return;
        }
        h();
        for (int index = 0; index < days.size(); index++) {
            Calendar day = days.get(index);
            int x = (index % 7) * q;
            int y = (index / 7) * p;
            boolean scheme = hasScheme(day);
            boolean selected = e(day);
            boolean drawScheme = true;
            if (selected) {
                drawScheme = v(canvas, day, x, y, scheme);
            }
            if (scheme && drawScheme) {
                u(canvas, day, x, y);
            }
            w(canvas, day, x, y, scheme, selected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && days != null && q > 0 && p > 0) {
            int index = (int) (event.getY() / p) * 7 + (int) (event.getX() / q);
            if (index >= 0 && index < days.size()) {
                onCellClicked(days.get(index));
            }
        }
        return true;
    }
}
