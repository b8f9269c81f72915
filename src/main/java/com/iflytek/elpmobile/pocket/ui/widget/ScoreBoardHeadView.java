/*
 * A vertical LinearLayout that inflates a header layout into itself and shows a course name and an
 * attendance text, both set at once through setViewContent.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocket.R;

public class ScoreBoardHeadView extends LinearLayout {

    private Context mContext;

    private TextView mCourseSituationTv;
    private TextView mCoureNameTv;

    public ScoreBoardHeadView(Context context) {
        this(context, null);
    }

    public ScoreBoardHeadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScoreBoardHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Inflating with this view as root attaches the layout's children straight into it, so
        // findViewById in initView finds them.
        LayoutInflater.from(context).inflate(R.layout.score_board_head_view, this);
        this.setOrientation(VERTICAL);
        initView();
    }

    private void initView() {
        mCoureNameTv = findViewById(R.id.course_name_tv);
        mCourseSituationTv = findViewById(R.id.course_attended_situation);
    }

    /**
     * Both texts are replaced on every call; the views exist from construction on.
     */
    public void setViewContent(String courseName, String situation) {
        mCoureNameTv.setText(courseName);
        mCourseSituationTv.setText(situation);
    }
}
