/*
 * Base FrameLayout that, on construction, inflates the layout a subclass names in getLayoutId and
 * adds it as a full-size child.
 */
package com.iflytek.elpmobile.paper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public abstract class BaseViewEx extends FrameLayout {

    protected abstract int getLayoutId();
    protected abstract void initViews();

    public BaseViewEx(Context context) {
        this(context, null);
    }

    public BaseViewEx(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public BaseViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(getContext());

        // getLayoutId runs from the superclass constructor, before subclass fields are set, so it
        // must return a value that does not depend on instance fields.
        View view = inflater.inflate(getLayoutId(), null);

        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
