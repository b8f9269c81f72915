/*
 * Feeds a view pager one page per indicator entry, taking each page's fragment and title from the
 * entry at that position. A null or empty list gives zero pages.
 */
package com.iflytek.elpmobile.ailearning.ui.paperanalyse.view;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.iflytek.elpmobile.ailearning.ui.paperanalyse.model.IndicatorInfo;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;

import java.util.List;

/**
 * 描述：考试分析结果展示页面的pager适配器
 */
public class PaperAnalysePagerAdapter extends FragmentStatePagerAdapter {

    private List<IndicatorInfo> indicators;

    public PaperAnalysePagerAdapter(FragmentManager fm, List<IndicatorInfo> indicators) {
        super(fm);
        this.indicators = indicators;
    }

    @Override
    public int getCount() {
        return CollectionUtils2.isEmpty(indicators) ? 0 : indicators.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A position at or past the list size returns null instead of throwing.
        if (!CollectionUtils2.isEmpty(indicators) && indicators.size() > position) {
            return indicators.get(position).getFragment();
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Gives an empty title for positions that have no entry.
        return !CollectionUtils2.isEmpty(indicators) && indicators.size() > position ?
            indicators.get(position).getTitle() : "";
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as changed. After notifyDataSetChanged it
        // rebuilds all pages from the current list rather than keeping stale fragments.
        return POSITION_NONE;//做数据切换
    }
}
