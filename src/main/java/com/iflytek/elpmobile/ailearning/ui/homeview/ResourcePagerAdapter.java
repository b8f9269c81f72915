/*
 * Gives a ViewPager one page per entry of an IndicatorTitleInfo list, taking each page's fragment
 * and title from that entry; an empty list or an out-of-range position yields a null fragment or
 * an empty title.
 */
package com.iflytek.elpmobile.ailearning.ui.homeview;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.iflytek.elpmobile.framework.utils.CollectionUtils2;

import java.util.List;

public class ResourcePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Kept by reference, so the caller's later changes to the list show on the next data change.
     */
    private List<IndicatorTitleInfo> titleInfos;

    public ResourcePagerAdapter(FragmentManager fm, List<IndicatorTitleInfo> fragmentTitles) {
        super(fm);
        this.titleInfos = fragmentTitles;
    }

    @Override
    public int getCount() {
        return CollectionUtils2.isEmpty(titleInfos) ? 0 : titleInfos.size();
    }

    @Override
    public Fragment getItem(int position) {
        return !CollectionUtils2.isEmpty(titleInfos) && titleInfos.size() > position
                ? titleInfos.get(position).getFragment() : null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return !CollectionUtils2.isEmpty(titleInfos) && titleInfos.size() > position
                ? titleInfos.get(position).getTitle() : "";
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE for every page makes each notifyDataSetChanged rebuild all pages.
        return POSITION_NONE;
    }
}
