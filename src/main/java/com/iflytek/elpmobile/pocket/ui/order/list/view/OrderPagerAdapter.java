/*
 * Backs a pager of order tabs from a list of IndicatorTitleInfo entries, each supplying a fragment
 * and its title; a null or empty list gives zero pages.
 */
package com.iflytek.elpmobile.pocket.ui.order.list.view;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.pocket.ui.order.list.model.IndicatorTitleInfo;

import java.util.List;

public class OrderPagerAdapter extends FragmentStatePagerAdapter {

    private List<IndicatorTitleInfo> titleInfos;

    public OrderPagerAdapter(FragmentManager fm, List<IndicatorTitleInfo> titleInfos) {
        super(fm);
        this.titleInfos = titleInfos;
    }

    @Override
    public int getCount() {
        return CollectionUtils2.isEmpty(titleInfos) ? 0 : titleInfos.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Out-of-range positions yield null here and an empty title below instead of throwing.
        return CollectionUtils2.isEmpty(titleInfos) ?
                null : titleInfos.size() > position ? titleInfos.get(position).getFragment() : null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return CollectionUtils2.isEmpty(titleInfos) ?
                "" : titleInfos.size() > position ? titleInfos.get(position).getTitle() : "";
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on each notifyDataSetChanged,
        // so changes to titleInfos are picked up.
        return POSITION_NONE;
    }

}
