/*
 * Builds a small panel from an inflated layout with a report entry, a score entry and a divider,
 * and forwards taps to a ClickCallback. The constructors only call the superclass, so init must
 * run before the panel shows anything or reacts to taps. setOnClickCallBack can be called before
 * or after init, because the callback is read only at click time.
 */
package com.iflytek.elpmobile.live.ui.coursehomepage;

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

public class CourseReportAndScoreView extends FrameLayout implements View.OnClickListener{
    private Context context;
    private LinearLayout reportLayout;
    private LinearLayout scoreLayout;
    private View splitLine;
    private ClickCallback callback;

    public CourseReportAndScoreView(Context context){
        super(context);

    }

    /**
     * Inflates into this view itself as the parent, so calling init twice adds a second copy of
     * the layout. With either stage value the score entry and the divider end up GONE, and only
     * the report entry gets this view as its click listener.
     */
    public void init(Context context,int stage){
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_course_report_and_score,this);
        reportLayout = view.findViewById(R.id.ll_course_report);
        scoreLayout = view.findViewById(R.id.ll_course_score);
        splitLine = view.findViewById(R.id.view_split_line);
        if(stage == 1){
            scoreLayout.setVisibility(GONE);
            splitLine.setVisibility(GONE);
        }else {
            splitLine.setVisibility(GONE);
            scoreLayout.setVisibility(GONE);
        }
        reportLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Taps are routed by comparing view ids, so the target is whichever child layout was hit.
        // With no callback registered, the tap is ignored.
        if(view.getId() == scoreLayout.getId()){
            if(callback != null){
                callback.onScoreClick();
            }
        }else if(view.getId() == reportLayout.getId()){
            if(callback != null){
                callback.onReportClick();
            }
        }
    }

    public void setOnClickCallBack(ClickCallback callback){
        this.callback = callback;
    }

    public CourseReportAndScoreView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CourseReportAndScoreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CourseReportAndScoreView(Context context, AttributeSet attrs,
                                    int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    interface ClickCallback{
        void onScoreClick();
        void onReportClick();
    }
}
