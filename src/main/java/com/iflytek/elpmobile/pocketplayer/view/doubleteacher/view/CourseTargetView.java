/*
 * Shows a course target card whose text and title image switch between the chapter introduction
 * and the chapter summary of the current live course. The constructor inflates the layout into
 * this view and caches its parts. setCourseStatus then reads the first resource of the course held
 * by the KDKTManager singleton and swaps both the text and the title background.
 */
package com.iflytek.elpmobile.pocketplayer.view.doubleteacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.util.ViewUtils;
import com.iflytek.elpmobile.pocketplayer.view.doubleteacher.model.DTResourceInfo;

public class CourseTargetView extends LinearLayout {

    public enum CourseStatus {
        START, SUMMARY,
    }

    public CourseTargetView(Context context) {
        this(context, null);
    }

    public CourseTargetView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.kdkt_zb_dt_course_target_view, this, true);

        mRootView = findViewById(R.id.kdkt_zb_course_target_root);
        mTvTitle = findViewById(R.id.kdkt_zb_course_target_title);
        mTvContent = findViewById(R.id.kdkt_zb_course_target);
        // A tap on the content text is forwarded as a click on this whole view, so a click
        // listener set on CourseTargetView also fires when the text is tapped.
        mTvContent.setOnClickListener(view -> performClick());
        ViewUtils.setViewBackground(mRootView, R.drawable.kdkt_dt_course_tagert_view_bg);
    }

    private final FrameLayout mRootView;
    private final ImageView mTvTitle;
    private final TextView mTvContent;

    public void setCourseStatus(CourseStatus status) {
        switch (status) {
            case START:
                // Both cases read resource index 0, so the live course's resource list must hold
                // at least one entry before this is called; otherwise get(0) throws.
                mTvContent.setText(KDKTManager.getInstance().liveResources.liveInfo.getCourseInfo().getResourceList().get(0).chapterIntroduction);
                ViewUtils.setViewBackground(mTvTitle, R.drawable.kdkt_dt_course_tagert_start);
                break;
            case SUMMARY:
                mTvContent.setText(KDKTManager.getInstance().liveResources.liveInfo.getCourseInfo().getResourceList().get(0).chapterSummary);
                ViewUtils.setViewBackground(mTvTitle, R.drawable.kdkt_dt_course_tagert_summary);
                break;
            default:
                break;
        }
    }
}
