/*
 * Draws a single tab, with a title and an indicator, inflated from tab_view into this layout. It
 * starts unselected. setSelectedStatus switches the text colour and shows or hides the indicator.
 * The index tells an owner such as TabViewPager which page the tab stands for.
 */
package com.iflytek.elpmobile.study.errorbook;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;

public class TabView extends LinearLayout {

    private TextView titleView;

    private View indicatorView;

    private Context context;

    private int index = 0;

    private String title;

    public TabView(Context context, String title, int index) {
        super(context);
        this.index = index;
        this.title = title;
        this.context = context;
        init();
    }
    /**
     * The XML constructor sets no title, so the title text is set to null and the index stays 0.
     */
    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        inflate(context, R.layout.tab_view, this);
        titleView = (TextView) findViewById(R.id.txt_title);
        titleView.setText(title);
        indicatorView = findViewById(R.id.layout_indicator);
        setSelectedStatus(false);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * When selected, the indicator is shown and the title gets the select colour. When unselected,
     * the indicator is gone and the title gets the un-select colour.
     */
    public void setSelectedStatus(boolean select) {
        int resColor;
        if (select) {
            resColor = R.color.txt_tab_select;
            indicatorView.setVisibility(VISIBLE);
        }
        else {
            resColor = R.color.txt_tab_un_select;
            indicatorView.setVisibility(GONE);
        }
        titleView.setTextColor(getResources().getColor(resColor));
    }
}
