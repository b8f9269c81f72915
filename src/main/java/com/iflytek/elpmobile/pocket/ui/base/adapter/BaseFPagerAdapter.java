/*
 * Feeds a fixed list of fragments to a ViewPager through FragmentPagerAdapter. The page count and
 * page order come straight from the list last passed to setFragments.
 */
package com.iflytek.elpmobile.pocket.ui.base.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class BaseFPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();

    public BaseFPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Copies the given fragments into the adapter's own list, replacing earlier ones. The pager is
     * not notified here.
     */
    public void setFragments(List<Fragment> fragments) {
        this.fragments.clear();
        this.fragments.addAll(fragments);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }
}
