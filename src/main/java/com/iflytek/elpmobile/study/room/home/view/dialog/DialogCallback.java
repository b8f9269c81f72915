/*
 * Callback hooks with empty defaults, so callers override only those they need.
 */
package com.iflytek.elpmobile.study.room.home.view.dialog;

public abstract class DialogCallback {
	public void onClick() {
	}

	public void onStateChanged(boolean isPrivacyOpen) {
	}

	public void onItemSelected(String grade, int position) {
	}
}
