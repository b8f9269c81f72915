/*
 * Builds and shows modal dialogs (plain text, HTML, spannable text and a three-choice update
 * prompt) on the shared DefineDialog layout. Each public method inflates a body view and hands it
 * to one of three private factories, which create a DefineDialog, set the title, bind the buttons
 * and insert the body. It then skips show() when the context is a finishing Activity. A bound
 * button dismisses the dialog, unless its dismiss flag is off, and then calls
 * ButtonListener.onClick2. Every method is static synchronized on this class, so concurrent calls
 * run one after another.
 */
package com.iflytek.elpmobile.framework.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.widget.htmlparse.HtmlTextView;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.utils.ViewUtils2;

public abstract class UpdateMessageBox {

	/**
	 * Only the update prompt uses this factory; the built-in bottom button bar is hidden because
	 * the body view supplies its own tap targets.
	 */
	private static synchronized DefineDialog createDialog(Context context, String title, View extraView) {
		DefineDialog dlg = new DefineDialog(context);
		// A null or empty title leaves whatever title text the dialog layout defines.
		if (title != null && !"".equals(title)) {
			((TextView) dlg.findViewById(R.id.title)).setText(title);
		}
		dlg.setBottomVisible(false);
		dlg.setExtraView(extraView);
		return dlg;
	}

	/**
	 * No title is set, so the layout's default title stays; a null button text hides that button.
	 */
	private static synchronized DefineDialog createDialogWithButtons(Context context, String leftText,
			ButtonListener leftListener, String rightText, ButtonListener rightListener, View extraView) {
		DefineDialog dlg = new DefineDialog(context);
		dlg.bindLeftButton(leftText, leftListener);
		dlg.bindRightButton(rightText, rightListener);
		dlg.setExtraView(extraView);
		return dlg;
	}

	private static synchronized DefineDialog createDialogWithTitleAndButtons(Context context, String title,
			String leftText, ButtonListener leftListener, String rightText, ButtonListener rightListener,
			View extraView) {
		DefineDialog dlg = new DefineDialog(context);
		if (title != null && !"".equals(title)) {
			((TextView) dlg.findViewById(R.id.title)).setText(title);
		}
		dlg.bindLeftButton(leftText, leftListener);
		dlg.bindRightButton(rightText, rightListener);
		dlg.setExtraView(extraView);
		return dlg;
	}

