// Stand-in for the CalendarView library's MonthView (com.haibin.calendarview): draws one month as a
// grid of 7 columns with the leading and trailing days of the next months, through the subclass's
// hooks: onDrawSelected (selected background; true = also draw the scheme), onDrawScheme (scheme
// mark), onDrawText (day text).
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

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    protected void onDraw(Canvas canvas) {
        if (days == null || mItemWidth == 0) {
            return;
        }
        onPreviewHook();
        for (int index = 0; index < days.size(); index++) {
            Calendar day = days.get(index);
            int x = (index % 7) * mItemWidth;
            int y = (index / 7) * mItemHeight;
            boolean scheme = hasScheme(day);
            boolean selected = isSelected(day);
            boolean drawScheme = true;
            if (selected) {
                drawScheme = onDrawSelected(canvas, day, x, y, scheme);
            }
            if (scheme && drawScheme) {
                onDrawScheme(canvas, day, x, y);
            }
            onDrawText(canvas, day, x, y, scheme, selected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && days != null && mItemWidth > 0 && mItemHeight > 0) {
            int index = (int) (event.getY() / mItemHeight) * 7 + (int) (event.getX() / mItemWidth);
            if (index >= 0 && index < days.size()) {
                onCellClicked(days.get(index));
            }
        }
        return true;
    }
}
