/*
 * Provides a FrameLayout with a course-report entry and a course-score entry separated by a line,
 * and forwards taps to a callback. The constructors only build the frame. initView must be called
 * afterwards to inflate the layout, find the child views and register the click listener. The host
 * sets the callback with setOnClickCallBack, and onClick matches clicks by view id and ignores
 * them while no callback is set.
 */
package com.iflytek.elpmobile.pocket.ui.coursehomepage;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.iflytek.elpmobile.pocket.R;

public class CourseReportAndScoreView extends FrameLayout implements View.OnClickListener {

    private Context mContext;
    /**
     * Null until setOnClickCallBack is called; onClick checks it before each call.
     */
    private CourseReportCallback mCallback;

    private View mViewSplitLine;
    private LinearLayout mLlCourseReport;
    private LinearLayout mLlCourseScore;


    public CourseReportAndScoreView(Context context) {
        super(context);
    }

    public CourseReportAndScoreView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CourseReportAndScoreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CourseReportAndScoreView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * Inflates the layout with this view as the attached parent, so its children are added
     * directly here; calling this twice would add a second copy.
     */
    public void initView(Context context,int liveType) {
        this.mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_course_report_and_score,this);
        mLlCourseReport = (LinearLayout) view.findViewById(R.id.ll_course_report);
        mLlCourseScore = (LinearLayout) view.findViewById(R.id.ll_course_score);
        mViewSplitLine = view.findViewById(R.id.view_split_line);
        // 1 = live course
        if (liveType == 1){
            mLlCourseScore.setVisibility(GONE);
            mViewSplitLine.setVisibility(GONE);
        }else {
            mViewSplitLine.setVisibility(GONE);
            mLlCourseScore.setVisibility(GONE);
        }
        // Registers this view as the report entry's click handler, and onClick then dispatches by
        // comparing view ids.
        mLlCourseReport.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Reads the child views' ids, so initView must have run before any click reaches here; the
        // match works as long as the two entries have distinct ids in the layout.
        if (v.getId() == mLlCourseScore.getId()){
            if (mCallback != null){
                mCallback.onScoreClick();
            }
        } else if (v.getId() == mLlCourseReport.getId()){
            if (mCallback != null){
                mCallback.onReportClick();
            }
        }
    }

    public void setOnClickCallBack(CourseReportCallback callback){
        this.mCallback = callback;
    }

    /**
     * Package-private, so only classes in this package can implement it and pass it to
     * setOnClickCallBack.
     */
    interface CourseReportCallback{

        void onReportClick();

        void onScoreClick();
    }
}
