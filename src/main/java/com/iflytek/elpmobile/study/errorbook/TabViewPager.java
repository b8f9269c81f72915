/*
 * Combines a ViewPager with a row of TabView headers built from the adapter's page titles. A tab
 * click moves the pager to that tab's page. The pager's onPageSelected first forwards the position
 * to an outside listener, then moves the highlight. currentIndex records the highlighted tab, and
 * setTabSelectStatus uses it to clear the old highlight. The constructors inflate the layout, so
 * the pager exists before any adapter is set.
 */
package com.iflytek.elpmobile.study.errorbook;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.iflytek.elpmobile.R;

import java.util.ArrayList;

public class TabViewPager extends LinearLayout implements ViewPager.OnPageChangeListener {

    private Context context;

    private ViewPager viewPager;

    private FragmentStatePagerAdapter pagerAdapter;

    private ViewPager.OnPageChangeListener pageChangeListener;

    private ArrayList<TabView> tabViews = new ArrayList<>();

    private LinearLayout tabContainer;

    private String[] titles;

    private int currentIndex = 0;

    private void initView() {
        inflate(context, R.layout.tab_view_pager, this);
        viewPager = (ViewPager) findViewById(R.id.tab_view_pager);
        viewPager.setOnPageChangeListener(this);
        tabContainer = (LinearLayout) findViewById(R.id.tab_container);
    }

    /**
     * Clicks on the tab that is already highlighted are ignored. For any other tab, only the pager
     * is moved; the highlight changes later, when the pager calls onPageSelected.
     */
    private View.OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v instanceof TabView) {
                int selectItem = ((TabView) v).getIndex();
                if (selectItem != currentIndex) {
                    setCurrentItem(selectItem);
                }
            }
        }
    };


    /**
     * currentIndex must be a valid index into tabViews, because its tab is cleared first. A
     * position at or beyond the tab count highlights nothing but is still stored.
     */
    private void setTabSelectStatus(int position) {
        tabViews.get(currentIndex).setSelectedStatus(false);
        if (position < tabViews.size()) {
            tabViews.get(position).setSelectedStatus(true);
        }
        currentIndex = position;
    }

    public void clearTabs() {
        tabViews.clear();
    }

    /**
     * Gives each tab a fixed px140 width with px205 left and px85 right margins. The tab at index
     * 1 has zero margins. For example, with two tabs, the first sits px205 from the left and the
     * second directly after its px85 right margin. Tab 0 is highlighted, but currentIndex is not
     * reset here.
     */
    private void populateTabsWeighted() {
        clearTabs();
        tabContainer.removeAllViews();
        int count = this.pagerAdapter.getCount();
        LayoutParams lp;
        for (int i = 0; i < count; i++) {
            int width = (int) getResources().getDimension(R.dimen.px140);
            lp = new LayoutParams(width, LayoutParams.MATCH_PARENT);
            int left = (int) getResources().getDimension(R.dimen.px205);
            int right = (int) getResources().getDimension(R.dimen.px85);
            lp.setMargins(left, 0, right, 0);
            TabView tabView = new TabView(context, (String) this.pagerAdapter.getPageTitle(i), i);
            if (i == 1) {
                lp.setMargins(0, 0, 0, 0);
            }
            tabView.setOnClickListener(tabClickListener);
            tabContainer.addView(tabView, lp);
            tabViews.add(tabView);
        }
        tabViews.get(0).setSelectedStatus(true);
    }

    private void populateTabsEqual() {
        clearTabs();
        currentIndex = 0;
        tabContainer.removeAllViews();
        // One weighted LayoutParams with zero width and weight 1 is shared by all tabs, so the
        // tabs split the row equally.
        LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
        int count = this.pagerAdapter.getCount();
        for (int i = 0; i < count; i++) {
            TabView tabView = new TabView(context, (String) this.pagerAdapter.getPageTitle(i), i);
            tabView.setOnClickListener(tabClickListener);
            tabContainer.addView(tabView, lp);
            tabViews.add(tabView);
        }
        // Throws if the adapter has no pages, because tabViews is then empty.
        tabViews.get(0).setSelectedStatus(true);
    }

    /**
     * Always rebuilds with equal widths, even if the tabs were first built weighted. The highlight
     * follows the pager's current page.
     */
    public void refreshTabs() {
        populateTabsEqual();
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
            setTabSelectStatus(viewPager.getCurrentItem());
        }
    }

    /**
     * The parameter shadows the field. The field is reset to 0 to match the highlight that
     * populateTabsWeighted puts on tab 0. Then the pager jumps to the requested page without
     * animation, and the tab for the page it actually shows is highlighted. For example, passing 2
     * with three pages clears tab 0 and highlights tab 2.
     */
    public void setAdapterWithTabs(FragmentStatePagerAdapter adapter, int currentIndex) {
        if (adapter == null) {
            return;
        }
        this.currentIndex = 0;
        pagerAdapter = adapter;
        viewPager.setAdapter(adapter);
        populateTabsWeighted();
        viewPager.setCurrentItem(currentIndex, false);
        setTabSelectStatus(viewPager.getCurrentItem());
    }

    /**
     * Same as setAdapterWithTabs, but with equal-width tabs, and it stays on tab 0 without moving
     * the pager.
     */
    public void setAdapter(FragmentStatePagerAdapter adapter) {
        if (adapter == null) return;
        this.currentIndex = 0;
        this.pagerAdapter = adapter;
        this.viewPager.setAdapter(adapter);
        populateTabsEqual();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public ViewPager getViewPager() {
        return this.viewPager;
    }

    /**
     * Only moves the pager. The tab highlight follows through onPageSelected.
     */
    public void setCurrentItem(int item) {
        if (this.viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        this.viewPager.setCurrentItem(item);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Only page selection reaches the outside listener. The scroll callbacks are not forwarded.
     */
    @Override
    public void onPageSelected(int position) {
        if (this.pageChangeListener != null) {
            this.pageChangeListener.onPageSelected(position);
        }
        setTabSelectStatus(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public TabViewPager(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public TabViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }
}
