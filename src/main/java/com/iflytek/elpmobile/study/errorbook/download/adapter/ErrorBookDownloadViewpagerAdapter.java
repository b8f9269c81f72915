/*
 * Supplies a ViewPager with two fixed pages of error book download lists, the first sorted by time
 * and the second by subject. Each page is built once, and both get the same item list as
 * arguments. getItem hands back the cached fragments. POSITION_NONE makes the pager rebuild its
 * pages on every data change notification, and saveState returns null, so no pager state is saved.
 */
package com.iflytek.elpmobile.study.errorbook.download.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.study.errorbook.download.fragment.ErrorBookDownloadListFragment;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookItemInfo;

import java.util.ArrayList;

public class ErrorBookDownloadViewpagerAdapter extends FragmentStatePagerAdapter {

    private static final String[] PAGE_TITLES = new String[]{"按时间排序", "按学科排序"};
    private ArrayList<ErrorBookDownloadListFragment> fragments;
    private ArrayList<ErrorBookItemInfo> items;

    public ErrorBookDownloadViewpagerAdapter(FragmentManager fm, ArrayList<ErrorBookItemInfo> items) {
        super(fm);
        this.fragments = new ArrayList<>();
        this.items = items;
        initFragments();
    }

    private void initFragments() {
        // One fragment is made per title, and i == 0 turns on time sorting, so the order of
        // PAGE_TITLES must match.
        for (int i = 0; i < PAGE_TITLES.length; i++) {
            ErrorBookDownloadListFragment fragment = new ErrorBookDownloadListFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean(ErrorBookDownloadListFragment.SORT_BY_TIME_KEY, i == 0);
            bundle.putParcelableArrayList(ErrorBookDownloadListFragment.DOWNLOAD_LIST_KEY, items);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
    }

    @Override
    public ErrorBookDownloadListFragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // Any Throwable from the base finishUpdate is caught and only logged, so the pager keeps
        // running.
        try {
            super.finishUpdate(container);
        } catch (Throwable e) {
            Logger.log("RecommendPracticeFragment", "Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
        }
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return PAGE_TITLES[position];
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
