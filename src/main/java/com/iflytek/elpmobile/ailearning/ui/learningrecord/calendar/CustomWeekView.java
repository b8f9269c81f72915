/*
 * Draws each day cell of the calendar library's one-row week view, following the same scheme as
 * the month view. The hooks receive no y coordinate, so every vertical position is measured from
 * the top of the row. onPreviewHook() computes the circle radius, onDrawSelected() fills the
 * selected day's circle, onDrawScheme() draws a marker dot, and onDrawText() draws today's
 * background and the number. dotPaint and the hasCurrentDay flag are shared between onDrawScheme()
 * and onDrawText(), and each call sets dotPaint's colour before using it.
 */
package com.iflytek.elpmobile.ailearning.ui.learningrecord.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;
import com.iflytek.elpmobile.framework.R;

public class CustomWeekView extends WeekView {
    private Paint titlePaint = new Paint();
    private Paint dotPaint = new Paint();
    private Paint selectedPaint = new Paint();
    private boolean hasCurrentDay = false;
    private Paint labelPaint = new Paint();
    /**
     * These pixel sizes are converted from dp once, at construction. The dot radius and dotOffset
     * are both 2dp.
     */
    private float labelOffset = dpToPx(getContext(), 7);
    private int dotOffset = dpToPx(getContext(), 2);
    private float dotRadius = dpToPx(getContext(), 2);
    private int radius;
    private float textY;

    public CustomWeekView(Context context) {
        super(context);
        titlePaint.setTextSize((int) dpToPx(context, 8));
        titlePaint.setColor(Color.WHITE);
        titlePaint.setAntiAlias(true);
        titlePaint.setFakeBoldText(true);

        labelPaint.setAntiAlias(true);
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setFakeBoldText(true);
        labelPaint.setColor(Color.WHITE);

        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setTextAlign(Paint.Align.CENTER);
        dotPaint.setColor(Color.RED);

        selectedPaint.setAntiAlias(true);
        selectedPaint.setStyle(Paint.Style.FILL);
        // This light fill is used for today's background circle. The selected day uses the base
        // class's mSelectedPaint instead.
        selectedPaint.setColor(getContext().getResources().getColor(R.color.color_E5F4FF));
        Paint.FontMetrics metrics = labelPaint.getFontMetrics();
        textY = labelOffset - metrics.descent + (metrics.bottom - metrics.top) / 2 + dpToPx(getContext(), 1);
    }

    @Override
    protected void onPreviewHook() {
        // This is the same integer formula as the month view. With a 96px-wide, 130px-tall cell,
        // 96 / 11 = 8, and times 5 gives 40.
        radius = Math.min(this.mItemWidth, this.mItemHeight) / 11 * 5;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        // dotPaint is shared, so its colour is set on every call: white for the selected day,
        // normal_color otherwise.
        if (isSelected(calendar)) {
            dotPaint.setColor(Color.WHITE);
        } else {
            dotPaint.setColor(getContext().getResources().getColor(R.color.normal_color));
        }
        if (calendar.isCurrentDay() ) {
            // Once a marked current day is drawn, the flag stays true for the life of this view.
            // From then on, onDrawText() adds a dot under today's background.
            hasCurrentDay = true;
        }
        // onDrawScheme() gets no y, so vertical positions are measured from 0. The dot sits
        // 4 * dotOffset above mItemHeight.
        canvas.drawCircle(x + mItemWidth / 2, -dotOffset*4+ mItemHeight, dotRadius, dotPaint);
    }


    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x,   boolean hasScheme) {
        // The circle is centred at half the row height and uses the radius from onPreviewHook().
        canvas.drawCircle(x + mItemWidth / 2, mItemHeight / 2, radius, this.mSelectedPaint);

        return true;
    }

    /**
     * @param canvas
     * @param calendar
     * @param x
     * @param hasScheme 是否是标记的日期
     */
    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x,
                                 boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        // cy is measured from the row top and matches the selected circle's centre, so both
        // circles line up.
        int cy = mItemHeight / 2;
        int top = -mItemHeight / 6;
        // Today's background is drawn before the text so the number stays visible. It is skipped
        // when isSelected(calendar) is true.
        if (calendar.isCurrentDay()&&!isSelected(calendar)) {
            //绘制今天日期的背景
            canvas.drawCircle(cx, cy, radius, selectedPaint);
            if(hasCurrentDay){
                // The colour is reset because onDrawScheme() may have left dotPaint white. The
                // position matches the scheme dot, so the two dots coincide.
                dotPaint.setColor(getContext().getResources().getColor(R.color.normal_color));
                canvas.drawCircle(x + mItemWidth / 2, mItemHeight - dotOffset*4,  dotRadius, dotPaint);
            }
        }
        boolean isInRange = isInRange(calendar);
        // The paints are set up on every draw. Here mOtherMonthTextPaint uses color_e1e1e1, while
        // the month view uses color_999999.
        mCurMonthTextPaint.setColor(getContext().getResources().getColor(R.color.color_111111));
        mSchemeTextPaint.setColor(getContext().getResources().getColor(R.color.color_111111));
        mOtherMonthTextPaint.setColor(getContext().getResources().getColor(R.color.color_e1e1e1));
        mSelectTextPaint.setFakeBoldText(false);
        mSelectTextPaint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.px32));
        mCurMonthTextPaint.setFakeBoldText(false);
        mCurMonthTextPaint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.px32));
        mSchemeTextPaint.setFakeBoldText(false);
        mSchemeTextPaint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.px32));
        mOtherMonthTextPaint.setFakeBoldText(false);
        mOtherMonthTextPaint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.px32));
        // Order of checks: selected, then marked, then plain. Every number is drawn at mTextBaseLine
        // as the y position.
        if (isSelected){
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine, mSelectTextPaint);
        }else if(hasScheme){
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine,
                    calendar.isCurrentMonth() && isInRange? mSchemeTextPaint :mOtherMonthTextPaint);
        } else {
            // An unselected, unmarked day uses mCurDayTextPaint if it is today. Otherwise it uses
            // mCurMonthTextPaint if it is in the current month and in range, and
            // mOtherMonthTextPaint in every other case.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine,
                    calendar.isCurrentDay() ?  mCurDayTextPaint:
                            calendar.isCurrentMonth() && isInRange ? mCurMonthTextPaint : mOtherMonthTextPaint);

        }
    }


    private static int dpToPx(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel: 7dp at density 1.5 is 10.5, and adding 0.5 gives
        // 11.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
