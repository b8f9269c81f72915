/*
 * Draws each day cell of the calendar library's month grid. onPreviewHook() sets the circle radius
 * from the cell size. onDrawSelected() fills a circle behind the selected day, onDrawScheme() puts
 * a small dot near the bottom of a marked day, and onDrawText() paints today's light background
 * and the day number. onDrawScheme() and onDrawText() share dotPaint, and each sets its colour
 * before drawing. They also share the hasCurrentDay flag, which onDrawScheme() sets and
 * onDrawText() reads.
 */
package com.iflytek.elpmobile.ailearning.ui.learningrecord.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;
import com.iflytek.elpmobile.framework.R;

public class CustomMonthView extends MonthView {

    private Paint titlePaint = new Paint();
    private Paint dotPaint = new Paint();
    private Paint selectedPaint = new Paint();
    private boolean hasCurrentDay = false;
    private Paint labelPaint = new Paint();
    private float labelOffset = dpToPx(getContext(), 7);
    /**
     * dotOffset and dotRadius are both 2dp converted to pixels and rounded by dpToPx(). The dot's
     * gap above the cell bottom is four times dotOffset.
     */
    private int dotOffset = dpToPx(getContext(), 2);
    private float dotRadius = dpToPx(getContext(),2);

    private int radius;
    private float textY;


    public CustomMonthView(Context context) {
        super(context);
        titlePaint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.px32));
        titlePaint.setColor(Color.WHITE);
        titlePaint.setAntiAlias(true);
        titlePaint.setFakeBoldText(true);

        //设置日历上面的字体信息
        labelPaint.setAntiAlias(true);
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setFakeBoldText(true);
        labelPaint.setColor(Color.WHITE);

        selectedPaint.setAntiAlias(true);
        selectedPaint.setStyle(Paint.Style.FILL);
        // selectedPaint fills only today's background circle, while the selected day uses the base
        // class's mSelectedPaint instead.
        selectedPaint.setColor(getContext().getResources().getColor(R.color.color_E5F4FF));

        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setTextAlign(Paint.Align.CENTER);
        dotPaint.setColor(Color.RED);

        Paint.FontMetrics metrics = labelPaint.getFontMetrics();
        textY = labelOffset - metrics.descent + (metrics.bottom - metrics.top) / 2 + dpToPx(getContext(), 1);
    }

    @Override
    protected void onPreviewHook() {
        // Integer division runs before the multiply. A 110px-wide, 120px-tall cell gives 110 / 11
        // * 5 = 50, and a 100px side gives 9 * 5 = 45, so the radius stays a little under half the
        // shorter side.
        radius = Math.min(this.mItemWidth, this.mItemHeight) / 11 * 5;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x,
                                    int y) {
       // dotPaint is shared across cells and with onDrawText(), so its colour must be set on every
       // call: white on the selected day, normal_color elsewhere.
       if(isSelected(calendar)){
           dotPaint.setColor(Color.WHITE);
       }else {
           dotPaint.setColor(getContext().getResources().getColor(R.color.normal_color));
       }
       if(calendar.isCurrentDay()){
           // Once set, hasCurrentDay stays true for this view. After that, today's cell in
           // onDrawText() also draws a dot.
           hasCurrentDay = true;
       }
        // The dot is centred at x + mItemWidth / 2, 4 * dotOffset (about 8dp) above y + mItemHeight.
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight - dotOffset*4,  dotRadius, dotPaint);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x,
                                     int y, boolean hasScheme) {
        // The circle is centred on the cell and uses the radius from onPreviewHook(), so it
        // matches today's background circle in size.
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight / 2, radius, this.mSelectedPaint);

        return true;
    }

    /**
     * @param canvas
     * @param calendar
     * @param x
     * @param y
     * @param hasScheme 是否是标记的日期
     */
    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x,
                                 int y, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        // top is the text baseline for this cell: the cell's y plus the base class's
        // mTextBaseLine.
        final float top = y + mTextBaseLine;
        // Today's background circle is drawn before the day number so the text paints over it. It
        // is skipped when isSelected(calendar) is true.
        if (calendar.isCurrentDay()&&!isSelected(calendar)) {
            //绘制今天日期的背景
            canvas.drawCircle(cx, cy, radius, selectedPaint);
            if(hasCurrentDay){
                // The colour is reset here because onDrawScheme() may have left dotPaint white.
                dotPaint.setColor(getContext().getResources().getColor(R.color.normal_color));
                canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight - dotOffset*4,  dotRadius, dotPaint);
            }
        }
        boolean isInRange = isInRange(calendar);
        // All four text paints are restyled on every cell as non-bold, at px32 size and in fixed
        // colours, which overrides whatever the base class configured. mCurDayTextPaint is left as
        // the base class set it.
        mCurMonthTextPaint.setColor(getContext().getResources().getColor(R.color.color_111111));
        mSchemeTextPaint.setColor(getContext().getResources().getColor(R.color.color_111111));
        mOtherMonthTextPaint.setColor(getContext().getResources().getColor(R.color.color_999999));
        mSelectTextPaint.setFakeBoldText(false);
        mSelectTextPaint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.px32));
        mCurMonthTextPaint.setFakeBoldText(false);
        mCurMonthTextPaint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.px32));
        mSchemeTextPaint.setFakeBoldText(false);
        mSchemeTextPaint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.px32));
        mOtherMonthTextPaint.setFakeBoldText(false);
        mOtherMonthTextPaint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.px32));
        // Order of checks: selected, then marked, then plain. Days outside the current month or
        // failing isInRange(calendar) use mOtherMonthTextPaint.
        if (isSelected){
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top, mSelectTextPaint);
        }else if(hasScheme){
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top,
                    calendar.isCurrentMonth() && isInRange? mSchemeTextPaint :mOtherMonthTextPaint);
        } else {
            // For example, an unselected, unmarked today uses mCurDayTextPaint, while an unmarked
            // day from the next month uses mOtherMonthTextPaint.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top,
                    calendar.isCurrentDay() ?  mCurDayTextPaint :
                            calendar.isCurrentMonth() && isInRange ? mCurMonthTextPaint : mOtherMonthTextPaint);

        }
    }

    private static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 2dp at density 2.75 is 5.5,
        // and adding 0.5 gives 6.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
