/*
 * Fills the views of a special-course list item from a SpecialCourseInfo: time range, grade label,
 * current and struck-through original price, and lesson count visibility. CourseViewHolder looks
 * up the TextViews once per item view, and the bind methods write into that holder. The stored
 * Context supplies the currency prefix string.
 */
package com.iflytek.elpmobile.live.helper;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.base.adapter.VHBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CourseTimeFormatter;

import java.text.DecimalFormat;

public class ShowSpecialCourseHelper {
    private Context context;

    public ShowSpecialCourseHelper(Context context) {
        this.context = context;
    }

    public Context getContext(){
        return context;
    }

    /**
     * Density type 2 shows the span with formatDateRange; every other value, including 0, uses
     * formatRange on the same begin and end times.
     */
    public void bindTime(SpecialCourseInfo course, CourseViewHolder h) {
        int densityType = course.getDensityType();
        if (densityType == 2) {
            h.courseTimeView.setText(CourseTimeFormatter.formatDateRange(
                    course.getBeginTime(), course
                            .getEndTime()));
        } else {
            h.courseTimeView.setText(CourseTimeFormatter
                    .formatRange(course.getBeginTime(),
                            course.getEndTime()));
        }
    }

    /**
     * Hides the grade label when the grade code is the literal "-1" or the name is null or empty;
     * otherwise shows the name.
     */
    public void bindGrade(SpecialCourseInfo course, CourseViewHolder h) {
        if (TextUtils.equals("-1", course.getGradeCode()) ||
                TextUtils.isEmpty(course.getGradeName())) {
            h.courseGradeView.setVisibility(View.GONE);
        } else {
            h.courseGradeView.setVisibility(View.VISIBLE);
            h.courseGradeView.setText(course.getGradeName());
        }

    }

    public void bindPrice(SpecialCourseInfo course, CourseViewHolder h) {
        // Formats with at least one integer digit and exactly two decimals, so 5 becomes "5.00"
        // and 0.5 becomes "0.50".
        DecimalFormat df = new DecimalFormat("##0.00");
        String priceNow = df.format(course.getDiscountPrice());
        String priceSrc = df.format(course.getPrice());
        h.priceView.setText(priceNow);
        // Treats prices within 10e-9 (that is, 1e-8) as equal, so rounding noise from double
        // arithmetic does not show a struck-through price identical to the current one.
        if (Math.abs(course.getDiscountPrice() - course.getPrice()) <= 10e-9) {
            h.originalPriceView.setVisibility(View.GONE);
        } else {
            h.originalPriceView.setVisibility(View.VISIBLE);
        }
        // The original price text is set even when the view is hidden, and it is prefixed by the
        // currency string resource.
        h.originalPriceView.setText(context.getString(R.string.str_pocket_money)
                + priceSrc);
    }

    public void bindPriceWithOriginal(SpecialCourseInfo course, CourseViewHolder h,boolean showOriginal) {
        // bindPrice must run first: running it after the check would make the original price
        // visible again whenever the two prices differ.
        bindPrice(course,h);
        if(!showOriginal){
            h.originalPriceView.setVisibility(View.GONE);
        }
    }

    /**
     * Always hides the lesson count; the purchase flag and the course are both ignored.
     */
    public void hideLessonNum(boolean isPurchased,SpecialCourseInfo course, CourseViewHolder h) {
        h.lessonNumView.setVisibility(View.GONE);
    }

    public static class CourseViewHolder extends VHBaseAdapter.ItemHolder {
        public TextView courseNameView;
        public TextView courseTimeView;
        public TextView courseGradeView;
        public TextView lessonNumView;//课次数视图
        public TextView originalPriceView;
        public TextView priceView;

        public CourseViewHolder(View view) {
            super(view);
            // 专项课信息
            courseNameView = (TextView) view
                    .findViewById(R.id.txt_course_name);
            courseTimeView = (TextView) view
                    .findViewById(R.id.txt_course_time);
            courseGradeView = (TextView) view
                    .findViewById(R.id.txt_course_grade);
            lessonNumView = (TextView) view
                    .findViewById(R.id.txt_course_lesson_num);
            originalPriceView = (TextView) view
                    .findViewById(R.id.txt_course_oriprice);
            priceView = (TextView) view
                    .findViewById(R.id.txt_course_price);
            // Only this lookup is null-checked before styling. setFlags replaces all paint flags
            // with strike-through alone, which clears anti-aliasing, so the next call turns
            // anti-aliasing back on.
            if (originalPriceView != null) {
                originalPriceView.getPaint().setFlags(
                        Paint.STRIKE_THRU_TEXT_FLAG);
                originalPriceView.getPaint().setAntiAlias(true);
            }
        }
    }

}
