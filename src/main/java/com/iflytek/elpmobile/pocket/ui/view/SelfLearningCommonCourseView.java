/*
 * Compound LinearLayout that inflates a title and a three-column grid RecyclerView of courses.
 * Course data goes straight to the adapter. Course clicks come back from the adapter to this view,
 * which passes them on to an optional outside listener. The title can be set after construction.
 */
package com.iflytek.elpmobile.pocket.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.framework.cache.model.SelfHotVideoInfo;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.adapter.SelfCommonCourseAdapter;

import java.util.List;

public class SelfLearningCommonCourseView extends LinearLayout implements SelfCommonCourseAdapter.OnCourseClickListener {

    private RecyclerView mRecyclerView;
    private SelfCommonCourseAdapter mAdapter;
    private TextView mTvTitle;
    private SelfHotVideoClickListener hotVideoClickListener;

    public interface SelfHotVideoClickListener {
        void onHotVideoClick(SelfHotVideoInfo.SelfHotVideo mVideo);
    }

    public SelfLearningCommonCourseView(Context context) {
        this(context, null);
    }

    public SelfLearningCommonCourseView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelfLearningCommonCourseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Called from the constructor. It inflates into this view as root, so calling it again adds a
     * second copy of the layout.
     */
    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.self_learning_common_course_layout, this);
        mTvTitle = findViewById(R.id.self_learning_recommend_title);
        mRecyclerView = findViewById(R.id.self_lea_comm_list);
        // Three items per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        mAdapter = new SelfCommonCourseAdapter(context);
        mRecyclerView.setAdapter(mAdapter);
        // This view is the adapter's click listener, so every item click passes through onClick
        // below.
        mAdapter.setOnItemClickListener(this);
    }

    /**
     * Hands the list to the adapter unchanged, and the adapter decides how to refresh.
     */
    public void notifiyDataChange(List<SelfHotVideoInfo.SelfHotVideo> mSelfHotVideoList) {
        mAdapter.setCourses(mSelfHotVideoList);
    }

    @Override
    public void onClick(SelfHotVideoInfo.SelfHotVideo video) {
        if (hotVideoClickListener != null) {
            hotVideoClickListener.onHotVideoClick(video);
        }
    }

    /**
     * Replaces any earlier listener. Passing null stops clicks from being forwarded.
     */
    public void setHotVideoClickListener(SelfHotVideoClickListener clickListener) {
        hotVideoClickListener = clickListener;
    }

    /**
     * The null check covers a layout that lacks the title view, in which case the call does
     * nothing.
     */
    public void setTitle(String setTitle) {
        if (mTvTitle != null) {
            mTvTitle.setText(setTitle);
        }
    }
}
