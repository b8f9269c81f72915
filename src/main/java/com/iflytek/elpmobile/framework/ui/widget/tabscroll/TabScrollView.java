/*
 * Horizontally scrolling strip of tabs built from a list of IndexInfo, with one tab shown as
 * selected and scrolled toward the centre. setTabCount or setTabList stores the entries and the
 * selected position, then refreshTabs rebuilds one TabItemView per entry inside a LinearLayout and
 * marks the selected one. A tap or setCurrentItem moves the selected state between two children
 * and posts a Runnable that smooth-scrolls the chosen tab to the middle. That Runnable is kept in
 * mTabSelector so it can be removed on detach and posted again on attach. onMeasure computes the
 * shared maxTabWidth, which each TabItemView reads to cap its own width.
 */
package com.iflytek.elpmobile.framework.ui.widget.tabscroll;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.R;

import java.util.ArrayList;

public class TabScrollView extends HorizontalScrollView {

	/**
	 * setTabList stores the caller's list itself rather than a copy, so the caller and this view
	 * share it.
	 */
	private ArrayList<IndexInfo> mArrIndex = new ArrayList<>();
	private OnTabReselectedListener mTabReselectListener;
	private final LinearLayout mTabLayout;
	/**
	 * Width cap in pixels for each tab, written by this view's onMeasure and read by
	 * TabItemView.onMeasure; -1 means no cap.
	 */
	private int maxTabWidth;
	/**
	 * Index of the child shown as selected; it is not checked against the number of tabs.
	 */
	private int mSelectedPosition = 0;
	/**
	 * Pending scroll job, or null once it has run; it is kept so it can be removed or posted
	 * again.
	 */
	private Runnable mTabSelector;


	public TabScrollView(Context context) {
		this(context, null);
	}

