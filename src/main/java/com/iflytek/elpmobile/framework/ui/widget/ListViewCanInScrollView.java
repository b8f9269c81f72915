/*
 * Makes a ListView report its whole content height when measured, so all of its rows can be laid
 * out inside a scrolling parent.
 */
package com.iflytek.elpmobile.framework.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 类似ScrollView的ListView
 */
public class ListViewCanInScrollView extends ListView {

    public ListViewCanInScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewCanInScrollView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps its mode in the top two bits, so MAX_VALUE >> 2 is the largest size
        // that fits; AT_MOST lets the list grow to its content.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
