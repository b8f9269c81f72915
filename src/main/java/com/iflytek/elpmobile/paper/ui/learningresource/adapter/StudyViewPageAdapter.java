/*
 * Pages a ViewPager through prebuilt ExpandCategoryTreeView instances, with titles taken from a
 * parallel list by the same index. Each page view is also the key object returned for its
 * position.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.adapter;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.iflytek.elpmobile.paper.ui.learningresource.widget.ExpandCategoryTreeView;

import java.util.List;

public class StudyViewPageAdapter extends PagerAdapter {
    private List<ExpandCategoryTreeView> pageViews = null;
    private List<String> titles = null;

    public StudyViewPageAdapter(List<String> titles, List<ExpandCategoryTreeView> pageViews) {
        this.pageViews = pageViews;
        this.titles = titles;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(pageViews.get(position));

    }

    @Override
    public int getCount() {
        // A null page list counts as having no pages.
        if (pageViews == null) {
            return 0;
        }
        return pageViews.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Defers to the default, so notifyDataSetChanged keeps pages that already exist instead of
        // rebuilding them.
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Assumes titles has at least as many entries as pageViews.
        return titles.get(position);
    }

    @Override
    public Object instantiateItem(View container, int position) {

        ((ViewPager) container).addView(pageViews.get(position));
        // Returning the view itself lets isViewFromObject match it by identity.
        return pageViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
