/*
 * Shows one statistic as a centred vertical stack of a number, its unit and a description.
 * setStatisticsType picks the unit and description strings from the enum. setCount writes the
 * number. The two setters are independent, and the unit and description keep the layout's defaults
 * until a type is set.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.R;

/**
 * 学习成长报告时间、课程、提问统计view
 */

public class GrowthRecordStatisticsView extends LinearLayout {

    private TextView mTxtCount;
    private TextView mTxtUnit;
    private TextView mTxtStatiContent;
    private StatisticsType mStatisticsType;

    public GrowthRecordStatisticsView(Context context) {
        this(context, null);
    }

    /**
     * Writes the plain decimal value with no formatting, for example 1200 is shown as "1200".
     */
    public void setCount(int count) {
        mTxtCount.setText(String.valueOf(count));
    }

    /**
     * Each constant pairs two string resources: the unit shown next to the count and the
     * description shown under it.
     */
    public enum StatisticsType {
        // 课程  时间   提问
        COURSE(R.string.str_p_lesson_txt, R.string.str_p_study_subjects),
        TIME(R.string.str_p_study_minute, R.string.str_p_study_time_dur),
        ANSWER(R.string.str_p_study_problem, R.string.str_p_study_total_answer_problem);

        StatisticsType(int unidResId, int contentResId) {
            this.unidResId = unidResId;
            this.contentResId = contentResId;
        }

        int unidResId;
        int contentResId;

        public int getContentResId() {
            return contentResId;
        }

        public int getUnidResId() {
            return unidResId;
        }
    }


    /**
     * statisticsType must not be null, because both of its resource ids are read at once.
     */
    public void setStatisticsType(StatisticsType statisticsType) {
        mStatisticsType = statisticsType;
        mTxtUnit.setText(mStatisticsType.getUnidResId());
        mTxtStatiContent.setText(mStatisticsType.getContentResId());
    }

    public GrowthRecordStatisticsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_growth_record_study_des_txt, this);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mTxtCount = (TextView) findViewById(R.id.txt_count);
        mTxtUnit = (TextView) findViewById(R.id.txt_statistical_unit);
        mTxtStatiContent = (TextView) findViewById(R.id.txt_statistical_content);
    }


}
