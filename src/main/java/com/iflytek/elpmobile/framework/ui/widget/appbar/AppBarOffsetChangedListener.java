/*
 * Maps each AppBarLayout offset to expanded, collapsed or in-between, and calls the abstract
 * appBarOffsetChanged only when that state differs from the one stored in mCurrentStatus, so a
 * drag gives one call per change.
 */
package com.iflytek.elpmobile.framework.ui.widget.appbar;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarOffsetChangedListener implements AppBarLayout.OnOffsetChangedListener {
	public enum AppBarStatus {
		EXPAND, COLLAPSED, IDLE
	}

	private AppBarStatus mCurrentStatus = AppBarStatus.IDLE;

	@Override
	public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
		if (offset == 0) {
			if (mCurrentStatus != AppBarStatus.EXPAND) {
				appBarOffsetChanged(appBarLayout, AppBarStatus.EXPAND);
			}
			mCurrentStatus = AppBarStatus.EXPAND;
		} else if (Math.abs(offset) >= appBarLayout.getTotalScrollRange()) {
			if (mCurrentStatus != AppBarStatus.COLLAPSED) {
				appBarOffsetChanged(appBarLayout, AppBarStatus.COLLAPSED);
			}
			mCurrentStatus = AppBarStatus.COLLAPSED;
		} else {
			if (mCurrentStatus != AppBarStatus.IDLE) {
				appBarOffsetChanged(appBarLayout, AppBarStatus.IDLE);
			}
			mCurrentStatus = AppBarStatus.IDLE;
		}
	}

	abstract public void appBarOffsetChanged(AppBarLayout appBarLayout, AppBarStatus status);
}
