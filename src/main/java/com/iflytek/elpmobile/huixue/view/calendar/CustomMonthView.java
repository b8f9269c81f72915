/*
 * Draws each day cell of a month grid for the haibin calendar library's MonthView. onPreviewHook
 * sizes the circle radius from the cell dimensions, and onDrawSelected and onDrawText use that
 * radius for the selected fill and for the ring around today. onDrawScheme reads each cell's
 * scheme as a count. It places a small normal_color dot on days from today onward or on days with
 * a zero count, and a rounded "未完成*N" badge on earlier unselected days with a positive count.
 * onDrawText picks the label ("今" for today, otherwise the day number) and a paint by selection,
 * scheme, today and month range.
 */
package com.iflytek.elpmobile.huixue.view.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;
import com.iflytek.elpmobile.study.room.home.R;

/**
 * Paints the cells of the month grid. onDrawText() reapplies colour, boldness and text size to the
 * inherited text paints on every cell, so values set on those paints elsewhere are overwritten at
 * draw time.
 */
public class CustomMonthView extends MonthView {

    private Paint whiteTextPaint = new Paint();
    private Paint dotPaint = new Paint();
    private Paint todayRingPaint = new Paint();
    private Paint schemePaint = new Paint();

    /**
     * Set in onPreviewHook and read by onDrawSelected and onDrawText; it stays 0 until that hook
     * has run.
     */
    private int circleRadius;

    // dots的半径
    private float dotRadius;
    private boolean hasToday = false;

    private Paint labelPaint = new Paint();
    /**
     * Reference date for the past-or-future split in onDrawScheme; built lazily on the first
     * scheme draw and then kept on the view.
     */
    private Calendar todayCalendar;

    private float topPadding;
    // dot与底部的间距单位
    private int dotOffset;
    private float textBaseline;

