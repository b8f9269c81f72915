package com.iflytek.elpmobile.pocket.ui.widget;

import android.util.StateSet;
import android.widget.TextView;

public class StateListText {
	// StateListText对应的View，也就是拥有该对象的View
	private TextView mTextView;

	private CharSequence[] mTexts;
	// 每个子项对应的状态集
	private int[][] mStateSets;
	// 当前显示的子项索引
	private int mCurIndex = -1;
	// 当前显示的文本
	private CharSequence mCurrCharSequence;

	private int mNumChildren;

	/**
	 * 
	 * @param view
	 *            StateListText绑定的TextView
	 */
	public StateListText(TextView view) {
		mTextView = view;
		mTexts = new CharSequence[0];
		mStateSets = new int[0][];
	}

	/**
	 * Appends the text at the next free index and returns it. When full, both arrays grow by ten
	 * slots together, since a child's text and state set share one index.
	 */
	final private int addChild(CharSequence text) {
		final int N = mNumChildren;
		if (N >= mTexts.length) {
			growArray(N, N + 10);
		}
		mTexts[N] = text;
		mNumChildren = N + 1;
		return N;
	}

	/**
	 * Add a new stateset/text pair.
	 * 
	 * @param stateSet
	 *            - An array of state ids to associate with the text.
	 * @param text
	 *            - The text to show.
	 */
	int addStateSet(int[] stateSet, CharSequence text) {
		final int pos = addChild(text);
		mStateSets[pos] = stateSet;
		return pos;
	}

	final private int getChildCount() {
		return mNumChildren;
	}

	/**
	 * 加大数组容量
	 * 
	 * @param oldSize
	 *            old size
	 * @param newSize
	 *            new size
	 */
	private void growArray(int oldSize, int newSize) {
		growArrayText(oldSize, newSize);

		// Must be resized with mTexts so both arrays keep the same length.
		int[][] newStateSets = new int[newSize][];
		System.arraycopy(mStateSets, 0, newStateSets, 0, oldSize);
		mStateSets = newStateSets;
	}

	private void growArrayText(int oldSize, int newSize) {
		CharSequence[] newTexts = new CharSequence[newSize];
		System.arraycopy(mTexts, 0, newTexts, 0, oldSize);
		mTexts = newTexts;
	}

	/**
	 * Returns the first matching child, so earlier entries win when several match; -1 if none
	 * does.
	 */
	private int indexOfStateSet(int[] stateSet) {
		final int[][] sets = mStateSets;
		final int N = getChildCount();
		for (int i = 0; i < N; i++) {
			if (StateSet.stateSetMatches(sets[i], stateSet)) {
				return i;
			}
		}
		return -1;
	}

	private boolean selectText(int idx) {
		if (idx == mCurIndex) {
			return false;
		}
		if (idx >= 0 && idx < getChildCount()) {
			mCurrCharSequence = mTexts[idx];
			mCurIndex = idx;
			mTextView.setText(mCurrCharSequence);
		} else {
			mCurrCharSequence = null;
			mCurIndex = -1;
		}

		return true;
	}

	/**
	 * Change the set of active states and show the text matching them,
	 * falling back to the wildcard state set if none matches.
	 * 
	 * @param stateSet
	 *            An array of state ids to describe the current state of the
	 *            {@link android.view.View}
	 * @return true if a new index was selected
	 */
	public boolean onStateChange(int[] stateSet) {
		// If no entry matches, the wildcard entry is the fallback; idx stays -1 when there is none
		// either.
		int idx = indexOfStateSet(stateSet);
		if (idx < 0) {
			idx = indexOfStateSet(StateSet.WILD_CARD);
		}
		if (selectText(idx)) {
			return true;
		}
		return false;
	}
}
