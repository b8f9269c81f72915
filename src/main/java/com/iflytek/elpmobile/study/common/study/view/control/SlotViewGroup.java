/*
 * A scrollable container that stacks slot views vertically in the order they are added. They sit
 * inside one LinearLayout, because a ScrollView can hold only a single direct child.
 */
package com.iflytek.elpmobile.study.common.study.view.control;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class SlotViewGroup extends ExpandScrollview {
	private Context mContext;
	LinearLayout mContentLayout;

	public SlotViewGroup(Context context) {
		super(context);
		mContext = context;
		mContentLayout = new LinearLayout(mContext);
		mContentLayout.setOrientation(LinearLayout.VERTICAL);
		mContentLayout.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		addView(mContentLayout);
	}
	
	/**
	 * Null views are ignored; every other view is appended below the existing slots.
	 */
	public void addSlotView(SlotBaseView baseSlotView) {
		if (baseSlotView != null && mContentLayout != null) {
			mContentLayout.addView(baseSlotView);
		}
	}
	
	public Context getmContext() {
		return mContext;
	}
}
