package com.iflytek.elpmobile.pocket.ui.widget.pagelist.dropfresh;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.header.ClassicsHeader;

/**
 * The pull-to-refresh header every SmartRefreshLayout of the app gets by default: a line of text
 * and a spinner that follow the refresh state.
 */
public class CustomRefreshHeader extends ClassicsHeader {

    public CustomRefreshHeader(Context context) {
        this(context, null);
    }

    public CustomRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
