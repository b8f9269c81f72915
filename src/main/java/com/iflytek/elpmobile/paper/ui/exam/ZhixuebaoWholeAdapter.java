/*
 * Pages the given fragments in list order, titling each page from the array. The list and the
 * array are kept by reference, not copied.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * One page per fragment, titled by the title at the same index (subject tabs).
 */
public class ZhixuebaoWholeAdapter extends FragmentStatePagerAdapter {

    private final List<? extends Fragment> fragments;
    private final String[] titles;

    public ZhixuebaoWholeAdapter(FragmentManager fm, List<? extends Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Called only for positions below getCount, so a null list never reaches this.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null array, or a position past its end, gets a null title instead of an exception.
        return titles != null && position < titles.length ? titles[position] : null;
    }
}
