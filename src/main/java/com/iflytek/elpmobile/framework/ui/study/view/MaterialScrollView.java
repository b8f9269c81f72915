/*
 * A FixedScrollview that reports each scroll offset change to one optional listener after the
 * superclass has handled it.
 */
package com.iflytek.elpmobile.framework.ui.study.view;

import android.content.Context;
import android.util.AttributeSet;

import com.iflytek.elpmobile.framework.ui.widget.FixedScrollview;

public class MaterialScrollView extends FixedScrollview {

    public interface OnMaterialScrollChangeListener {

        void onScrollChanged(int l, int t, int oldl, int oldt);

    }

    /**
     * Only one listener is held; setting a new one replaces the old one, and null turns reporting
     * off.
     */
    private OnMaterialScrollChangeListener scrollListener;

    public MaterialScrollView(Context context) {
        super(context);
    }

    public MaterialScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass runs first, so the listener sees a change only after the scroll view has
        // processed it.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }


    public void setOnMaterialScrollChangeListener(OnMaterialScrollChangeListener scrollListener) {
        this.scrollListener = scrollListener;
    }
}