    public CustomMonthView(Context context) {
        super(context);
        // 白色文字画笔加粗，便于BG显示
        whiteTextPaint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.px32));
        whiteTextPaint.setColor(0xFFFFFFFF);
        whiteTextPaint.setAntiAlias(true);
        whiteTextPaint.setFakeBoldText(true);

        labelPaint.setAntiAlias(true);
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setFakeBoldText(true);
        labelPaint.setColor(0xFFFFFFFF);
        //圈规格
        todayRingPaint.setAntiAlias(true);
        todayRingPaint.setStyle(Paint.Style.FILL);
        todayRingPaint.setStyle(Paint.Style.STROKE);
        todayRingPaint.setStrokeWidth(1);
        todayRingPaint.setColor(getContext().getResources().getColor(R.color.color_0392FF));
        //dot样式 默认及完成的样式
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setTextAlign(Paint.Align.CENTER);
        dotPaint.setColor(Color.RED);
        //未完成的的样式
        schemePaint.setColor(getContext().getResources().getColor(R.color.pocket_color_FF596F));
        schemePaint.setStyle(Paint.Style.FILL);
        schemePaint.setAntiAlias(true);

        // These offsets are density-based pixel values, so dot spacing scales with screen density,
        // not with cell size.
        topPadding = dpToPx(getContext(), 7);
        dotOffset = dpToPx(getContext(), 2);
        dotRadius = dpToPx(context, 2f);
        Paint.FontMetrics fontMetrics = labelPaint.getFontMetrics();
        textBaseline = topPadding - fontMetrics.descent + (fontMetrics.bottom - fontMetrics.top) / 2 + dpToPx(getContext(), 1f);
    }

    private static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 2 dp at density 2.75 gives 5.5 + 0.5 = 6.0, so 6 px.
        return (int) (dp * scale + 0.5f);
    }

    @Override
    protected void onPreviewHook() {
        // Integer division runs first, giving about 5/11 of the shorter side. A 110 x 88 cell
        // gives 88 / 11 = 8, times 5 = 40 px, which is just under half of 88, so the circle fits
        // inside the cell.
        circleRadius = Math.min(mItemWidth, mItemHeight) / 11 * 5;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        // todayCalendar starts from the device date and is replaced by today's cell when that cell
        // comes through here.
        if (todayCalendar == null) {
            java.util.Calendar now = java.util.Calendar.getInstance();
            todayCalendar = new Calendar();
            todayCalendar.setYear(now.get(java.util.Calendar.YEAR));
            // java.util.Calendar months are 0-based while the library Calendar uses 1-based
            // months, hence the + 1.
            todayCalendar.setMonth(now.get(java.util.Calendar.MONTH) + 1);
            todayCalendar.setDay(now.get(java.util.Calendar.DAY_OF_MONTH));
        }
        if (calendar.isCurrentDay()) {
            todayCalendar = calendar;
        }
        // A selected earlier day with a positive count gets neither the dot nor the badge from
        // this method.
        boolean isActiveCalendar = isSelected(calendar);
        if (calendar.isCurrentDay()) {
            hasToday = true;
        }
        // 今天及以后，或没有未完成项：绘制普通圆点
        if ((todayCalendar != null && calendar.compareTo(todayCalendar) >= 0) || Integer.parseInt(calendar.getScheme()) == 0) {
            dotPaint.setColor(getContext().getResources().getColor(R.color.normal_color));
            // The dot is centred horizontally and sits dotOffset * 4 px above the bottom edge of
            // the cell; y is the top of the cell's row.
            canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight - dotOffset * 4, dotRadius, dotPaint);
        } else if (Integer.parseInt(calendar.getScheme()) > 0 && !isActiveCalendar) {//绘制未完成
            String text = "未完成*" + calendar.getScheme();
            Rect bounds = new Rect();
            // The text is measured with the same paint that draws it below, so the badge box
            // matches the drawn text.
            mSelectedLunarTextPaint.getTextBounds(text, 0, text.length(), bounds);
            int textWidth = bounds.width();
            int textHeight = bounds.height();
            // The box is the text bounds padded 5 px left and right and 5 px below the baseline.
            // With x = 0, mItemWidth = 100 and textWidth = 60, left = 50 - 30 - 5 = 15 and right =
            // 50 + 30 + 5 = 85.
            int left = (int) (x + mItemWidth / 2 - textWidth / 2 - 5);
            int top = (int) (y + mTextBaseLine + mItemHeight / 3) - textHeight;
            int right = (int) (x + mItemWidth / 2 + textWidth / 2 + 5);
            int bottom = (int) (y + mTextBaseLine + mItemHeight / 3) + 5;
            // The float-coordinate drawRoundRect overload exists only from API 21, so on older
            // devices the badge text is drawn without its background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                canvas.drawRoundRect(left, top, right, bottom, 30, 30, schemePaint);
            }
            // mSelectedLunarTextPaint stays white after this call for any later use of that paint.
            mSelectedLunarTextPaint.setColor(Color.WHITE);
            canvas.drawText(text, x + mItemWidth / 2, y + mTextBaseLine + mItemHeight / 3, mSelectedLunarTextPaint);
        }
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        canvas.drawCircle(cx, cy, circleRadius, mSelectedPaint);
        return true;
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        float top = y + mTextBaseLine;
        // Days outside the range fall through to mOtherMonthTextPaint even when they belong to the
        // current month.
        boolean isInRange = isInRange(calendar);
        // 当月
        mCurMonthTextPaint.setColor(getContext().getResources().getColor(R.color.color_111111));
        // 有标记
        mSchemeTextPaint.setColor(getContext().getResources().getColor(R.color.color_111111));
        // 不在区间内
        mOtherMonthTextPaint.setColor(getContext().getResources().getColor(R.color.pocket_color_999999));
        // 选中
        mSelectTextPaint.setFakeBoldText(true);
        mSelectTextPaint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.px26));
        // 当月
        mCurMonthTextPaint.setFakeBoldText(true);
        mCurMonthTextPaint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.px26));
        // 有标记
        mSchemeTextPaint.setFakeBoldText(true);
        mSchemeTextPaint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.px26));
        // 不在区间内
        mOtherMonthTextPaint.setFakeBoldText(true);
        mOtherMonthTextPaint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.px26));
        // 今天
        mCurDayTextPaint.setFakeBoldText(true);
        mCurDayTextPaint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.px26));
        mCurDayTextPaint.setColor(getContext().getResources().getColor(R.color.color_0392FF));
        // Selection wins over scheme, and scheme wins over plain; today always reads "今". Outside
        // selection, today uses mCurDayTextPaint, an in-range current-month day uses the scheme or
        // current-month paint, and any other day uses mOtherMonthTextPaint.
        if (isSelected) {
            canvas.drawText(calendar.isCurrentDay() ? "今" : String.valueOf(calendar.getDay()), cx, top, mSelectTextPaint);
        } else if (hasScheme) {

            canvas.drawText(calendar.isCurrentDay() ? "今" : String.valueOf(calendar.getDay()),
                    cx, top, calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() && isInRange ?  mSchemeTextPaint : mOtherMonthTextPaint);
        } else {
            canvas.drawText(calendar.isCurrentDay() ? "今" : String.valueOf(calendar.getDay()), cx, top,
                    calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() && isInRange ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
        // The ring is drawn only for today, and only when isSelected(calendar) is false.
        if (calendar.isCurrentDay() && !isSelected(calendar)) {
            canvas.drawCircle(cx, cy, circleRadius, todayRingPaint);
        }
    }
}
