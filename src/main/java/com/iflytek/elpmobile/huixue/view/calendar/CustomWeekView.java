package com.iflytek.elpmobile.huixue.view.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;
import com.iflytek.elpmobile.study.room.home.R;

public class CustomWeekView extends WeekView {

    private Paint whiteTextPaint = new Paint();
    private Paint dotPaint = new Paint();
    private Paint selectedBgPaint = new Paint();

    private int circleRadius;

    // dots的半径
    private float dotRadius;
    private boolean hasToday = false;

    private Paint titlePaint = new Paint();

    private float baseOffset;
    // dot与底部的间距单位
    private int dotOffset;
    private float textBaseline;

    public CustomWeekView(Context context) {
        super(context);
        // 白色文字画笔加粗，便于BG显示
        whiteTextPaint.setTextSize(dpToPx(context, 8));
        whiteTextPaint.setColor(0xFFFFFFFF);
        whiteTextPaint.setAntiAlias(true);
        whiteTextPaint.setFakeBoldText(true);

        titlePaint.setAntiAlias(true);
        titlePaint.setStyle(Paint.Style.FILL);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setFakeBoldText(true);
        titlePaint.setColor(0xFFFFFFFF);
        //dot样式 默认的样式
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setTextAlign(Paint.Align.CENTER);
        dotPaint.setColor(Color.RED);
        //今天未选中时的背景样式
        selectedBgPaint.setAntiAlias(true);
        selectedBgPaint.setStyle(Paint.Style.FILL);
        selectedBgPaint.setColor(getContext().getResources().getColor(R.color.color_E5F4FF));

        baseOffset = dpToPx(getContext(), 7);
        dotOffset = dpToPx(getContext(), 2);
        dotRadius = dpToPx(context, 2f);
        Paint.FontMetrics fontMetrics = titlePaint.getFontMetrics();
        textBaseline = baseOffset - fontMetrics.descent + (fontMetrics.bottom - fontMetrics.top) / 2 + dpToPx(getContext(), 1f);
    }

    private static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    protected void h() {
        // Integer division runs before the multiply. For example, a minimum of 88 gives 88 / 11 =
        // 8, then 8 * 5 = 40.
        circleRadius = Math.min(q, p) / 11 * 5;
    }

    @Override
    protected void u(Canvas canvas, Calendar calendar, int x) {
        // w() also draws with dotPaint, so its colour is set on every call rather than once.
        if (e(calendar)) {
            dotPaint.setColor(Color.WHITE);
        } else {
            dotPaint.setColor(getContext().getResources().getColor(R.color.normal_color));
        }
        if (calendar.isCurrentDay()) {
            hasToday = true;
        }
        // No row offset is added to the y position. The dot sits dotOffset * 4 above p; with
        // dotOffset at 4 px that is 16 px.
        canvas.drawCircle(x + q / 2, p - dotOffset * 4, dotRadius, dotPaint);
    }

    @Override
    protected boolean v(Canvas canvas, Calendar calendar, int x, boolean isSelected) {
        int cx = x + q / 2;
        int cy = p / 2;
        canvas.drawCircle(cx, cy, circleRadius, i);
        return true;
    }

    @Override
    protected void w(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        int cx = x + q / 2;
        int cy = p / 2;
        int top = -p / 6;
        // The background circle is drawn before the day number, so the text stays on top of it.
        if (calendar.isCurrentDay() && !e(calendar)) {
            canvas.drawCircle(cx, cy, circleRadius, selectedBgPaint);
            // hasToday is set only in u() and is never reset, so the dot also needs today's cell
            // to have a scheme now.
            if (hasToday && hasScheme) {
                dotPaint.setColor(getContext().getResources().getColor(R.color.normal_color));
                canvas.drawCircle(x + q / 2, p - dotOffset * 4, dotRadius, dotPaint);
            }
        }
        // Colours, boldness and sizes of the inherited text paints are reapplied for every cell.
        boolean isInRange = d(calendar);
        // 当月
        b_4.setColor(getContext().getResources().getColor(R.color.pocket_color_111111));
        // 有标记
        j.setColor(getContext().getResources().getColor(R.color.pocket_color_111111));
        // 不在区间内
        c.setColor(getContext().getResources().getColor(R.color.pocket_color_e1e1e1));
        // 选中
        k.setFakeBoldText(false);
        k.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.px32));
        // 当月
        b_4.setFakeBoldText(false);
        b_4.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.px32));
        // 有标记
        j.setFakeBoldText(false);
        j.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.px32));
        // 不在区间内
        c.setFakeBoldText(false);
        c.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.px32));
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, r, k);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, r,
                    calendar.isCurrentMonth() && isInRange ? j : c);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, r,
                    calendar.isCurrentDay() ? l : calendar.isCurrentMonth() && isInRange ? b_4 : c);
        }

    }
}
