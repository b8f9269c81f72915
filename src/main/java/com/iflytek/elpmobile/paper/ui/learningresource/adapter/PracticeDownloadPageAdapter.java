/*
 * Feeds a ViewPager from a list of pairs: first is the tab title and second is the fragment shown.
 * setPages replaces the list, and because getItemPosition reports every page as gone, the pager
 * then rebuilds all pages from the new list.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.iflytek.elpmobile.framework.ui.base2.BaseFragment;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;

import java.util.ArrayList;

public class PracticeDownloadPageAdapter extends FragmentStatePagerAdapter {

    /**
     * Null until pages are given, and getCount reports 0 while it is null.
     */
    private ArrayList<Pair<String, BaseFragment>> pages;

    public PracticeDownloadPageAdapter(FragmentManager fm) {
        super(fm);
    }

    public PracticeDownloadPageAdapter(FragmentManager fm, ArrayList<Pair<String, BaseFragment>> pages) {
        super(fm);
        this.pages = pages;
    }

    public void setPages(ArrayList<Pair<String, BaseFragment>> pages) {
        this.pages = pages;
        notifyDataSetChanged();
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // A NullPointerException raised while the base class commits its fragment changes is
        // caught here, so it does not propagate.
        try {
            super.finishUpdate(container);
        } catch (NullPointerException nullPointerException) {
            // reported through the ExceptionAspectJ exception-handler advice
        }
    }

    @Override
    public int getCount() {
        return CollectionUtils2.isEmpty(pages) ? 0 : pages.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager drop and recreate every fragment on notifyDataSetChanged,
        // so a replaced list never shows an old fragment at a reused index.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the fragment instance already held in the list. The base class calls this when
        // it needs to create the page at that position.
        return pages.get(position).second;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).first;
    }

}
