/*
 * ViewPager adapter over a list of ready-made page views. instantiateItem adds the view at the
 * position to the pager and returns the view itself as its key, and destroyItem removes it again.
 */
package com.iflytek.elpmobile.pocket.ui.base.adapter;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class ViewBasePagerAdapterEx extends PagerAdapter {

    private List<View> views;

    public ViewBasePagerAdapterEx() {

        views = new ArrayList<>();
    }

    /**
     * The container is cast to ViewPager, so it must be one.
     */
    @Override
    public void destroyItem(View view, int position, Object object) {

        ((ViewPager)view).removeView((View) object);

    }
    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * The same view object serves as page and key, so isViewFromObject matches by identity.
     */
    @Override
    public Object instantiateItem(View view, int position) {
        ((ViewPager)view).addView(views.get(position), 0);
        return views.get(position);
    }

    /**
     * Copies the given views; nothing here notifies the pager of the change.
     */
    public void setList(List<View> views) {
        this.views.clear();
        this.views.addAll(views);
    }
}
