// Stand-in for the CalendarView library's WeekView (com.haibin.calendarview): draws one week as a row
// of 7 cells through the subclass's hooks: onDrawSelected (selected background; true = also draw
// the scheme), onDrawScheme (scheme mark), onDrawText (day text).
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

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x);

    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected);

    @Override
    protected void onDraw(Canvas canvas) {
        if (days == null || mItemWidth == 0) {
            return;
        }
        onPreviewHook();
        for (int index = 0; index < days.size(); index++) {
            Calendar day = days.get(index);
            int x = index * mItemWidth;
            boolean scheme = hasScheme(day);
            boolean selected = isSelected(day);
            boolean drawScheme = true;
            if (selected) {
                drawScheme = onDrawSelected(canvas, day, x, scheme);
            }
            if (scheme && drawScheme) {
                onDrawScheme(canvas, day, x);
            }
            onDrawText(canvas, day, x, scheme, selected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any finger lift counts as a tap on the cell under it here, even after a drag, while the
        // library's week view does not treat a drag as a click.
        if (event.getAction() == MotionEvent.ACTION_UP && days != null && mItemWidth > 0) {
            int index = (int) (event.getX() / mItemWidth);
            if (index >= 0 && index < days.size()) {
                onCellClicked(days.get(index));
            }
        }
        return true;
    }
}
