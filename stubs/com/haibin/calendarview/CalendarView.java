// Stand-in for the CalendarView library's CalendarView (com.haibin.calendarview.CalendarView), which
// no registry serves. Working replacement: a week-day bar over a month grid (or a one-week row while
// its CalendarLayout is shrunk), drawn by the MonthView/WeekView/WeekBar classes named in the
// layout's app:calendarview_month_view / calendarview_week_view / calendarview_week_bar_view
// (plain built-in ones otherwise). A tap selects a day in range and reports it to the select
// listener (out of range: its out-of-range callback); a horizontal fling, scrollToPre/Next and
// scrollToCalendar/Current move the grid and select a day too. Obfuscated name the app's code
// calls: m0() = redraw.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarView extends FrameLayout {

    /**
     * The week always begins on Sunday in this stub, whereas the library lets the layout choose
     * the first day of the week through an attribute.
     */
    private static final int WEEK_START = java.util.Calendar.SUNDAY;

    private final WeekBar weekBar;
    private final MonthView monthView;
    private final WeekView weekView;
    private final int cellHeight;
    private final GestureDetector gestures;

    private final Calendar today = Calendar.of(java.util.Calendar.getInstance());
    private Calendar selected;
    /** First day of the month shown in month mode. */
    private Calendar shownMonth;
    private boolean monthMode = true;
    private Calendar minDate = Calendar.of(1971, 1, 1);
    private Calendar maxDate = Calendar.of(2055, 12, 31);
    private final Map<String, Calendar> schemes = new HashMap<>();
    private OnCalendarSelectListener selectListener;
    private OnViewChangeListener viewChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cellHeight = (int) (46 * context.getResources().getDisplayMetrics().density);
        weekBar = create(attrs, "calendarview_week_bar_view", WeekBar.class, new WeekBar(context));
        weekBar.ensureNames();
        monthView = create(attrs, "calendarview_month_view", MonthView.class, null);
        weekView = create(attrs, "calendarview_week_view", WeekView.class, null);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.addView(weekBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        MonthView month = monthView != null ? monthView : new PlainMonthView(context);
        WeekView week = weekView != null ? weekView : new PlainWeekView(context);
        month.delegate = this;
        week.delegate = this;
        column.addView(month, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        column.addView(week, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, cellHeight));
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        monthViewRef = month;
        weekViewRef = week;
        // A horizontal fling steps one month, or one week in week mode, with no drag or slide
        // between pages; the library instead moves months and weeks in a ViewPager that follows
        // the finger.
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (Math.abs(vx) > Math.abs(vy)) {
                    if (vx < 0) {
                        scrollToNext();
                    } else {
                        scrollToPre();
                    }
                    return true;
                }
                return false;
            }
        });
        selected = today;
        shownMonth = Calendar.of(today.getYear(), today.getMonth(), 1);
        refreshViews();
    }

    private final MonthView monthViewRef;
    private final WeekView weekViewRef;

    @SuppressWarnings("unchecked")
    private <T extends View> T create(AttributeSet attrs, String attr, Class<T> type, T fallback) {
        String className = null;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if (attr.equals(attrs.getAttributeName(i))) {
                className = attrs.getAttributeValue(i);
            }
        }
        if (className == null || className.isEmpty()) {
            return fallback;
        }
        try {
            Class<?> cls = Class.forName(className);
            return type.cast(cls.getConstructor(Context.class).newInstance(getContext()));
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalArgumentException("cannot create " + className, e);
        }
    }

    // ---- listeners ----

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
        // As the library does, a new listener hears the day selected now.
        if (selectListener != null && selected != null) {
            selectListener.onCalendarSelect(selected, false);
        }
    }

    public void setOnViewChangeListener(OnViewChangeListener listener) {
        viewChangeListener = listener;
    }

    // ---- today ----

    public int getCurYear() {
        return today.getYear();
    }

    public int getCurMonth() {
        return today.getMonth();
    }

    public int getCurDay() {
        return today.getDay();
    }

    // ---- data ----

    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        schemes.clear();
        if (schemeDates != null) {
            schemes.putAll(schemeDates);
        }
        m0();
    }

    public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        minDate = Calendar.of(minYear, minMonth, minDay);
        maxDate = Calendar.of(maxYear, maxMonth, maxDay);
        m0();
    }

    /** Redraws the grid. */
    public void m0() {
        monthViewRef.invalidate();
        weekViewRef.invalidate();
    }

    // ---- moving ----

    public void scrollToCalendar(int year, int month, int day) {
        select(Calendar.of(year, month, day), false);
    }

    public void scrollToCurrent() {
        select(Calendar.of(today.getYear(), today.getMonth(), today.getDay()), false);
    }

    public void scrollToNext() {
        move(1);
    }

    public void scrollToPre() {
        move(-1);
    }

    private void move(int step) {
        java.util.Calendar c;
        if (monthMode) {
            c = shownMonth.toJava();
            c.add(java.util.Calendar.MONTH, step);
            Calendar target = Calendar.of(c);
            // The first day of the new month, or today when today is in it.
            if (target.getYear() == today.getYear() && target.getMonth() == today.getMonth()) {
                target = Calendar.of(today.getYear(), today.getMonth(), today.getDay());
            }
            if (!isInRange(target) && !isInRange(lastDayOf(target))) {
                return;
            }
            if (!isInRange(target)) {
                target = Calendar.of(minDate.getYear(), minDate.getMonth(), minDate.getDay());
            }
            select(target, false);
        } else {
            c = selected.toJava();
            c.add(java.util.Calendar.DAY_OF_MONTH, 7 * step);
            Calendar target = Calendar.of(c);
            if (isInRange(target)) {
                select(target, false);
            }
        }
    }

    private static Calendar lastDayOf(Calendar monthDay) {
        java.util.Calendar c = monthDay.toJava();
        c.set(java.util.Calendar.DAY_OF_MONTH, c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH));
        return Calendar.of(c);
    }

    void onDayClicked(Calendar day) {
        if (!isInRange(day)) {
            if (selectListener != null) {
                selectListener.onCalendarOutOfRange(day);
            }
            return;
        }
        select(day, true);
    }

    private void select(Calendar day, boolean isClick) {
        applyScheme(day);
        day.setCurrentMonth(true);
        selected = day;
        shownMonth = Calendar.of(day.getYear(), day.getMonth(), 1);
        refreshViews();
        weekBar.onDateSelected(day, WEEK_START, false);
        if (selectListener != null) {
            selectListener.onCalendarSelect(day, isClick);
        }
    }

    // ---- month / week mode (driven by CalendarLayout) ----

    void setMonthMode(boolean month) {
        if (monthMode == month) {
            return;
        }
        monthMode = month;
        refreshViews();
        if (viewChangeListener != null) {
            viewChangeListener.onViewChange(month);
        }
    }

    boolean isMonthMode() {
        return monthMode;
    }

    private void refreshViews() {
        List<Calendar> days = monthDays(shownMonth.getYear(), shownMonth.getMonth(), WEEK_START);
        monthViewRef.setDays(days);
        monthViewRef.setVisibility(monthMode ? VISIBLE : GONE);
        weekViewRef.setDays(weekDays(selected));
        weekViewRef.setVisibility(monthMode ? GONE : VISIBLE);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        monthViewRef.measureCells(width, cellHeight);
        weekViewRef.measureCells(width, cellHeight);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) monthViewRef.getLayoutParams();
        lp.height = monthViewRef.rows() * cellHeight;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        gestures.onTouchEvent(ev);
        return false;
    }

    // ---- helpers for the cell views ----

    Calendar getSelected() {
        return selected;
    }

    boolean isInRange(Calendar day) {
        return day.compareTo(minDate) >= 0 && day.compareTo(maxDate) <= 0;
    }

    /** Copies the scheme set for this day onto it; true if it has one. */
    boolean applyScheme(Calendar day) {
        Calendar mark = schemes.get(day.toString());
        day.setScheme(mark != null ? mark.getScheme() : null);
        return mark != null;
    }

    /** The days of a month grid: whole weeks from the week of the 1st to the week of the last day. */
    static List<Calendar> monthDays(int year, int month, int weekStart) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int lead = (c.get(java.util.Calendar.DAY_OF_WEEK) - weekStart + 7) % 7;
        int length = c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        int cells = (int) Math.ceil((lead + length) / 7.0) * 7;
        c.add(java.util.Calendar.DAY_OF_MONTH, -lead);
        List<Calendar> days = new ArrayList<>(cells);
        for (int n = 0; n < cells; n++) {
            Calendar day = Calendar.of(c);
            day.setCurrentMonth(day.getYear() == year && day.getMonth() == month);
            days.add(day);
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    private static List<Calendar> weekDays(Calendar inWeek) {
        java.util.Calendar c = inWeek.toJava();
        int lead = (c.get(java.util.Calendar.DAY_OF_WEEK) - WEEK_START + 7) % 7;
        c.add(java.util.Calendar.DAY_OF_MONTH, -lead);
        List<Calendar> days = new ArrayList<>(7);
        for (int n = 0; n < 7; n++) {
            Calendar day = Calendar.of(c);
            day.setCurrentMonth(day.getMonth() == inWeek.getMonth());
            days.add(day);
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    // ---- listener types ----

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnViewChangeListener {
        void onViewChange(boolean isMonthView);
    }

    // ---- plain cell views, used when the layout names none ----

    private static final class PlainMonthView extends MonthView {
        PlainMonthView(Context context) {
            super(context);
        }

        @Override
        protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
            canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight - mItemHeight / 8f, mItemHeight / 16f,
                    mCurDayTextPaint);
        }

        @Override
        protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
            canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight / 2f, Math.min(mItemWidth, mItemHeight) * 0.4f,
                    mSelectedPaint);
            return true;
        }

        @Override
        protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2f, y + mTextBaseLine,
                    isSelected ? mSelectTextPaint : calendar.isCurrentDay() ? mCurDayTextPaint
                    : calendar.isCurrentMonth() && isInRange(calendar) ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }

    private static final class PlainWeekView extends WeekView {
        PlainWeekView(Context context) {
            super(context);
        }

        @Override
        protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
            canvas.drawCircle(x + mItemWidth / 2f, mItemHeight - mItemHeight / 8f, mItemHeight / 16f, mCurDayTextPaint);
        }

        @Override
        protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
            canvas.drawCircle(x + mItemWidth / 2f, mItemHeight / 2f, Math.min(mItemWidth, mItemHeight) * 0.4f,
                    mSelectedPaint);
            return true;
        }

        @Override
        protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2f, mTextBaseLine,
                    isSelected ? mSelectTextPaint : calendar.isCurrentDay() ? mCurDayTextPaint
                    : isInRange(calendar) ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }
}
