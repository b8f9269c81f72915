// Stand-in for the CalendarView library's WeekView (com.haibin.calendarview): draws one week as a row
// of 7 cells through the subclass's hooks: v (selected background; true = also draw the scheme),
// u (scheme mark), w (day text).
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import java.util.List;

public abstract class WeekView extends BaseView {

    private List<Calendar> days;

    public WeekView(Context context) {
        super(context);
    }

    void setDays(List<Calendar> days) {
        this.days = days;
        invalidate();
    }

    protected abstract void u(Canvas canvas, Calendar calendar, int x);

    protected abstract boolean v(Canvas canvas, Calendar calendar, int x, boolean hasScheme);

    protected abstract void w(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected);

    @Override
    protected void onDraw(Canvas canvas) {
        if (days == null || q == 0) {
            return;
        }
        h();
        for (int index = 0; index < days.size(); index++) {
            Calendar day = days.get(index);
            int x = index * q;
            boolean scheme = hasScheme(day);
            boolean selected = e(day);
            boolean drawScheme = true;
            if (selected) {
                drawScheme = v(canvas, day, x, scheme);
            }
            if (scheme && drawScheme) {
                u(canvas, day, x);
            }
            w(canvas, day, x, scheme, selected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && days != null && q > 0) {
            int index = (int) (event.getX() / q);
            if (index >= 0 && index < days.size()) {
                onCellClicked(days.get(index));
            }
        }
        return true;
    }
}