	/**
	 * 显示带标题的弹出框
	 * @param context
	 * @param title
	 * @param leftText
	 * @param rightText
	 * @param extraText
	 * @param leftListener
	 * @param rightListener
	 * @return
	 */
	public static synchronized DefineDialog showExtraTextDialog(Context context, String title, String leftText,
			String rightText, String extraText, ButtonListener leftListener, ButtonListener rightListener) {
		// Inflated with no parent; the view gets its place when setExtraView adds it to the
		// dialog's container.
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_extra_text, null);
		TextView extraTextTv = (TextView) view.findViewById(R.id.extra_text);
		extraTextTv.setText(extraText);
		DefineDialog dlg = createDialogWithTitleAndButtons(context, title, leftText, leftListener, rightText,
				rightListener, view);
		// Cancelable here means the back key or an outside touch can close the dialog without any
		// listener running.
		dlg.setCancelable(true);
		// On a finishing Activity the dialog is built but not shown and still returned; a
		// non-Activity context skips this check and always shows.
		if (context instanceof Activity && ((Activity) context).isFinishing())
			return dlg;
		dlg.show();
		return dlg;
	}

	/**
	 * 显示html弹出框
	 * @param context
	 * @param title
	 * @param leftText
	 * @param rightText
	 * @param extraText
	 * @param leftListener
	 * @param rightListener
	 * @param isCancelable
	 * @return
	 */
	public static synchronized DefineDialog showHtmlDialog(Context context, String title, String leftText,
			String rightText, String extraText, ButtonListener leftListener, ButtonListener rightListener,
			Boolean isCancelable) {

		View view = LayoutInflater.from(context).inflate(R.layout.dialog_appupdate_content_text, null);
		HtmlTextView extraTextTv = (HtmlTextView) view.findViewById(R.id.extra_text);
		extraTextTv.setHtmlText(extraText);

		DefineDialog dlg = createDialogWithTitleAndButtons(context, title, leftText, leftListener, rightText,
				rightListener, view);
		// isCancelable is a boxed Boolean, so passing null throws NullPointerException when it is
		// unboxed.
		dlg.setCancelable(isCancelable);
		if (context instanceof Activity && ((Activity) context).isFinishing())
			return dlg;
		dlg.show();
		return dlg;

	}
	/**
	 * 显示html弹出框
	 * @param context
	 * @param title
	 * @param leftText
	 * @param rightText
	 * @param extraText
	 * @param leftListener
	 * @param rightListener
	 * @param isCancelable
	 * @param leftClickable
	 * @param rightClickable
	 * @return
	 */
	public static synchronized DefineDialog showHtmlDialogWithOptions(Context context, String title, String leftText,
			String rightText, String extraText, ButtonListener leftListener, ButtonListener rightListener,
			Boolean isCancelable, boolean leftClickable, boolean rightClickable) {

		View view = LayoutInflater.from(context).inflate(R.layout.dialog_appupdate_content_text, null);
		HtmlTextView extraTextTv = (HtmlTextView) view.findViewById(R.id.extra_text);
		extraTextTv.setHtmlText(extraText);

		DefineDialog dlg = createDialogWithTitleAndButtons(context, title, leftText, leftListener, rightText,
				rightListener, view);
		dlg.setCancelable(isCancelable);
		// With a flag set to false, that button's listener still runs but the dialog stays open
		// until the caller dismisses it.
		dlg.setLeftDismissEnabled(leftClickable);
		dlg.setRightDismissEnabled(rightClickable);
		if (context instanceof Activity && ((Activity) context).isFinishing())
			return dlg;
		dlg.show();
		return dlg;
	}

	/**
	 * 显示消息框
	 * @param context
	 * @param messageResId
	 */
	public static synchronized void showMessage(Context context, int messageResId) {
		// getString throws Resources.NotFoundException for an id that names no string resource.
		showTextMessage(context, context.getString(messageResId));
	}

	/**
	 * 显示消息框，带按钮回调
	 * @param context
	 * @param messageResId
	 * @param leftListener
	 * @param rightListener
	 */
	public static synchronized void showMessageWithCallbacks(Context context, int messageResId,
			ButtonListener leftListener, ButtonListener rightListener) {
		// The left button carries the YES text and the right button the CANCEL text.
		showConfirmWithCancel(context, context.getString(messageResId), leftListener, rightListener);
	}

	/**
	 * 显示消息框
	 * @param context
	 * @param msg
	 */
	public static synchronized void showTextMessage(Context context, String msg) {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_extra_text, null);
		TextView extraTextTv = (TextView) view.findViewById(R.id.extra_text);
		extraTextTv.setText(msg);
		// One button only: the null right text hides the right button, and the null listener means
		// a tap just dismisses.
		Dialog dlg = createDialogWithButtons(context, context.getString(R.string.dialog_YES), null, null, null, view);
		if (context instanceof Activity && ((Activity) context).isFinishing())
			return;
		dlg.show();
	}

	/**
	 * 显示消息框
	 * @param context
	 * @param message
	 * @param leftListener
	 */
	public static synchronized void showConfirm(Context context, String message, ButtonListener leftListener) {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_extra_text, null);
		TextView extraTextTv = (TextView) view.findViewById(R.id.extra_text);
		extraTextTv.setText(message);
		// leftListener runs after the dialog has already been dismissed.
		Dialog dlg = createDialogWithButtons(context, context.getString(R.string.dialog_YES), leftListener, null, null,
				view);
		if (context instanceof Activity && ((Activity) context).isFinishing())
			return;
		dlg.show();
	}

	/**
	 * 显示带取消按钮的确认对话框
	 * @param context
	 * @param message
	 * @param leftListener
	 * @param rightListener
	 */
	public static synchronized void showConfirmWithCancel(Context context, String message, ButtonListener leftListener,
			ButtonListener rightListener) {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_extra_text, null);
		TextView extraTextTv = (TextView) view.findViewById(R.id.extra_text);
		extraTextTv.setText(message);
		// leftListener is called for the confirm button, rightListener for the cancel button;
		// either may be null.
		Dialog dlg = createDialogWithButtons(context, context.getString(R.string.dialog_YES), leftListener,
				context.getString(R.string.dialog_CANCEL), rightListener, view);
		if (context instanceof Activity && ((Activity) context).isFinishing())
			return;
		dlg.show();
	}

	/**
	 * 带一个按钮的弹窗
	 */
	public static synchronized void showSpannableMessage(Context context, String title, SpannableStringBuilder content,
			ButtonListener leftListener) {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_extra_text, null);
		TextView extraTextTv = (TextView) view.findViewById(R.id.extra_text);
		extraTextTv.setText(content);
		// A null right text hides the right button; the one label is a fixed literal, not a string
		// resource, and no dialog is returned to the caller.
		Dialog dlg = createDialogWithTitleAndButtons(context, title, "知道了", leftListener, null, null, view);
		if (context instanceof Activity && ((Activity) context).isFinishing())
			return;
		dlg.show();
	}

	/**
	 * 带三个按钮的更新弹窗
	 */
	public static synchronized DefineDialog showUpdateButtons(Context context, String title, String extraText,
			final ButtonListener centerListener, final ButtonListener ignoreListener, final ButtonListener passListener,
			Boolean cancelable) {
		// update_button_layout provides its own three tap targets, wired below instead of the
		// dialog's left and right buttons.
		View view = LayoutInflater.from(context).inflate(R.layout.update_button_layout, null);
		HtmlTextView extraTextTv = (HtmlTextView) view.findViewById(R.id.extra_text);
		extraTextTv.setHtmlText(extraText);
		// createDialog hides the bottom bar, so only the three targets in this layout can be
		// tapped.
		final DefineDialog defineDialog = createDialog(context, title, view);
		// Each target dismisses first and then calls its listener, so a listener always sees a
		// closed dialog; a null listener makes the tap a plain dismiss.
		view.findViewById(R.id.dialog_center).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				defineDialog.dismiss();
				if (centerListener != null) {
					centerListener.onClick2();
				}
			}
		});
		view.findViewById(R.id.txt_ignore).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				defineDialog.dismiss();
				if (ignoreListener != null) {
					ignoreListener.onClick2();
				}
			}
		});
		view.findViewById(R.id.txt_pass).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				defineDialog.dismiss();
				if (passListener != null) {
					passListener.onClick2();
				}
			}
		});

		// cancelable is unboxed here, so a null value throws NullPointerException.
		defineDialog.setCancelable(cancelable);
		if (context instanceof Activity && ((Activity) context).isFinishing())
			return defineDialog;
		defineDialog.show();
		return defineDialog;
	}

	/**
	 * Abstract with no abstract methods: subclasses override only the hooks they need. Only
	 * onClick2 is invoked in this file.
	 */
	public abstract static class ButtonListener {
		public void onClick2() {
		}

		public void onSelected(String value, int index) {
		}

		public void onChecked(boolean isText) {
		}
	}

	/**
	 * Reachable only through this file's factories, since the constructor is protected; both
	 * dismiss flags start true.
	 */
	public static class DefineDialog extends Dialog {
		private View extraView;
		private Button leftButton;
		private Button rightButton;
		private LinearLayout extraContainer;
		private LinearLayout bottomLayout;
		private final ImageView topImage;
		/**
		 * 点击左侧按钮后是否是否关闭弹出框,默认是，false 不关闭
		 */
		private boolean leftDismissEnabled = true;
		/**
		 * 点击右侧按钮后是否是否关闭弹出框,默认是，false 不关闭
		 */
		private boolean rightDismissEnabled = true;

		/**
		 * requestWindowFeature must run before setContentView, otherwise Android rejects the
		 * feature request.
		 */
		protected DefineDialog(Context context) {
			super(context, R.style.AlertDlgStyle);
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(LayoutInflater.from(context).inflate(R.layout.dialog, null));

			leftButton = (Button) findViewById(R.id.dialog_left);
			rightButton = (Button) findViewById(R.id.dialog_right);
			extraContainer = (LinearLayout) findViewById(R.id.dialog_extra_layout);
			bottomLayout = (LinearLayout) findViewById(R.id.layout_bottom);
			topImage = (ImageView) findViewById(R.id.update_top_img);

			// 处理顶部背景
			ViewUtils2.loadImageResource(context, topImage, R.drawable.ax_ic_update_top);

		}

		/**
		 * Clearing first makes a repeated call replace the body rather than stack it; extraView
		 * must not already have a parent, or addView throws IllegalStateException.
		 */
		private void setExtraView(View extraView) {
			extraContainer.removeAllViews();
			extraContainer.addView(extraView);

			this.extraView = extraView;
		}
		/**
		 * GONE rather than INVISIBLE, so the hidden bar takes no space.
		 */
		private void setBottomVisible(boolean isVisible) {
			if(isVisible){
				bottomLayout.setVisibility(View.VISIBLE);
			}else{
				bottomLayout.setVisibility(View.GONE);
			}
		}

		/**
		 * A null text hides the button and attaches no click listener; an empty string still shows
		 * a blank button.
		 */
		private void bindLeftButton(String leftText, final ButtonListener leftListener) {
			if (leftText == null) {
				leftButton.setVisibility(View.GONE);
				return;
			}

			leftButton.setVisibility(View.VISIBLE);
			leftButton.setText(leftText);
			leftButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The flag is read at click time, so calling setLeftDismissEnabled after
					// show() still applies to the next tap.
					if (leftDismissEnabled) {
						DefineDialog.this.dismiss();
					}
					if (leftListener != null) {
						leftListener.onClick2();
					}
				}
			});

		}

		private void bindRightButton(String rightText, final ButtonListener rightListener) {
			if (rightText == null) {
				rightButton.setVisibility(View.GONE);
				return;
			}
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setText(rightText);
			rightButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// As on the left button, the flag is read when the tap happens and dismissal
					// comes before the listener call.
					if (rightDismissEnabled)
						DefineDialog.this.dismiss();
					if (rightListener != null) {
						rightListener.onClick2();
					}
				}
			});

		}

		/**
		 * Null until setExtraView runs; every factory in this file sets it before returning.
		 */
		public View getExtraView() {
			return extraView;
		}

		public Button getLeftButton() {
			return leftButton;
		}

		public Button getRightButton() {
			return rightButton;
		}

		/**
		 * 设置点击左侧按钮后是否是否关闭弹出框,默认是，false 不关闭
		 * @param leftDismissEnabled
		 */
		public void setLeftDismissEnabled(boolean leftDismissEnabled) {
			// Takes effect on the next left-button tap, whether or not the dialog is already
			// showing.
			this.leftDismissEnabled = leftDismissEnabled;
		}

		/**
		 * 设置点击右侧按钮后是否是否关闭弹出框,默认是，false 不关闭
		 * @param rightDismissEnabled
		 */
		public void setRightDismissEnabled(boolean rightDismissEnabled) {
			// Takes effect on the next right-button tap; with false, rightListener must dismiss
			// the dialog itself if it should close.
			this.rightDismissEnabled = rightDismissEnabled;
		}
	}

}