	public TabScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		mTabLayout = new LinearLayout(context);
		mTabLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		// All tabs sit in this single child, so the scroll view moves them as one row.
		addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

	}

	private void addTab(int position, IndexInfo info) {
		// The position is stored in the tab so the click listener can tell which entry was tapped.
		final TabItemView tabView = new TabItemView(getContext(), info, position);
		tabView.setFocusable(true);
		tabView.setOnClickListener(mTabClickListener);
		mTabLayout.addView(tabView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));

	}

	/**
	 * The scroll runs later through post, after the tab's left edge and widths have been laid out.
	 * Any earlier pending job is removed first, so only the latest target is scrolled to.
	 */
	private void scrollToTab(int pos) {
		final View tabView = mTabLayout.getChildAt(pos);
		if (mTabSelector != null) {
			removeCallbacks(mTabSelector);
		}
		mTabSelector = new Runnable() {
			public void run() {
				// Centres the tab. For example, a tab at left 300 with width 100 in a 500 px view
				// gives 300 - (500 - 100) / 2 = 100.
				final int scrollPos = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
				smoothScrollTo(scrollPos, 0);
				// Clearing the field tells the attach and detach hooks that no job is pending.
				mTabSelector = null;
			}
		};
		post(mTabSelector);
	}

	private void refreshTabs() {
		// Tabs are rebuilt from scratch, so each tab's position equals its index in mArrIndex.
		mTabLayout.removeAllViews();
		final int count = mArrIndex.size();
		for (int i = 0; i < count; i++) {
			addTab(i, mArrIndex.get(i));
		}
		TabItemView selectedView = (TabItemView) mTabLayout.getChildAt(mSelectedPosition);
		// An empty list or an out-of-range selection leaves every tab unselected and skips the
		// scroll.
		if (selectedView == null) {
			return;
		}
		selectedView.setSelectedState(true);
		scrollToTab(mSelectedPosition);
	}

	public int getSelIndex(){
		return mSelectedPosition;
	}
	
	/**
	 * Builds count entries labelled "1" to count, each with result -1 and so the default colour.
	 * For example, count 3 gives labels 1, 2 and 3. A count of zero or less gives no tabs.
	 */
	public void setTabCount(int count, int seletIndex) {
		this.mSelectedPosition = seletIndex;
		mArrIndex.clear();
		for(int i = 1; i <= count; i++){
			IndexInfo info = new IndexInfo();
			info.setIndex("" + i);
			info.setResult(-1);
			mArrIndex.add(info);
		}
		refreshTabs();
	}

	public void setTabList(ArrayList<IndexInfo> arrInfo, int seletIndex) {
		this.mSelectedPosition = seletIndex;
		this.mArrIndex = arrInfo;
		refreshTabs();
	}
	
	/**
	 * A scroll job still pending when the view was detached is posted again, so it runs once the
	 * view is back in a window.
	 */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mTabSelector != null) {
			// Re-post the selector we saved
			post(mTabSelector);
		}
	}

	/**
	 * The job is removed from the queue, but the reference is kept so onAttachedToWindow can post
	 * it again.
	 */
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mTabSelector != null) {
			removeCallbacks(mTabSelector);
		}
	}

	/**
	 * Tapping the tab that is already selected does nothing. Otherwise the selection moves, and
	 * the listener is called only for a tab other than the current one.
	 */
	private final OnClickListener mTabClickListener = new OnClickListener() {
		public void onClick(View view) {
			final TabItemView tabItemView = (TabItemView) view;
			final int currentIndex = tabItemView.getPosition();
			if (currentIndex == mSelectedPosition) {
				return;
			}

			setCurrentItem(currentIndex);

			if (mTabReselectListener != null) {
				mTabReselectListener.onTabReselected(currentIndex);
			}
		}
	};

	/**
	 * A tab item view
	 */
	private class TabItemView extends LinearLayout {
		private Context context;
		private IndexInfo indexInfo;

		/**
		 * These come from view_tab_scroll_layout; the selected state shows exactly one of
		 * normalLayout and selectLayout.
		 */
		private LinearLayout indicator;
		private LinearLayout normalLayout;
		private LinearLayout selectLayout;

		private TextView normalText;
		private TextView selectText;
		private int position = 0;

		private float textSize;

		private String colorValue = "";

		public TabItemView(Context context, AttributeSet attrs) {
			super(context, attrs);
			this.context = context;
			initView();
		}

		public TabItemView(Context context, IndexInfo info, int position) {
			super(context);
			this.position = position;
			this.indexInfo = info;
			this.context = context;
			initView();
		}

		/**
		 * Inflates the tab layout into this view and sets both labels to the entry's index text.
		 * The text and indicator colours come from the result code: 1, 0 and any other value each
		 * pick one of three colours.
		 */
		private void initView() {
			inflate(context, R.layout.view_tab_scroll_layout, this);
			setGravity(Gravity.CENTER);
			normalText = (TextView) findViewById(R.id.txt_title_normal);
			normalText.setText(indexInfo.getIndex());
			selectText = (TextView) findViewById(R.id.txt_title_select);
			selectText.setText(indexInfo.getIndex());
			textSize = normalText.getTextSize();
			switch (indexInfo.getResult()) {
				case 1:
					colorValue = "#2E7D32";
					break;
				case 0:
					colorValue = "#EF6C00";
					break;
				default:
					colorValue = "#C62828";	
					break;
			}	
			normalText.setTextColor(Color.parseColor(colorValue));
			selectText.setTextColor(Color.parseColor(colorValue));
			normalLayout = (LinearLayout) findViewById(R.id.layout_normal);
			selectLayout = (LinearLayout) findViewById(R.id.layout_select);
			indicator = (LinearLayout) findViewById(R.id.layout_indicator);
			indicator.setBackgroundColor(Color.parseColor(colorValue));
			// Every tab starts unselected; refreshTabs or setCurrentItem then marks the chosen
			// one.
			setSelectedState(false);
		}

		public int getPosition() {
			return position;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		/**
		 * Selection swaps which of the two prebuilt layouts is visible instead of restyling a
		 * single one.
		 */
		public void setSelectedState(boolean selected) {

			if (selected) {
				normalLayout.setVisibility(View.GONE);
				selectLayout.setVisibility(View.VISIBLE);
			} else {
				normalLayout.setVisibility(View.VISIBLE);
				selectLayout.setVisibility(View.GONE);
			}
		}

		/**
		 * Measures normally first, then measures again at exactly maxTabWidth if the natural width
		 * is larger. For example, a 250 px tab with a 200 px cap ends up 200 px wide.
		 */
		@Override
		public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			if (maxTabWidth > 0 && getMeasuredWidth() > maxTabWidth) { // Limit
				// the
				// maximum
				// width
				super.onMeasure(MeasureSpec.makeMeasureSpec(maxTabWidth,
						MeasureSpec.EXACTLY), heightMeasureSpec);
			}
		}
	}

	/**
	 * Moves the selection from the old child to position and scrolls it toward the centre. It
	 * returns without any change when position is already selected or when no child exists at the
	 * old index.
	 */
	public void setCurrentItem(int position) {
		if (position == mSelectedPosition) {
			return;
		}
		TabItemView selectedView = (TabItemView) mTabLayout.getChildAt(mSelectedPosition);
		if (selectedView == null) {
			return;
		}
		selectedView.setSelectedState(false);
		final View tabView = mTabLayout.getChildAt(position);
		((TabItemView) tabView).setSelectedState(true);
		mSelectedPosition = position;
		scrollToTab(mSelectedPosition);
	}

	public void setOnTabReselectedListener(OnTabReselectedListener listener) {
		mTabReselectListener = listener;
	}

	/**
	 * The viewport is filled only when the width is exact, so a narrow row of tabs stretches to
	 * the full width.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
		setFillViewport(lockedExpanded);

		final int childCount = mTabLayout.getChildCount();
		// With more than two tabs, each is capped at 40% of the width; with exactly two, at half.
		// For example, 1000 px gives a 400 px cap for three tabs and 500 px for two. With one tab
		// or an unspecified width there is no cap.
		if (childCount > 1
				&& (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
			if (childCount > 2) {
				maxTabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
			} else {
				maxTabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
			}
		} else {
			maxTabWidth = -1;
		}

		final int oldWidth = getMeasuredWidth();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int newWidth = getMeasuredWidth();

		if (lockedExpanded && oldWidth != newWidth) {
			setCurrentItem(mSelectedPosition);
		}
	}

	/**
	 * Receives the index of a tab that was just tapped and differs from the previous selection.
	 */
	public interface OnTabReselectedListener {
		void onTabReselected(int position);
	}
}
