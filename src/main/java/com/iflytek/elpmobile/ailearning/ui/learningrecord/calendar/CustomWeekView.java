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
    private float labelOffset = dpToPx(getContext(), 7);
    private int dotOffset = dpToPx(getContext(), 2);
    private float dotRadius = dpToPx(getContext(), 2);
    private int radius;
    private float textY;

    public CustomWeekView(Context context) {
        super(context);
        // Unlike the month view, the title size here is 8dp rather than a dimension resource.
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
        selectedPaint.setColor(getContext().getResources().getColor(R.color.color_E5F4FF));
        Paint.FontMetrics metrics = labelPaint.getFontMetrics();
        textY = labelOffset - metrics.descent + (metrics.bottom - metrics.top) / 2 + dpToPx(getContext(), 1);
    }

    @Override
    protected void h() {
        // Integer division comes first: min 110 gives 50, and min 108 gives 45.
        radius = Math.min(this.q, this.p) / 11 * 5;
    }

    @Override
    protected void u(Canvas canvas, Calendar calendar, int x) {
        // dotPaint is shared by all cells, so its colour is set again on every call.
        if (e(calendar)) {
            dotPaint.setColor(Color.WHITE);
        } else {
            dotPaint.setColor(getContext().getResources().getColor(R.color.normal_color));
        }
        if (calendar.isCurrentDay() ) {
            hasCurrentDay = true;
        }
        // u() gets no y, so vertical positions are measured from 0. The dot sits 4 * dotOffset
        // above p.
        canvas.drawCircle(x + q / 2, -dotOffset*4+ p, dotRadius, dotPaint);
    }


    @Override
    protected boolean v(Canvas canvas, Calendar calendar, int x,   boolean hasScheme) {
        canvas.drawCircle(x + q / 2, p / 2, radius, this.i);

        return true;
    }

    /**
     * @param canvas
     * @param calendar
     * @param x
     * @param hasScheme 是否是标记的日期
     */
    @Override
    protected void w(Canvas canvas, Calendar calendar, int x,
                                 boolean hasScheme, boolean isSelected) {
        int cx = x + q / 2;
        int cy = p / 2;
        int top = -p / 6;
        // Today's background is drawn before the text so the number stays visible. It is skipped
        // when e(calendar) is true.
        if (calendar.isCurrentDay()&&!e(calendar)) {
            //绘制今天日期的背景
            canvas.drawCircle(cx, cy, radius, selectedPaint);
            if(hasCurrentDay){
                dotPaint.setColor(getContext().getResources().getColor(R.color.normal_color));
                canvas.drawCircle(x + q / 2, p - dotOffset*4,  dotRadius, dotPaint);
            }
        }
        boolean isInRange = d(calendar);
        // The paints are set up on every draw. Here c uses color_e1e1e1, while the month view uses
        // color_999999.
        b_4.setColor(getContext().getResources().getColor(R.color.color_111111));
        j.setColor(getContext().getResources().getColor(R.color.color_111111));
        c.setColor(getContext().getResources().getColor(R.color.color_e1e1e1));
        k.setFakeBoldText(false);
        k.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.px32));
        b_4.setFakeBoldText(false);
        b_4.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.px32));
        j.setFakeBoldText(false);
        j.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.px32));
        c.setFakeBoldText(false);
        c.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.px32));
        // Order of checks: selected, then marked, then plain. Every number is drawn at r as the y
        // position.
        if (isSelected){
            canvas.drawText(String.valueOf(calendar.getDay()), cx, r, k);
        }else if(hasScheme){
            canvas.drawText(String.valueOf(calendar.getDay()), cx, r,
                    calendar.isCurrentMonth() && isInRange? j :c);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, r,
                    calendar.isCurrentDay() ?  l:
                            calendar.isCurrentMonth() && isInRange ? b_4 : c);

        }
    }


    private static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
