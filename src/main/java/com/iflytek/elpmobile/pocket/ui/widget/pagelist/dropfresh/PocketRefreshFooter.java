package com.iflytek.elpmobile.pocket.ui.widget.pagelist.dropfresh;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

/**
 * The load-more footer the paged lists set on their SmartRefreshLayout: a line of text and a
 * spinner that follow the load-more state.
 */
public class PocketRefreshFooter extends ClassicsFooter {

    public PocketRefreshFooter(Context context) {
        this(context, null);
    }

    public PocketRefreshFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
