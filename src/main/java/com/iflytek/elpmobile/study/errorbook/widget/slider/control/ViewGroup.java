/*
 * A vertical scroll container with its scroll bar hidden that holds a single vertical
 * LinearLayout. Item views are added to that layout, which ConfigViewController reads back as
 * child 0.
 */
package com.iflytek.elpmobile.study.errorbook.widget.slider.control;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

public class ViewGroup extends NestedScrollView {

    LinearLayout contentLayout;
    private Context context;

    public ViewGroup(Context context) {
        super(context);
        this.context = context;
        setVerticalScrollBarEnabled(false);
        contentLayout = new LinearLayout(this.context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // The layout is full width, with its height wrapping its items, so the view scrolls once
        // the items exceed its own height.
        contentLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        addView(contentLayout);
    }

    public void addItemView(BaseView view) {
        if (view != null && contentLayout != null) {
            contentLayout.addView(view);
        }
    }

    public Context getmContext() {
        return context;
    }

}
