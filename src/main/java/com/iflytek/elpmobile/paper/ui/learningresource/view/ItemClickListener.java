/*
 * Callback interface whose single method receives the view that was clicked.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.view;

import android.view.View;

public interface ItemClickListener {
	public void onClick(View view);
}
