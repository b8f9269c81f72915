/*
 * Manages the tabs of a TabFragmentHost that each constructor looks up under android.R.id.tabhost
 * and sets up with android.R.id.tabcontent as the content container. Each added tab gets its next
 * zero-based index, a tag built from that index, an indicator view inflated from a layout
 * resource, and a fragment class with optional arguments. The tab's record is stored in a
 * SparseArray keyed by index before the tab is handed to the host. Lookups of tag and indicator go
 * through that array, while fragment lookup and tab switching go straight to the host.
 */
package com.iflytek.elpmobile.pocket.ui.widget.tabfragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class TabFragmentManger {

	/**
	 * Per-tab record; indicator stays null until the private addTabFragment inflates it.
	 */
	private static class TabFragmentItem {
		View indicator;
		String tag;// mTabHost中使用的Tag
		int tabLayoutId;// Tab的样式资源Id
		Class fragmentClass;// 点击Tag跳转的Fragment
		Bundle bundle;

		public TabFragmentItem(String tag, int tabLayoutId, Class fragmentClass, Bundle args) {
			this.tag = tag;
			this.tabLayoutId = tabLayoutId;
			this.fragmentClass = fragmentClass;
			this.bundle = args;
		}
	}


	/**
	 * Keys are always 0..size-1 in insertion order, since each key is the size at insertion time,
	 * so a size-based range check is enough before get().
	 */
	private SparseArray<TabFragmentItem> mTabFragmentItems = new SparseArray<TabFragmentItem>();// 存储tab
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	private TabFragmentHost mTabHost;

	public TabFragmentManger(Activity activity, FragmentManager fm) {
		mContext = activity;
		// The layout must contain a TabFragmentHost with this id; otherwise the cast throws, or a
		// missing view leaves null and setup fails.
		mTabHost = (TabFragmentHost) activity.findViewById(android.R.id.tabhost);
		mTabHost.setup(mContext, fm, android.R.id.tabcontent);
		mLayoutInflater = LayoutInflater.from(mContext);
	}


	/**
	 * 通过包含tabhost的View创建
	 */
	public TabFragmentManger(View view, FragmentManager fm) {
		mContext = view.getContext();
		mTabHost = (TabFragmentHost) view.findViewById(android.R.id.tabhost);
		mTabHost.setup(mContext, fm, android.R.id.tabcontent);
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	public void addTabFragment(int tabLayoutId, Class fragmentClass) {
		addTabFragment(tabLayoutId, fragmentClass, null);
	}

	public void addTabFragment(int tabLayoutId, Class fragmentClass, Bundle args) {
		// Index equals the current count, e.g. with two tabs present the next is index 2 with tag
		// "tab2".
		int tabIndex = mTabFragmentItems.size();
		String tag = String.format("tab%d", tabIndex);
		TabFragmentItem item = new TabFragmentItem(tag, tabLayoutId, fragmentClass,
				args);
		mTabFragmentItems.put(tabIndex, item);
		addTabFragment(item);
	}

	public void clearAllTabFragments() {
		if (mTabHost.getChildCount() > 0) {
			mTabHost.clearAllTabs();
		}
		// Emptying the array restarts numbering, so the next tab added is again index 0 and
		// "tab0".
		mTabFragmentItems.clear();
	}

	public Fragment findFragmentByIndex(int index) {
		return mTabHost.findFragmentByIndex(index);
	}

	public final View getIndicatorView(int tabIndex) {
		// Out-of-range indices return null rather than throwing.
		if (tabIndex >= 0 && tabIndex < mTabFragmentItems.size()) {
			return mTabFragmentItems.get(tabIndex).indicator;
		}
		return null;
	}

	public final TabFragmentHost getTabFragmentHost() {
		return mTabHost;
	}

	public final String getTabTag(int tabIndex) {
		if (tabIndex >= 0 && tabIndex < mTabFragmentItems.size()) {
			return mTabFragmentItems.get(tabIndex).tag;
		}
		return null;
	}

	public void setCurrentTab(int tabIndex) {
		mTabHost.setCurrentTab(tabIndex);
	}

	/**
	 * Replaces every existing tab; index i pairs tabLayouts[i] with tabFragments[i], and no
	 * arguments are passed.
	 */
	public void setTabFragments(Integer[] tabLayouts, Class[] tabFragments) {
		if (tabLayouts.length != tabFragments.length) {
			throw new IllegalArgumentException(
					"tabLayouts.length must equal tabFragments.length");
		}
		clearAllTabFragments();
		for (int i = 0; i < tabLayouts.length; i++) {
			addTabFragment(tabLayouts[i], tabFragments[i], null);
		}
	}

	private void addTabFragment(TabFragmentItem info) {
		// Inflated without a parent, then stored on the item so getIndicatorView can return it
		// later.
		View indicatorView = mLayoutInflater.inflate(info.tabLayoutId, null);
		info.indicator = indicatorView;
		mTabHost.addTab(
				mTabHost.newTabSpec(info.tag).setIndicator(indicatorView),
				info.fragmentClass, info.bundle);
	}
}
