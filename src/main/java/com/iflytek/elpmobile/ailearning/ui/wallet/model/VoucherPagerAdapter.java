/*
 * Pager adapter that shows one page per VoucherType, taking the page's fragment and tab title from
 * that entry. An empty list or an out-of-range position gives a null fragment and an empty title.
 */
package com.iflytek.elpmobile.ailearning.ui.wallet.model;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.iflytek.elpmobile.framework.utils.CollectionUtils2;

import java.util.List;

public class VoucherPagerAdapter extends FragmentStatePagerAdapter {
    private List<VoucherType> ticketTypes;
    private FragmentManager fm;

    public VoucherPagerAdapter(FragmentManager fm, List<VoucherType> voucherTypes) {
        super(fm);
        this.ticketTypes = voucherTypes;
        this.fm = fm;
    }

    @Override
    public int getCount() {
        return CollectionUtils2.isEmpty(ticketTypes) ? 0 : ticketTypes.size();
    }

    @Override
    public Fragment getItem(int position) {
        return CollectionUtils2.isEmpty(ticketTypes) || ticketTypes.size() <= position
                ? null : ticketTypes.get(position).fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return CollectionUtils2.isEmpty(ticketTypes) || ticketTypes.size() <= position
                ? "" : ticketTypes.get(position).title;
    }

    /**
     * Reporting POSITION_NONE for every object makes the pager treat all pages as changed on
     * notifyDataSetChanged, so it rebuilds them instead of keeping stale fragments.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
