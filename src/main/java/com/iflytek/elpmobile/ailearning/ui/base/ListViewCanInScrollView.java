/*
 * A ListView that measures to its full content height, so it can sit inside a ScrollView and show
 * every row.
 */
package com.iflytek.elpmobile.ailearning.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListViewCanInScrollView extends ListView {

	public ListViewCanInScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewCanInScrollView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps the mode in the top two bits, so the size is shifted right by two to
		// fit in the remaining 30 bits. AT_MOST with this bound lets every row be measured.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
