/*
 * Draws one month's mini calendar inside the haibin calendar library's YearView. onDrawMonth
 * writes the month name from the library's string array and, for February of a leap year, adds a
 * "闰年" label just after it. onDrawWeek writes the weekday header. Selected days get a filled
 * circle, onDrawText picks a paint by selection, scheme and today, and onDrawScheme draws nothing.
 */
package com.iflytek.elpmobile.huixue.view.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.R;
import com.haibin.calendarview.YearView;

/**
 * 年视图的自定义实现
 */
public class CustomYearView extends YearView {

    private Paint leapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int leapOffset;

    public CustomYearView(Context context) {
        super(context);
        // 闰
        leapOffset = dpToPx(context, 3);
        leapPaint.setTextSize(dpToPx(context, 12));
        leapPaint.setColor(0xFFD1D1D1);
        leapPaint.setAntiAlias(true);
        leapPaint.setFakeBoldText(true);
    }

    private static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    private float measureTextWidth(Paint paint, String string) {
        return paint.measureText(string);
    }

    private static boolean isLeapYear(int year) {
        // Gregorian rule: 2024 and 2000 are leap years, while 1900 is not because it is divisible
        // by 100 but not by 400.
        return (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
    }

    @Override
    protected void onDrawMonth(Canvas canvas, int year, int month, int x, int y, int w, int h) {
        // 绘制月份
        String monthStr = getContext().getResources().getStringArray(R.array.month_string_array)[month - 1];
        // The name is drawn leapOffset (3 dp) left of the cell's horizontal centre, and the leap
        // label below uses the same shift.
        canvas.drawText(monthStr, mItemWidth / 2 + x - leapOffset, y + mMonthTextBaseLine, mMonthTextPaint);
        // 闰年的二月旁标注“闰年”
        if (month == 2 && isLeapYear(year)) {
            // The label starts after the measured month text plus 6 dp and shares its baseline at
            // y + mMonthTextBaseLine.
            float monthWidth = measureTextWidth(mMonthTextPaint, monthStr);
            canvas.drawText("闰年", x + mItemWidth / 2 - leapOffset + monthWidth + dpToPx(getContext(), 6), y + mMonthTextBaseLine, leapPaint);
        }
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        // Integer division runs first: a 40 px shorter side gives 40 / 8 * 5 = 25 px, more than
        // half of 40, so the circle reaches past the cell's edges.
        int radius = Math.min(mItemWidth, mItemHeight) / 8 * 5;
        canvas.drawCircle(cx, cy, radius, mSelectedPaint);
        return true;
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        float top = y + mTextBaseLine;
        int cx = x + mItemWidth / 2;

        if (isSelected) {
            // A selected day that has a scheme is drawn with the scheme paint instead of
            // mSelectTextPaint.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top, hasScheme ? mSchemeTextPaint : mSelectTextPaint);

        } else if (hasScheme) {

            canvas.drawText(String.valueOf(calendar.getDay()), cx, top, calendar.isCurrentDay() ? mCurDayTextPaint : mSchemeTextPaint);

        } else {

            canvas.drawText(String.valueOf(calendar.getDay()), cx, top, calendar.isCurrentDay() ? mCurDayTextPaint : mCurMonthTextPaint);

        }
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
    }

    @Override
    protected void onDrawWeek(Canvas canvas, int week, int x, int y, int w, int h) {

        // week indexes the array directly, so it must lie within that array's range.
        String weekString = getContext().getResources().getStringArray(R.array.year_view_week_string_array)[week];
        canvas.drawText(weekString, x + w / 2, y + mWeekTextBaseLine, mWeekTextPaint);
    }
}
