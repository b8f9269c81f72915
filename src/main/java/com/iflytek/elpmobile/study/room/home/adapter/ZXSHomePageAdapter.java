/*
 * Supplies one fragment per TabInfo to the home ViewPager. setTabInfos swaps the list and
 * notifies; because getItemPosition always answers POSITION_NONE, every existing page is then
 * dropped and rebuilt through getItem. getItem resolves a fragment class name from the tab's
 * subject code via HomeTabType, instantiates it through HomeDataManager and passes the subject
 * code as the "subjectCode" argument.
 */
package com.iflytek.elpmobile.study.room.home.adapter;

import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.iflytek.elpmobile.study.room.home.HomeDataManager;
import com.iflytek.elpmobile.study.room.home.base.BaseFragment;
import com.iflytek.elpmobile.study.room.home.modle.HomeTabType;
import com.iflytek.elpmobile.study.room.home.modle.TabInfo;

import java.util.ArrayList;
import java.util.List;

public class ZXSHomePageAdapter extends FragmentStatePagerAdapter {

    private List<TabInfo> tabInfos = new ArrayList<>();

    public ZXSHomePageAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * 设置tab info
     *
     * @param infoList
     */
    public void setTabInfos(List<TabInfo> infoList) {
        this.tabInfos = infoList;
        notifyDataSetChanged();
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        try {
            // A NullPointerException from the superclass while committing the page transaction is
            // caught and ignored.
            super.finishUpdate(container);
        } catch (NullPointerException nullPointerException) {

        }
    }

    @Override
    public int getCount() {
        return tabInfos.size();
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;
        String fragmentName = HomeTabType.getFragmentName(tabInfos.get(position).getSubjectCode());
        // On API levels below KITKAT no fragment is created and no arguments are set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            fragment = (BaseFragment) HomeDataManager.createInstance(fragmentName);
        }
        if (fragment != null) {
            Bundle bundle = new Bundle();
            bundle.putString("subjectCode", tabInfos.get(position).getSubjectCode());
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Nullable
    @Override
    public Parcelable saveState() {
        // Returning null means no page fragment state is saved, so pages start fresh after the
        // pager is restored.
        return null;
    }
}
