package com.iflytek.elpmobile.pocket.ui.widget.tabfragment;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTabHost;

import java.util.ArrayList;
import java.util.List;

/**
 * A FragmentTabHost that remembers its tabs' tags in order, so the fragment of a tab can be found
 * by the tab's index.
 */
public class TabFragmentHost extends FragmentTabHost {
    private final List<String> mTabTags = new ArrayList<String>();
    private FragmentManager mFragmentManager;

    public TabFragmentHost(Context context) {
        super(context);
    }

    public TabFragmentHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setup(Context context, FragmentManager manager, int containerId) {
        super.setup(context, manager, containerId);
        mFragmentManager = manager;
    }

    @Override
    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        super.addTab(tabSpec, clss, args);
        mTabTags.add(tabSpec.getTag());
    }

    @Override
    public void clearAllTabs() {
        super.clearAllTabs();
        mTabTags.clear();
    }

    /**
     * The fragment of the tab at index, or null when the index is out of range or the tab's
     * fragment has not been created yet.
     */
    public Fragment findFragmentByIndex(int index) {
        if (mFragmentManager == null || index < 0 || index >= mTabTags.size()) {
            return null;
        }
        return mFragmentManager.findFragmentByTag(mTabTags.get(index));
    }
}
