/*
 * Draws the cells of a single week row for the haibin calendar library's WeekView, so every y
 * position is relative to the row itself. onPreviewHook sets the circle radius used by the
 * selected fill and by the filled background behind today when today is not selected. onDrawScheme
 * places a dot below the day, white on the selected cell and normal_color otherwise. onDrawText
 * redraws that dot over today's background when today has a scheme. Day labels are always numbers,
 * drawn non-bold at px32 with paints reset on every call.
 */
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
    /**
     * Shared by onDrawScheme and onDrawText, and each of them sets its colour before drawing.
     */
    private Paint dotPaint = new Paint();
    private Paint selectedBgPaint = new Paint();

    private int circleRadius;

    // dots的半径
    private float dotRadius;
    /**
     * Becomes true in onDrawScheme once today's cell has been drawn with a scheme, and is never
     * reset.
     */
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
    protected void onPreviewHook() {
        // Same sizing as the month view: a 90 x 66 cell gives 66 / 11 * 5 = 30 px.
        circleRadius = Math.min(mItemWidth, mItemHeight) / 11 * 5;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        // onDrawText() also draws with dotPaint, so its colour is set on every call rather than once.
        if (isSelected(calendar)) {
            dotPaint.setColor(Color.WHITE);
        } else {
            dotPaint.setColor(getContext().getResources().getColor(R.color.normal_color));
        }
        if (calendar.isCurrentDay()) {
            hasToday = true;
        }
        // No row offset is added to the y position. The dot sits dotOffset * 4 above mItemHeight;
        // with dotOffset at 4 px that is 16 px.
        canvas.drawCircle(x + mItemWidth / 2, mItemHeight - dotOffset * 4, dotRadius, dotPaint);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        int cx = x + mItemWidth / 2;
        // Without a y parameter, the circle is centred on the vertical middle of the row.
        int cy = mItemHeight / 2;
        canvas.drawCircle(cx, cy, circleRadius, mSelectedPaint);
        return true;
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        int cy = mItemHeight / 2;
        int top = -mItemHeight / 6;
        if (calendar.isCurrentDay() && !isSelected(calendar)) {
            // selectedBgPaint fills today's cell only while it is unselected; when today is
            // selected, its fill comes from onDrawSelected.
            canvas.drawCircle(cx, cy, circleRadius, selectedBgPaint);
            // hasToday is set only in onDrawScheme() and is never reset, so the dot also needs today's cell
            // to have a scheme now.
            if (hasToday && hasScheme) {
                // The colour is reset because dotPaint may still be white from the last selected
                // cell that onDrawScheme handled. Drawing after the fill keeps the dot on top of
                // it.
                dotPaint.setColor(getContext().getResources().getColor(R.color.normal_color));
                canvas.drawCircle(x + mItemWidth / 2, mItemHeight - dotOffset * 4, dotRadius, dotPaint);
            }
        }
        boolean isInRange = isInRange(calendar);
        // 当月
        mCurMonthTextPaint.setColor(getContext().getResources().getColor(R.color.pocket_color_111111));
        // 有标记
        mSchemeTextPaint.setColor(getContext().getResources().getColor(R.color.pocket_color_111111));
        // 不在区间内
        mOtherMonthTextPaint.setColor(getContext().getResources().getColor(R.color.pocket_color_e1e1e1));
        // 选中
        mSelectTextPaint.setFakeBoldText(false);
        mSelectTextPaint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.px32));
        // 当月
        mCurMonthTextPaint.setFakeBoldText(false);
        mCurMonthTextPaint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.px32));
        // 有标记
        mSchemeTextPaint.setFakeBoldText(false);
        mSchemeTextPaint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.px32));
        // 不在区间内
        mOtherMonthTextPaint.setFakeBoldText(false);
        mOtherMonthTextPaint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.px32));
        // Unlike the month view, today shows its day number. Today with a scheme takes the scheme
        // branch and gets the scheme or other-month paint, while today without a scheme gets
        // mCurDayTextPaint. The text sits at mTextBaseLine directly because the row has no
        // vertical offset.
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine, mSelectTextPaint);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine,
                    calendar.isCurrentMonth() && isInRange ? mSchemeTextPaint : mOtherMonthTextPaint);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine,
                    calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() && isInRange ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }

    }
}
