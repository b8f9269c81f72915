/*
 * Puts one title per pager page in a horizontally scrolling row and keeps the highlight in step
 * with the pager. setViewPager builds a TextView per title and registers this view as the pager's
 * page listener. A tap goes to onTabClick, which only turns the pager; the pager's onPageSelected
 * then updates currentTab and restyles the row. setCurrentTab sets the pager and the highlight
 * directly. The selected tab is drawn bold and dark and scrolled toward the middle of the view.
 */
package com.iflytek.elpmobile.study.room.home.view.tab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * A scrolling row of tab titles bound to a ViewPager: the pager's page is the selected tab, and a
 * tap on a tab turns the pager to its page.
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private static final int SELECTED_COLOR = Color.parseColor("#FF333333");
    private static final int UNSELECTED_COLOR = Color.parseColor("#FF999999");

    private final LinearLayout tabsContainer;
    private ViewPager viewPager;
    /**
     * Index into tabsContainer's children; an index with no child highlights nothing and skips the
     * scroll, because getChildAt returns null there.
     */
    private int currentTab;
    private boolean snapOnTabClick;
    private boolean tabClickEnable = true;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Lets the container fill the view's width when the titles together are narrower than the
        // view.
        setFillViewport(true);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager, String[] titles) {
        this.viewPager = viewPager;
        // Removing first keeps the listener from being added twice when setViewPager is called
        // again with the same pager.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        // Every call rebuilds the tabs from titles, so the title count should match the pager's
        // page count.
        tabsContainer.removeAllViews();
        // 12 dp converted to pixels, e.g. density 3.0 gives 36 px on each side of a title.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Taken from the pager so the highlight matches the page it already shows.
        currentTab = viewPager.getCurrentItem();
        updateTabSelection();
    }

    /** When true a tab tap turns the pager without the scroll animation. */
    public void setSnapOnTabClick(boolean snapOnTabClick) {
        this.snapOnTabClick = snapOnTabClick;
    }

    /** Taps on tabs are ignored while false. */
    public void setOnTabClickEnable(boolean enable) {
        this.tabClickEnable = enable;
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        if (viewPager != null) {
            // The pager may report the change back through onPageSelected, which sets the same
            // index again.
            viewPager.setCurrentItem(currentTab);
        }
        updateTabSelection();
    }

    private void onTabClick(int position) {
        // Taps before setViewPager, or while disabled, do nothing.
        if (!tabClickEnable || viewPager == null) {
            return;
        }
        // The second argument is smoothScroll, so snapping means no animation.
        viewPager.setCurrentItem(position, !snapOnTabClick);
    }

    private void updateTabSelection() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            boolean selected = i == currentTab;
            tab.setTextColor(selected ? SELECTED_COLOR : UNSELECTED_COLOR);
            tab.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab != null) {
            // Scrolls so the tab sits centred: a tab at left 300 and width 100 in a 400-wide view
            // gives 300 - (400 - 100) / 2 = 150; tabs near the start clamp to 0.
            smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
        }
    }

    /**
     * Unused; the highlight changes only when a page is selected.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Called after a swipe as well as a tap, so both paths restyle through here.
        currentTab = position;
        updateTabSelection();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
