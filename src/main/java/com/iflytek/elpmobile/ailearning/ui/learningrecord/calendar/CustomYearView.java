/*
 * Draws the year overview. Each small month gets its name from the library's month_string_array,
 * and February gets an extra leap-year label in leap years. Week headers come from
 * year_view_week_string_array, and each day cell gets a selection circle and a number.
 * onDrawScheme() draws nothing, so a marked day shows only through the text paint that
 * onDrawText() picks.
 */
package com.iflytek.elpmobile.ailearning.ui.learningrecord.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.R;
import com.haibin.calendarview.YearView;

public class CustomYearView extends YearView {
    private Paint leapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * leapOffset (3dp) shifts the month title left of the cell centre. leapPaint draws the grey,
     * 12dp leap-year label.
     */
    private int leapOffset = dpToPx(getContext(), 3);

    public CustomYearView(Context context) {
        super(context);
        leapPaint.setTextSize(dpToPx(context, 12));
        leapPaint.setColor(0xFFD1D1D1);
        leapPaint.setAntiAlias(true);
        leapPaint.setFakeBoldText(true);
    }

    private static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onDrawMonth(Canvas canvas, int year, int month, int x, int y,
                                  int w, int h) {
        // month is 1-based, so month 1 reads index 0. The string array is looked up again on every
        // draw.
        String legendStr = getContext().getResources().getStringArray(com.haibin.calendarview.R.array.month_string_array)[month - 1];
        float legendStrX = mItemWidth / 2 + x - leapOffset;
        float legendStrY = y;
        float legend_width = measureText(mMonthTextPaint ,legendStr);
        canvas.drawText(legendStr, legendStrX, legendStrY + mMonthTextBaseLine, mMonthTextPaint);
        if (month == 2&&isLeapYear(year)) {
            // The label starts at the title's x plus the measured title width plus a 6dp gap, on
            // the same baseline, so it sits right after the month name.
            canvas.drawText("闰年", x + mItemWidth / 2 - leapOffset + legend_width + dpToPx(getContext(), 6), y + mMonthTextBaseLine, leapPaint);
        }
    }

    private float measureText(Paint paint,String target){
        return paint.measureText(target);
    }

    private static boolean isLeapYear(int year) {
        // This is the Gregorian rule: 2024 is leap, 1900 is not because it is divisible by 100,
        // and 2000 is because it is divisible by 400.
        return (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x,
                                     int y, boolean hasScheme   ) {
        // The radius is the shorter side / 8 * 5 with integer division. A 40px side gives 25, and
        // a 30px side gives 3 * 5 = 15.
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight / 2, Math.min(mItemWidth,mItemHeight)/8*5, this.mSelectedPaint);
        return true;
    }

    /**
     * @param canvas
     * @param calendar
     * @param x
     * @param y
     * @param hasScheme    是否是标记的日期
     * @param isSelectDay  是否选中
     */
    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme,
                                        boolean isSelectDay   ) {
        final float baselineY = mTextBaseLine + y;
        int cx = x + mItemWidth / 2;

        // A selected day uses mSchemeTextPaint when marked and mSelectTextPaint otherwise. Today uses
        // mCurDayTextPaint only when the day is not selected.
        if(isSelectDay){
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
                    hasScheme ? mSchemeTextPaint :mSelectTextPaint);

        }else if(hasScheme){
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            mSchemeTextPaint);

        }else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            mCurMonthTextPaint);

        }
    }

    @Override
    protected void onDrawWeek(Canvas canvas, int week, int x,
                             int y, int w, int h) {
        // week indexes the array directly, and x + w / 2 centres the label in its column.
        canvas.drawText(getContext().getResources().getStringArray(R.array.year_view_week_string_array)[week], x+w / 2, y + mWeekTextBaseLine, mWeekTextPaint);
    }
    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {}
}
