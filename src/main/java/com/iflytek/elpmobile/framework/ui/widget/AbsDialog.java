/*
 * Base dialog that adds a helper for sizing its window as a percentage of the default display. The
 * content-view overrides and constructors pass straight through to Dialog.
 */
package com.iflytek.elpmobile.framework.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public abstract class AbsDialog extends Dialog {

	public AbsDialog(Context context) {
		super(context);
	}

	/**
	 * 应用全屏
	 */
	protected void applyFullScreen(int widthPercent, int heightPercent) {
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		// Multiplying before dividing keeps integer precision: a 1920-pixel-high display with
		// heightPercent 50 gives 1920*50/100 = 960. Values above 100 are not clamped, so the
		// window can be larger than the display.
		lp.height = display.getHeight() * heightPercent / 100;
		lp.width = display.getWidth() * widthPercent / 100;

		// The edited attributes take effect only once they are written back to the window.
		window.setAttributes(lp);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.app.Dialog#setContentView(int)
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Dialog#setContentView(android.view.View)
	 */
	@Override
	public void setContentView(View view) {
		super.setContentView(view);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.app.Dialog#setContentView(android.view.View,
	 * android.view.ViewGroup.LayoutParams)
	 */
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
	}

	public AbsDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public AbsDialog(Context context, int themeResId) {
		super(context, themeResId);
	}
}
