/*
 * Inflates the recommend layout into itself as a vertical container, looks up its header and list
 * views, and hides the header during construction. Nothing in the class fills the list or shows
 * the header again.
 */
package com.iflytek.elpmobile.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocket.R;

public class RecommendCourseView extends LinearLayout {

    private ListView recommendList;
    private View headView;

    public RecommendCourseView(Context context) {
        this(context, null);
    }

    public RecommendCourseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_recommend_layout, this, true);
        setOrientation(VERTICAL);
        headView = findViewById(R.id.recommend_head);
        recommendList = (ListView) findViewById(R.id.lv_recommend);

        headView.setVisibility(GONE);
    }
}
