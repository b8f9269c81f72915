/*
 * Vertical, centered tile with an icon, a title and an optional count, inflated from
 * view_my_course_statistics. Each StatisticsType constant pairs a title string with an icon
 * drawable, and setStatisticsType applies both.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.R;

public class MyCourseStatisticsView extends LinearLayout {

    public enum StatisticsType{
        COURSECALENDAR(R.string.pocket_course_calendar, R.drawable.course_calendar),
        COURSE(R.string.str_pocket_my_course_already_entered, R.drawable.p_reported_course),
        HOMEWORK(R.string.str_pocket_course_exercise, R.drawable.p_task),
        RECORD(R.string.str_pocket_growth_record, R.drawable.pocket_ic_grow_up_record),
        COURSEREPORT(R.string.str_p_course_report, R.drawable.p_presentation);

        int titleResId;
        int imgResId;

        StatisticsType(int titleId, int imgId){
            titleResId = titleId;
            imgResId = imgId;
        }

        public int getTitleResId(){
            return titleResId;
        }

        public int getTmgResId() {
            return imgResId;
        }
    }

    public MyCourseStatisticsView(Context context) {
        this(context, null);
    }

    public MyCourseStatisticsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The layout is inflated into this view itself, so the findViewById calls below find its
        // children.
        View.inflate(context, R.layout.view_my_course_statistics, this);

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        viewIcon = findViewById(R.id.view_icon);
        mTxtTitle = (TextView) findViewById(R.id.txt_title);
        mTxtNum = (TextView) findViewById(R.id.txt_num);

        // The count stays hidden until setStatisticsNum receives a positive value.
        mTxtNum.setVisibility(View.GONE);
    }

    public void setStatisticsType(StatisticsType type) {
        // The icon is set as a background, so the drawable is stretched to the view's bounds.
        viewIcon.setBackgroundResource(type.getTmgResId());
        mTxtTitle.setText(type.getTitleResId());
    }

    public void setStatisticsNum(int num) {
        // Zero or a negative number hides the count; for example, 3 shows "3" and 0 hides it.
        if (num > 0) {
            mTxtNum.setVisibility(View.VISIBLE);
            mTxtNum.setText(String.valueOf(num));
        } else {
            mTxtNum.setVisibility(View.GONE);
        }
    }

    private View viewIcon;
    private TextView mTxtTitle;
    private TextView mTxtNum;
}
