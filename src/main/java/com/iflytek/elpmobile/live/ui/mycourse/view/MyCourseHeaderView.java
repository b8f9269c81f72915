/*
 * A header row that wraps a MyCourseTitleView. The constructor inflates the layout into itself and
 * keeps the callback. It then sends the title's clicks to onClick, which passes only title clicks
 * on to the listener. setTitleViewState hands the search-filter flag to the title.
 */
package com.iflytek.elpmobile.live.ui.mycourse.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.pocket.R;

public class MyCourseHeaderView extends LinearLayout implements View.OnClickListener {
    private MyCourseTitleView titleView;
    private final OnTitleClickListener listener;

    public interface OnTitleClickListener {
        void onTitleClick();
    }

    public MyCourseHeaderView(Context context, OnTitleClickListener l) {
        super(context);
        inflate(context, R.layout.pocket_my_course_header_view, this);
        listener = l;
        bindViews();
    }

    private void bindViews() {
        titleView = (MyCourseTitleView) findViewById(R.id.title_view);
        titleView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With a null listener a title click does nothing.
        if (v == titleView && listener != null) {
            listener.onTitleClick();
        }
    }

    public void setTitleViewState(boolean hasSearchFilter) {
        titleView.setState(hasSearchFilter);
    }
}
