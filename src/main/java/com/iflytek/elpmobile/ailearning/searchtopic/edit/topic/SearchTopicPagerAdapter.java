/*
 * Supplies a ViewPager with one SearchTopicFragment for each SearchTopicInfo in topicInfos; a null
 * list gives no pages.
 */
package com.iflytek.elpmobile.ailearning.searchtopic.edit.topic;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.iflytek.elpmobile.ailearning.searchtopic.edit.topic.mode.SearchTopicInfo;

import java.util.List;

public class SearchTopicPagerAdapter extends FragmentStatePagerAdapter {
    public List<SearchTopicInfo> topicInfos;

    public SearchTopicPagerAdapter(@NonNull FragmentManager fm, List<SearchTopicInfo> topicInfos) {
        super(fm);
        this.topicInfos = topicInfos;
    }

    /**
     * Returns null instead of throwing for a null list or an index outside 0 to size-1.
     */
    private SearchTopicInfo getTopicInfo(int position) {
        if (topicInfos != null && position >= 0 && position < topicInfos.size()) {
            return topicInfos.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        return topicInfos != null ? topicInfos.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        SearchTopicFragment fragment = SearchTopicFragment.newInstance();
        fragment.setSearchTopicInfo(getTopicInfo(position));
        return fragment;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The fragment returned here may be one the state adapter restored, not a new one from
        // getItem. The fragment keeps its info only in a field, so the info for this position is
        // set again on every call.
        Object ret = super.instantiateItem(container, position);
        if (ret instanceof SearchTopicFragment) {
            ((SearchTopicFragment)ret).setSearchTopicInfo(getTopicInfo(position));
        }
        return ret;
    }


}
