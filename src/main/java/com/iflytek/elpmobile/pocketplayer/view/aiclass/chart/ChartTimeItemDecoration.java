/*
 * Draws a centred time label above chat items that the callback marks with a timestamp.
 * getItemOffsets reserves one line of text height above each such item, and onDraw writes the
 * label into that gap. getFormatTime picks the label from just now, time of day, yesterday, the
 * day before, a weekday, or the full date.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.util.DateTimeUtils;

import java.util.Calendar;

/**
 * 描述: 时间占位控件
 */
public class ChartTimeItemDecoration extends RecyclerView.ItemDecoration {

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Full line height, font bottom minus top; used as the top offset of labelled items.
     */
    private int mDecorationHeight;
    /**
     * The font's bottom below the baseline; the label's baseline sits this far above its item.
     */
    private int mTextBottom;

    private DecorationCallback mCallback;

    public ChartTimeItemDecoration(Context context, DecorationCallback callback) {
        mPaint.setColor(Color.parseColor("#777777"));
        mPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.px22));
        mPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetricsInt fontMetricsInt = mPaint.getFontMetricsInt();
        mDecorationHeight = fontMetricsInt.bottom - fontMetricsInt.top;
        mTextBottom = fontMetricsInt.bottom;
        mCallback = callback;
    }

    /**
     * Compares against the current clock on each call. A time on the same calendar day and under a
     * minute old gives "刚刚"; otherwise the same day gives HH:mm. Within the same year, a message
     * one or two days back gets the yesterday or day-before prefix. A message five days back gets
     * the weekday name. Anything a week or more old, or from another year, gets yyyy/M/d HH:mm.
     */
    public String getFormatTime(long time) {
        Calendar curDate = Calendar.getInstance();
        int curYear = curDate.get(Calendar.YEAR);
        int curMonth = curDate.get(Calendar.MONTH) + 1;
        int curDay = curDate.get(Calendar.DAY_OF_MONTH);

        Calendar theDate = Calendar.getInstance();
        theDate.setTimeInMillis(time);
        int theYear = theDate.get(Calendar.YEAR);
        int theMonth = theDate.get(Calendar.MONTH) + 1;
        int theDay = theDate.get(Calendar.DAY_OF_MONTH);

        if (curYear == theYear) { // 今年
            if (curMonth == theMonth && curDay == theDay) { //当天
                if (curDate.getTimeInMillis() - theDate.getTimeInMillis() < 60 * 1000) {
                    return "刚刚";
                }
                return DateTimeUtils.getLongDateToString("HH:mm", time);
            } else {//非当天
                Calendar yesterday = Calendar.getInstance();
                yesterday.add(Calendar.DATE, -1);
                Calendar theDayBeforeYesterday = Calendar.getInstance();
                theDayBeforeYesterday.add(Calendar.DATE, -2);
                if (theMonth == (yesterday.get(Calendar.MONTH) + 1) && theDay == yesterday.get(Calendar.DAY_OF_MONTH)) {
                    return DateTimeUtils.getLongDateToString("昨天 HH:mm", time);
                } else if (theMonth == (theDayBeforeYesterday.get(Calendar.MONTH) + 1) && theDay == theDayBeforeYesterday.get(Calendar.DAY_OF_MONTH)) {
                    return DateTimeUtils.getLongDateToString("前天 HH:mm", time);
                } else {
                    // 7 * 24 * 3600 * 1000 is 604,800,000 ms, which still fits in an int before it
                    // is compared with the long difference.
                    if (curDate.getTimeInMillis() - theDate.getTimeInMillis() < 7 * 24 * 3600 * 1000) {//7天内，标记星期几
                        String[] weeks = new String[]{"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
                        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes weeks
                        // from 0 to 6.
                        int week = theDate.get(Calendar.DAY_OF_WEEK) - 1; //获取消息周几
                        if (week >= 0 && week < 7) { //防止越界
                            return DateTimeUtils.getLongDateToString(String.format("%s HH:mm", weeks[week]), time);
                        }
                        return DateTimeUtils.getLongDateToString("yyyy/M/d HH:mm", time);
                    } else {//7天前，标记日期
                        return DateTimeUtils.getLongDateToString("yyyy/M/d HH:mm", time);
                    }
                }
            }
        } else { // 非今年
            return DateTimeUtils.getLongDateToString("yyyy/M/d HH:mm", time);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A positive value from the callback means the item shows a time; zero or negative leaves
        // the default empty offsets.
        if (mCallback != null && mCallback.isShowTime(position) > 0) {
            outRect.set(0, mDecorationHeight, 0, 0);
        } else {
            super.getItemOffsets(outRect, view, parent, state);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getLayoutManager() == null) {
            return;
        }
        c.save();
        for (int i = 0, count = parent.getChildCount(); i < count; i++) {
            View view = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(view);
            long showTime = mCallback == null ? -1 : mCallback.isShowTime(position);
            if (showTime > 0) {
                // The baseline sits mTextBottom above the item's top, so the text's bottom meets
                // the item and the line fills the reserved gap. x is half the item width because
                // the paint centres text.
                c.drawText(getFormatTime(showTime), view.getWidth() / 2f, view.getTop() - mTextBottom, mPaint);
            }
        }
        c.restore();
    }

    /**
     * Returns the timestamp in milliseconds to show above the item at position, or zero or less
     * for no label.
     */
    public interface DecorationCallback {
        long isShowTime(int position);
    }

}
