/*
 * Contract for a view that reloads its content and reports item clicks.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.view;

public interface PullRefreshView {

	public void refresh();

	public void setItemClickListener(ItemClickListener itemClickListener);
}
